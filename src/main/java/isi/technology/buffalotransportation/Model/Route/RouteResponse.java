/*
 * Response that holds an integer total_delta and a list of RouteOrder entries, which Gson fills
 * from the "total_delta" and "orders" keys.
 */
package isi.technology.buffalotransportation.Model.Route;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RouteResponse {

    @Expose
    @SerializedName("total_delta")
    protected int total_delta;

    /**
     * Starts as an empty list, so getOrders returns a list and not null when the JSON has no
     * "orders" key.
     */
    @Expose
    @SerializedName("orders")
    protected List<RouteOrder> orders = new ArrayList<>();

    public int getTotal_delta() {
        return total_delta;
    }

    public void setTotal_delta(int total_delta) {
        this.total_delta = total_delta;
    }

    public List<RouteOrder> getOrders() {
        return orders;
    }

    public void setOrders(List<RouteOrder> orders) {
        this.orders = orders;
    }
}
