/*
 * Read-only view of the fields shared by socket payloads: Gson fills it from the frame's data
 * object, and each handler reads only the getters it needs, so keys a handler does not use are
 * simply ignored.
 */
package isi.technology.buffalotransportation.Model.WebSocket;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "data" object of any socket message, read for the fields every handler shares. Every frame's
 * data is parsed into this first, so an "id" in any payload must be a number (or numeric text).
 */
public class WebSocketData {

    /**
     * Order id for auto_decline, keep_waiting and no_show_approve.
     */
    @Expose
    @SerializedName("id")
    private int id;

    /**
     * When set, the app answers with a read_hash message carrying it.
     */
    @Expose
    @SerializedName("hash")
    private String hash;

    /**
     * Null when the payload carries no text.
     */
    @Expose
    @SerializedName("text")
    private String text;

    /**
     * Minutes, for keep_waiting and depot_prepare_logout.
     */
    @Expose
    @SerializedName("wait_time")
    private int waitTime;

    /**
     * Returns 0 when the payload has no id, because the primitive keeps its default.
     */
    public int getId() {
        return id;
    }

    public String getHash() {
        return hash;
    }

    public String getText() {
        return text;
    }

    /**
     * Also 0 when the key is absent.
     */
    public int getWaitTime() {
        return waitTime;
    }
}
