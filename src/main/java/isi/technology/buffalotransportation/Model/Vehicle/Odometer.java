/*
 * Records an odometer value, a flag for whether it is a start value, and a list of integer orders,
 * all mapped by Gson from JSON keys of the same names.
 */
package isi.technology.buffalotransportation.Model.Vehicle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Odometer {

    /**
     * Starts as an empty list, so getOrders returns a list and not null when the JSON has no
     * "orders" key.
     */
    @Expose
    @SerializedName("orders")
    protected List<Integer> orders = new ArrayList<>();

    @Expose
    @SerializedName("value")
    protected int value;

    @Expose
    @SerializedName("is_start_value")
    protected boolean is_start_value;

    public List<Integer> getOrders() {
        return orders;
    }

    public void setOrders(List<Integer> orders) {
        this.orders = orders;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public boolean isIs_start_value() {
        return is_start_value;
    }

    public void setIs_start_value(boolean is_start_value) {
        this.is_start_value = is_start_value;
    }
}
