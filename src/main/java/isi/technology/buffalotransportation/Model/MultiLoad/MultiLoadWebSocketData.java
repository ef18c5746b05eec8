/*
 * Wraps a WebSocket JSON payload whose "data" object Gson maps into a MultiLoad; getData() is null
 * when "data" is absent.
 */
package isi.technology.buffalotransportation.Model.MultiLoad;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MultiLoadWebSocketData {

    @Expose
    @SerializedName("data")
    protected MultiLoad data;

    public MultiLoad getData() {
        return data;
    }

    public void setData(MultiLoad data) {
        this.data = data;
    }
}
