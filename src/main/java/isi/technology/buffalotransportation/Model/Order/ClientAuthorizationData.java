/*
 * Wraps a ClientAuthorization under the JSON key "data", so the payload of a {"data": ...}
 * response is read through getData.
 */
package isi.technology.buffalotransportation.Model.Order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClientAuthorizationData {

    @Expose
    @SerializedName("data")
    protected ClientAuthorization data;

    public ClientAuthorization getData() {
        return data;
    }

    public void setData(ClientAuthorization data) {
        this.data = data;
    }
}
