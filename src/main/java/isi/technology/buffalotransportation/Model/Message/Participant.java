/*
 * Gson model of a chat participant that is also Parcelable, so it can be written to and read back
 * from a Parcel; the Parcel constructor and writeToParcel must keep one field order, and the
 * nested Profile is parcelled through its own Parcelable code.
 */
package isi.technology.buffalotransportation.Model.Message;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import isi.technology.buffalotransportation.Model.Profile.Profile;

/**
 * A person in a chat thread, a message sender, or a note owner. id is a string so it can be
 * compared with the stored user id.
 */
public class Participant implements Parcelable {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("username")
    private String username;

    @Expose
    @SerializedName("first_name")
    private String first_name;

    @Expose
    @SerializedName("last_name")
    private String last_name;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("avatar")
    private String avatar;

    /**
     * The only field with a setter, so it can change after parsing.
     */
    @Expose
    @SerializedName("is_online")
    private boolean is_online;

    /**
     * 0 is a staff member, whose profile gives the staff type; any other value is a dispatcher.
     */
    @Expose
    @SerializedName("profile_type")
    private int profile_type;

    @Expose
    @SerializedName("profile")
    private Profile profile;

    /**
     * Used when not unparcelling; Gson calls a no-arg constructor when one exists.
     */
    public Participant() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them.
     */
    protected Participant(Parcel in) {
        id = in.readString();
        username = in.readString();
        first_name = in.readString();
        last_name = in.readString();
        name = in.readString();
        avatar = in.readString();
        // The boolean travels as one byte: true is written as 1, and any non-zero byte reads back
        // as true.
        is_online = in.readByte() != 0;
        profile_type = in.readInt();
        // The Profile class loader lets the Parcel find the Profile class; a null profile written
        // by writeParcelable comes back as null.
        profile = in.readParcelable(Profile.class.getClassLoader());
    }

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public boolean is_online() {
        return is_online;
    }

    public void setIs_online(boolean is_online) {
        this.is_online = is_online;
    }

    public int getProfile_type() {
        return profile_type;
    }

    public Profile getProfile() {
        return profile;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(username);
        dest.writeString(first_name);
        dest.writeString(last_name);
        dest.writeString(name);
        dest.writeString(avatar);
        // Adding a field means writing it here and reading it at the same position in the Parcel
        // constructor, or every later field is read shifted.
        dest.writeByte((byte) (is_online ? 1 : 0));
        dest.writeInt(profile_type);
        dest.writeParcelable(profile, flags);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild the object from a Parcel.
     */
    public static final Creator<Participant> CREATOR = new Creator<Participant>() {
        @Override
        public Participant createFromParcel(Parcel in) {
            return new Participant(in);
        }

        @Override
        public Participant[] newArray(int size) {
            return new Participant[size];
        }
    };
}
