/*
 * Wraps a NextPoint under the JSON key "data", so a message shaped like {"data": {...}}
 * deserializes with its payload reachable through getData.
 */
package isi.technology.buffalotransportation.Model.NextPoint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NextPointWebSocket {

    @Expose
    @SerializedName("data")
    private NextPoint data;

    public NextPointWebSocket() {
    }

    public NextPointWebSocket(NextPoint data) {
        this.data = data;
    }

    public NextPoint getData() {
        return data;
    }

    public void setData(NextPoint data) {
        this.data = data;
    }
}
