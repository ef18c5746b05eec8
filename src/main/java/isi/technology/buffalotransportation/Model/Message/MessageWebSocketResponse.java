/*
 * Gson model of a chat socket message; only the data object is kept, and Gson ignores other keys.
 */
package isi.technology.buffalotransportation.Model.Message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Socket message simple_message, client_simple_message, online or offline; the message sits under
 * "data". For online and offline only its sender, with is_online, is used.
 */
public class MessageWebSocketResponse {

    /**
     * Null if there is no data key.
     */
    @Expose
    @SerializedName("data")
    private Message message;

    public Message getMessage() {
        return message;
    }
}
