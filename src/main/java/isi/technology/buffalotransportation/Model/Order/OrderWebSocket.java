/*
 * Gson model of an order socket message; only the data object is kept.
 */
package isi.technology.buffalotransportation.Model.Order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Socket message new_order, cancel_order, unassign_order or manual_order_update; the order sits
 * under "data".
 */
public class OrderWebSocket {

    /**
     * Null if there is no data key.
     */
    @Expose
    @SerializedName("data")
    private Order order;

    public Order getOrder() {
        return order;
    }
}
