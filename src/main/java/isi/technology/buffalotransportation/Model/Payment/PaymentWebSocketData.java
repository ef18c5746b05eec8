/*
 * Gson target for a message whose PaymentResponse sits under the JSON key "data"; getData returns
 * that nested object.
 */
package isi.technology.buffalotransportation.Model.Payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentWebSocketData {

    @SerializedName("data")
    @Expose
    protected PaymentResponse data;

    public PaymentResponse getData() {
        return data;
    }

    public void setData(PaymentResponse data) {
        this.data = data;
    }
}
