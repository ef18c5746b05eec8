/*
 * Gson model of a run-leg socket message; type and data are filled from JSON and only read.
 */
package isi.technology.buffalotransportation.Model.Order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Socket message new_run_leg, unassign_run_leg or update_run_leg; type says which, and the run leg
 * sits under "data".
 */
public class RunLegWebSocket {

    @Expose
    @SerializedName("type")
    private String type;

    /**
     * Null if there is no data key.
     */
    @Expose
    @SerializedName("data")
    private RunLeg data;

    public String getType() {
        return type;
    }

    public RunLeg getData() {
        return data;
    }
}
