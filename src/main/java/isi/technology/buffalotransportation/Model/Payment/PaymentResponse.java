/*
 * Gson model shared by a REST reply and a socket payload, since both carry the same orders key.
 */
package isi.technology.buffalotransportation.Model.Payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Ids of the orders that are now paid: the reply of payments/mobile_pay/ and the payload of the
 * orders_paid socket message.
 */
public class PaymentResponse {

    /**
     * Starts empty, so a reply without the key gives an empty list.
     */
    @Expose
    @SerializedName("orders")
    private List<Integer> orders = new ArrayList<>();

    public List<Integer> getOrders() {
        return orders;
    }
}
