/*
 * Gson model of the assistant's login data; all five fields come from JSON and are only read back
 * through getters.
 */
package isi.technology.buffalotransportation.Model.Login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Assistant block of a login reply or a login_assistant socket message. It is stored only when
 * token is set.
 */
public class LoginAssistant {
    @Expose
    @SerializedName("token")
    private String token;
    @Expose
    @SerializedName("username")
    private String username;
    /**
     * Given name and family name arrive as separate keys; a missing key leaves its field null.
     */
    @Expose
    @SerializedName("first_name")
    private String first_name;
    @Expose
    @SerializedName("last_name")
    private String last_name;
    /**
     * Kept as the raw string the server sends; nothing here checks or loads it.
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

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getAvatar() {
        return avatar;
    }
}
