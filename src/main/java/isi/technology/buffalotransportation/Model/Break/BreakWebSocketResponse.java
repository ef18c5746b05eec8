/*
 * Gson model of a break socket message; type and data are filled from JSON and only read
 * afterwards.
 */
package isi.technology.buffalotransportation.Model.Break;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Socket message at_break or out_break; type says which, and the break status sits under "data".
 */
public class BreakWebSocketResponse {

    @Expose
    @SerializedName("type")
    private String type;

    /**
     * Null if the message has no data key.
     */
    @Expose
    @SerializedName("data")
    private BreakResponse data;

    public String getType() {
        return type;
    }

    public BreakResponse getData() {
        return data;
    }
}
