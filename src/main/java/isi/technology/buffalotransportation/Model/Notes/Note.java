/*
 * Gson model of a note that is also Parcelable; the Parcel constructor and writeToParcel must keep
 * the same field order, and the owner is parcelled through Participant's own Parcelable code.
 */
package isi.technology.buffalotransportation.Model.Notes;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import isi.technology.buffalotransportation.Model.Message.Participant;

/**
 * A note on an order or a client, parcelled inside Order. created is the server's date-time text.
 */
public class Note implements Parcelable {

    @Expose
    @SerializedName("owner")
    private Participant owner;

    @Expose
    @SerializedName("created")
    private String created;

    @Expose
    @SerializedName("note_text")
    private String noteText;

    /**
     * No-arg constructor for creation outside a Parcel; Gson calls it when one exists.
     */
    public Note() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them.
     */
    protected Note(Parcel in) {
        // Participant's class loader lets the Parcel find that class; a null owner comes back as
        // null.
        owner = in.readParcelable(Participant.class.getClassLoader());
        created = in.readString();
        noteText = in.readString();
    }

    public Participant getOwner() {
        return owner;
    }

    public String getCreated() {
        return created;
    }

    public String getNoteText() {
        return noteText;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adding a field means writing it here and reading it at the same position in the Parcel
        // constructor, or later fields read shifted.
        dest.writeParcelable(owner, flags);
        dest.writeString(created);
        dest.writeString(noteText);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Note> CREATOR = new Creator<Note>() {
        @Override
        public Note createFromParcel(Parcel in) {
            return new Note(in);
        }

        @Override
        public Note[] newArray(int size) {
            return new Note[size];
        }
    };
}
