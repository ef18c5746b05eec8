/*
 * Gson model of a thread socket message; only the data object is kept.
 */
package isi.technology.buffalotransportation.Model.Message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Socket message new_thread or del_thread; the thread sits under "data".
 */
public class ChatRoomWebSocket {

    /**
     * Null if the message has no data key.
     */
    @Expose
    @SerializedName("data")
    private ChatRoom chatRoom;

    public ChatRoom getChatRoom() {
        return chatRoom;
    }
}
