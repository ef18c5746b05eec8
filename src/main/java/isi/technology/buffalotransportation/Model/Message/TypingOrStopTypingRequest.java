/*
 * Outgoing socket message built through two setters and then serialised; it has no getters.
 */
package isi.technology.buffalotransportation.Model.Message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Socket message the app sends when the user starts ("typing") or stops ("end_typing") typing in a
 * thread.
 */
public class TypingOrStopTypingRequest {

    /**
     * Both fields stay null until their setters run.
     */
    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("thread_id")
    private String thread_id;

    public void setType(String type) {
        this.type = type;
    }

    public void setThread_id(String thread_id) {
        this.thread_id = thread_id;
    }
}
