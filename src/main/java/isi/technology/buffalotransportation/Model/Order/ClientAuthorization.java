/*
 * Gson model with one text field, which is null when the message key is missing.
 */
package isi.technology.buffalotransportation.Model.Order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Payload of the last_trip_auth socket message; a non-null message is shown to the driver.
 */
public class ClientAuthorization {

    @Expose
    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }
}
