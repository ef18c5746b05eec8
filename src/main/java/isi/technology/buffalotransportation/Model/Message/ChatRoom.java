/*
 * Describes a chat thread that Gson fills from JSON and that Android can pass between components
 * as a Parcelable. It carries id lists and Participant lists for ordinary and client participants,
 * the last Message, timestamps as strings and the unread and total counts. writeToParcel and the
 * Parcel constructor must handle the fields in the same order, because a Parcel has no field
 * names. getDiscoverSender chooses the participant to show as the other party by comparing entries
 * with the user id stored in SharedPreferencesManager.
 */
package isi.technology.buffalotransportation.Model.Message;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import isi.technology.buffalotransportation.Singleton.SharedPreferencesManager;

import java.util.ArrayList;
import java.util.List;

public class ChatRoom implements Parcelable{

    @Expose
    @SerializedName("id")
    protected String id;

    @Expose
    @SerializedName("participants")
    protected List<Integer> participants = new ArrayList<>();

    @Expose
    @SerializedName("participants_list")
    protected List<Participant> participants_list = new ArrayList<>();

    @Expose
    @SerializedName("client_participants")
    protected List<Integer> client_participants = new ArrayList<>();

    @Expose
    @SerializedName("client_participants_list")
    protected List<Participant> client_participants_list = new ArrayList<>();

    @Expose
    @SerializedName("last_message")
    protected Message lastMessage;

    @Expose
    @SerializedName("updated")
    protected String date_update;

    @Expose
    @SerializedName("created")
    protected String date_create;

    @Expose
    @SerializedName("unread_count")
    protected int unread_count;

    @Expose
    @SerializedName("total_count")
    protected int total_count;

    public ChatRoom() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; moving a line on either
     * side shifts every later value into the wrong field.
     */
    protected ChatRoom(Parcel in) {
        // The participants and client_participants id lists are parcelled right after id.
        id = in.readString();
        // readList appends to the list made by the field initializer, which has already run when
        // this body starts.
        in.readList(participants, Integer.class.getClassLoader());
        in.readList(client_participants, Integer.class.getClassLoader());
        // Unlike readList, createTypedArrayList builds a new list that replaces the initialized
        // one.
        participants_list = in.createTypedArrayList(Participant.CREATOR);
        client_participants_list = in.createTypedArrayList(Participant.CREATOR);
        // The nested Message is read with its own creator, and it comes back null if null was
        // written.
        lastMessage = in.readParcelable(Message.class.getClassLoader());
        date_update = in.readString();
        date_create = in.readString();
        unread_count = in.readInt();
        total_count = in.readInt();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<Integer> getParticipants() {
        return participants;
    }

    public void setParticipants(List<Integer> participants) {
        this.participants = participants;
    }

    public List<Participant> getParticipants_list() {
        return participants_list;
    }

    public void setParticipants_list(List<Participant> participants_list) {
        this.participants_list = participants_list;
    }

    public Message getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(Message lastMessage) {
        this.lastMessage = lastMessage;
    }

    public String getDate_update() {
        return date_update;
    }

    public void setDate_update(String date_update) {
        this.date_update = date_update;
    }

    public String getDate_create() {
        return date_create;
    }

    public void setDate_create(String date_create) {
        this.date_create = date_create;
    }

    /**
     * Returns the participant shown as the other side of the thread. The branch depends on the
     * size of the id list, but the result always comes from one of the Participant lists.
     */
    public Participant getDiscoverSender() {
        // Example: participants is [5, 9] and the first participant's id equals the stored user
        // id, so the second entry of participants_list is returned; otherwise the first entry is
        // returned.
        if (getParticipants().size() > 1) {
            if (getParticipants_list().get(0).getId().equals(SharedPreferencesManager.getInstance().getUserID())) {
                return getParticipants_list().get(1);
            } else {
                return getParticipants_list().get(0);
            }
        } else {
            // With one id or none, a client participant is preferred. If both Participant lists
            // are empty, get(0) throws IndexOutOfBoundsException.
            if (!getClient_participants_list().isEmpty()) {
                return getClient_participants_list().get(0);
            } else
                return getParticipants_list().get(0);
        }
    }

    public int getUnread_count() {
        return unread_count;
    }

    public void setUnread_count(int unread_count) {
        this.unread_count = unread_count;
    }

    public int getTotal_count() {
        return total_count;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }

    public List<Integer> getClient_participants() {
        return client_participants;
    }

    public void setClient_participants(List<Integer> client_participants) {
        this.client_participants = client_participants;
    }

    public List<Participant> getClient_participants_list() {
        return client_participants_list;
    }

    public void setClient_participants_list(List<Participant> client_participants_list) {
        this.client_participants_list = client_participants_list;
    }

    /**
     * The write order must stay the same as the read order in ChatRoom(Parcel).
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeList(participants);
        dest.writeList(client_participants);
        dest.writeTypedList(participants_list);
        dest.writeTypedList(client_participants_list);
        dest.writeParcelable(lastMessage, flags);
        dest.writeString(date_update);
        dest.writeString(date_create);
        dest.writeInt(unread_count);
        dest.writeInt(total_count);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this creator to rebuild rooms from a Parcel, and arrays of rooms through
     * newArray.
     */
    public static final Creator<ChatRoom> CREATOR = new Creator<ChatRoom>() {
        @Override
        public ChatRoom createFromParcel(Parcel in) {
            return new ChatRoom(in);
        }

        @Override
        public ChatRoom[] newArray(int size) {
            return new ChatRoom[size];
        }
    };
}
