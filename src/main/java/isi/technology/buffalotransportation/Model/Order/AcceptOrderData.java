/*
 * Holds an order identifier and an accept flag for JSON. Gson writes orderID under the key "order"
 * and isAccept under "accepted" instead of the Java field names, and the no-arg constructor leaves
 * them at 0 and false.
 */
package isi.technology.buffalotransportation.Model.Order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AcceptOrderData {

    @Expose
    @SerializedName("order")
    private int orderID;

    @Expose
    @SerializedName("accepted")
    private boolean isAccept;

    public AcceptOrderData(int orderID, boolean isAccept) {
        this.orderID = orderID;
        this.isAccept = isAccept;
    }

    public AcceptOrderData() {
    }

    public int getOrderID() {
        return orderID;
    }

    public void setOrderID(int orderID) {
        this.orderID = orderID;
    }

    public boolean isAccept() {
        return isAccept;
    }

    public void setAccept(boolean accept) {
        isAccept = accept;
    }
}
