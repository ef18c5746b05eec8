/*
 * Models one chat message that Gson maps from JSON and Android passes around as a Parcelable. It
 * holds the ids, a date string, the text, a read flag, an ordinary sender and a client sender, and
 * the full ChatRoom under "thread_data" next to the plain thread id. Parcelling nests the sender
 * Participants and the ChatRoom through their own creators. The constructor and writeToParcel
 * share a fixed field order, so both must change together.
 */
package isi.technology.buffalotransportation.Model.Message;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Message implements Parcelable {

    @Expose
    @SerializedName("id")
    protected String message_id;

    @Expose
    @SerializedName("username")
    protected String username;

    @Expose
    @SerializedName("thread")
    protected String thread;

    @Expose
    @SerializedName("created")
    protected String date;

    @Expose
    @SerializedName("sender")
    protected Participant sender;

    @Expose
    @SerializedName("client_sender")
    protected Participant client_sender;

    @Expose
    @SerializedName("text")
    protected String message_text;

    @Expose
    @SerializedName("is_read")
    protected boolean is_read;

    @Expose
    @SerializedName("thread_data")
    protected ChatRoom thread_data;

    public Message() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them: four strings, two Participants, the
     * text, the read byte and the ChatRoom.
     */
    protected Message(Parcel in) {
        message_id = in.readString();
        username = in.readString();
        thread = in.readString();
        date = in.readString();
        sender = in.readParcelable(Participant.class.getClassLoader());
        client_sender = in.readParcelable(Participant.class.getClassLoader());
        message_text = in.readString();
        // Parcel has no boolean read here, so the flag comes back as a byte, and any nonzero value
        // counts as read.
        is_read = in.readByte() != 0;
        // The ChatRoom is restored through its own creator and can itself contain a last Message.
        thread_data = in.readParcelable(ChatRoom.class.getClassLoader());
    }

    public String getMessage_id() {
        return message_id;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    public String getThread() {
        return thread;
    }

    public void setThread(String thread) {
        this.thread = thread;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Participant getSender() {
        return sender;
    }

    public void setSender(Participant sender) {
        this.sender = sender;
    }

    public String getMessage_text() {
        return message_text;
    }

    public void setMessage_text(String message_text) {
        this.message_text = message_text;
    }

    /**
     * This getter and isIs_read() return the same field.
     */
    public boolean is_read() {
        return is_read;
    }

    public void setIs_read(boolean is_read) {
        this.is_read = is_read;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public boolean isIs_read() {
        return is_read;
    }

    public ChatRoom getThread_data() {
        return thread_data;
    }

    public void setThread_data(ChatRoom thread_data) {
        this.thread_data = thread_data;
    }

    public Participant getClient_sender() {
        return client_sender;
    }

    public void setClient_sender(Participant client_sender) {
        this.client_sender = client_sender;
    }

    /**
     * Any change to this order must be made in Message(Parcel) as well.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message_id);
        dest.writeString(username);
        dest.writeString(thread);
        dest.writeString(date);
        dest.writeParcelable(sender, flags);
        dest.writeParcelable(client_sender, flags);
        dest.writeString(message_text);
        // true is written as 1 and false as 0, which matches the nonzero test in the Parcel
        // constructor.
        dest.writeByte((byte) (is_read ? 1 : 0));
        dest.writeParcelable(thread_data, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            return new Message(in);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };
}
