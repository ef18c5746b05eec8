/*
 * Pairs a type string with a RemoteLogout payload. Gson reads that payload from, and writes it to,
 * the JSON key "data", so the payload's own fields appear nested under that key.
 */
package isi.technology.buffalotransportation.Model.WebSocket;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WebSocketRemoteLogout {

    /**
     * The fields are protected, so subclasses and classes in this package can reach them directly
     * as well as through the accessors.
     */
    @Expose
    @SerializedName("type")
    protected String type;

    @Expose
    @SerializedName("data")
    protected RemoteLogout remoteLogout;

    public WebSocketRemoteLogout(){

    }

    public WebSocketRemoteLogout(String type, RemoteLogout remoteLogout) {
        this.type = type;
        this.remoteLogout = remoteLogout;
    }

    public RemoteLogout getRemoteLogout() {
        return remoteLogout;
    }

    public void setRemoteLogout(RemoteLogout remoteLogout) {
        this.remoteLogout = remoteLogout;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
