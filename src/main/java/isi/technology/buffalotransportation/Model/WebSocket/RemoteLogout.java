/*
 * Read-only answer to a remote logout request, filled by Gson from a notification_info payload;
 * kind names the request that was answered, and accepted says whether it was granted.
 */
package isi.technology.buffalotransportation.Model.WebSocket;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Payload of notification_info: the answer to a delayed ("delay") or forced ("force") logout
 * request.
 */
public class RemoteLogout {

    @Expose
    @SerializedName("kind")
    private String kind;

    /**
     * Also false when the payload has no "accepted" key, because the primitive keeps its default.
     */
    @Expose
    @SerializedName("accepted")
    private boolean accepted;

    public String getKind() {
        return kind;
    }

    public boolean isAccepted() {
        return accepted;
    }
}
