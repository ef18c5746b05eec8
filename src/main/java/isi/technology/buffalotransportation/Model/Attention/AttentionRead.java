/*
 * Request body built on the device by adding message ids one at a time before it is sent.
 */
package isi.technology.buffalotransportation.Model.Attention;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of commons/read_attention_message/: the ids of the messages the driver has seen.
 */
public class AttentionRead {

    /**
     * Starts empty; an id added twice is sent twice.
     */
    @Expose
    @SerializedName("messages")
    private List<Integer> messages = new ArrayList<>();

    public void addMessage(int id) {
        messages.add(id);
    }
}
