/*
 * Gson model of one page of chat threads; all fields are filled from JSON and only read.
 */
package isi.technology.buffalotransportation.Model.Message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of chat threads. next and previous are page URLs, null on the last and first page.
 */
public class ChatRoomResponse {

    @Expose
    @SerializedName("next")
    private String next;

    @Expose
    @SerializedName("previous")
    private String previous;

    /**
     * chatRooms is read from the results key; the empty default stands when the key is absent.
     */
    @Expose
    @SerializedName("results")
    private List<ChatRoom> chatRooms = new ArrayList<>();

    public String getNext() {
        return next;
    }

    public String getPrevious() {
        return previous;
    }

    public List<ChatRoom> getChatRooms() {
        return chatRooms;
    }
}
