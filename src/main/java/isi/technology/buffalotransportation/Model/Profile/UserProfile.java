/*
 * Gson model of the user account, filled from JSON and read only through getters; if it is written
 * back with Gson, each SerializedName is also the key it is stored under.
 */
package isi.technology.buffalotransportation.Model.Profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Account returned by accounts/profile/{id}/, with the driver settings under "profile". Stored as
 * JSON in the preferences and read back from there.
 */
public class UserProfile {

    /**
     * An int here, while Participant keeps its id as a string.
     */
    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("first_name")
    private String first_name;

    @Expose
    @SerializedName("last_name")
    private String last_name;

    @Expose
    @SerializedName("username")
    private String username;

    @Expose
    @SerializedName("avatar")
    private String avatar;

    /**
     * The nested driver settings; null if the JSON has no profile key.
     */
    @Expose
    @SerializedName("profile")
    private Profile profile;

    public int getId() {
        return id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getUsername() {
        return username;
    }

    public String getAvatar() {
        return avatar;
    }

    public Profile getProfile() {
        return profile;
    }
}
