/*
 * Gson model of a login socket message; only its data object is kept, and Gson ignores any other
 * key.
 */
package isi.technology.buffalotransportation.Model.Login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Socket message set_driver, login_assistant or login_attendant; "data" has the same shape as the
 * REST login reply.
 */
public class LoginWebSocketResponse {

    @Expose
    @SerializedName("data")
    private LoginResponse data;

    public LoginResponse getData() {
        return data;
    }
}
