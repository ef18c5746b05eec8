/*
 * Gson model of one page of maintenance results; the three fields are filled from JSON and only
 * read.
 */
package isi.technology.buffalotransportation.Model.Maintenance;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of maintenance items or tickets. next and previous are page URLs, null on the last and
 * first page.
 */
public class MaintenanceResponse {

    @Expose
    @SerializedName("next")
    private String next;

    @Expose
    @SerializedName("previous")
    private String previous;

    /**
     * Named maintenance in Java but read from the results key; it starts empty, so a page without
     * results still gives a usable list.
     */
    @Expose
    @SerializedName("results")
    private List<Maintenance> maintenance = new ArrayList<>();

    public String getNext() {
        return next;
    }

    public String getPrevious() {
        return previous;
    }

    public List<Maintenance> getMaintenance() {
        return maintenance;
    }
}
