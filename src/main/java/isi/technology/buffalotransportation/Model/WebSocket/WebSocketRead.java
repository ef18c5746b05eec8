/*
 * Outgoing acknowledgement frame: the handler sets the type and copies the received data.hash into
 * hash, and Gson writes both keys, so the acknowledgement names the message it answers.
 */
package isi.technology.buffalotransportation.Model.WebSocket;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Socket message the app sends to acknowledge a message that carried data.hash ("read_hash").
 */
public class WebSocketRead {

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("hash")
    private String hash;

    public void setType(String type) {
        this.type = type;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }
}
