/*
 * Gson model of the attendant's login data, filled from JSON and read only through getters.
 */
package isi.technology.buffalotransportation.Model.Login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Attendant block of a login reply or a login_attendant socket message. Unlike the assistant, the
 * name comes as one full_name string. It is stored only when token is set.
 */
public class LoginAttendant {
    @Expose
    @SerializedName("token")
    private String token;
    @Expose
    @SerializedName("username")
    private String username;
    /**
     * Read as one string; any key missing from the JSON leaves its field null.
     */
    @Expose
    @SerializedName("full_name")
    private String full_name;
    /**
     * The raw string the server sends; nothing here checks or loads it.
     */
    @Expose
    @SerializedName("avatar")
    private String avatar;

    public String getToken() {
        return token;
    }

    public String getUsername() {
        return username;
    }

    public String getFull_name() {
        return full_name;
    }

    public String getAvatar() {
        return avatar;
    }
}
