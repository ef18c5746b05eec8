/*
 * Gson model of one client the driver can chat with; the three fields come from JSON and are only
 * read.
 */
package isi.technology.buffalotransportation.Model.Message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A client the driver can chat with, from dialogs/client_participants/.
 */
public class ClientThread {

    /**
     * An int here, while Participant keeps its id as a string.
     */
    @Expose
    @SerializedName("id")
    private int id;

    /**
     * Null when the key is missing.
     */
    @Expose
    @SerializedName("full_name")
    private String full_name;

    @Expose
    @SerializedName("profile_type_value")
    private String profile_type_value;

    public int getId() {
        return id;
    }

    public String getFull_name() {
        return full_name;
    }

    public String getProfile_type_value() {
        return profile_type_value;
    }
}
