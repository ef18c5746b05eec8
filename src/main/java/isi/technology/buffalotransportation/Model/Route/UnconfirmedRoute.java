/*
 * Gson model with one id; a missing key leaves it at 0.
 */
package isi.technology.buffalotransportation.Model.Route;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An earlier shift whose trips the driver has not yet signed for.
 */
public class UnconfirmedRoute {

    @Expose
    @SerializedName("id")
    private int id;

    public int getId() {
        return id;
    }
}
