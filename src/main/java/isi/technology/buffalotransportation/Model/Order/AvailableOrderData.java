/*
 * Wraps an AvailableOrder under the JSON key "data", so the payload of a {"data": ...} response is
 * read through getData.
 */
package isi.technology.buffalotransportation.Model.Order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AvailableOrderData {
    @Expose
    @SerializedName("data")
    protected AvailableOrder data;

    public AvailableOrder getData() {
        return data;
    }

    public void setData(AvailableOrder data) {
        this.data = data;
    }
}
