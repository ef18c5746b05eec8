/*
 * Gson model of a typing socket message; type and data are filled from JSON and only read.
 */
package isi.technology.buffalotransportation.Model.Message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Socket message typing, end_typing, client_typing or client_end_typing. "data" has the message
 * shape, and its thread names the thread the typing happens in.
 */
public class TypingOrStopTypingResponse {

    @Expose
    @SerializedName("type")
    private String type;

    /**
     * Named sender in Java but read from the data key, which has the Message shape.
     */
    @Expose
    @SerializedName("data")
    private Message sender;

    public String getType() {
        return type;
    }

    public Message getSender() {
        return sender;
    }
}
