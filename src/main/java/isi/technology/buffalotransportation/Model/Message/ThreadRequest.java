/*
 * Request body that Gson turns into JSON to create a message thread, with the integer ids of
 * ordinary participants under "participants" and client participants under "client_participants".
 * Each list defaults to empty, so a key that is never filled goes out as an empty array.
 */
package isi.technology.buffalotransportation.Model.Message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ThreadRequest {

    /**
     * The setters replace these lists by reference, so later changes to the caller's list show up
     * in this request.
     */
    @Expose
    @SerializedName("participants")
    protected List<Integer> participants = new ArrayList<>();

    @Expose
    @SerializedName("client_participants")
    protected List<Integer> client_participants = new ArrayList<>();

    public List<Integer> getParticipants() {
        return participants;
    }

    public void setParticipants(List<Integer> participants) {
        this.participants = participants;
    }

    public List<Integer> getClient_participants() {
        return client_participants;
    }

    public void setClient_participants(List<Integer> client_participants) {
        this.client_participants = client_participants;
    }
}
