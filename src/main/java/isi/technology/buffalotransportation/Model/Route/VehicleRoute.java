/*
 * Gson model of one route stop; the three fields are filled from JSON and only read.
 */
package isi.technology.buffalotransportation.Model.Route;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One stop of the detailed vehicle route. kind is "PU", "DO", "DEPOT" or "HOME"; order is the
 * order id of a PU or DO stop, and address is shown for DEPOT and HOME stops.
 */
public class VehicleRoute {

    @Expose
    @SerializedName("kind")
    private String kind;

    /**
     * An int, so a stop with no order key reads as 0 rather than null.
     */
    @Expose
    @SerializedName("order")
    private int order;

    /**
     * Null when the key is missing.
     */
    @Expose
    @SerializedName("address")
    private String address;

    public String getKind() {
        return kind;
    }

    public int getOrder() {
        return order;
    }

    public String getAddress() {
        return address;
    }
}
