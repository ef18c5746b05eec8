/*
 * Gson model of a run leg, an id plus the orders in it, filled from JSON and only read.
 */
package isi.technology.buffalotransportation.Model.Order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A run leg: a group of orders the driver accepts or declines together.
 */
public class RunLeg {

    @Expose
    @SerializedName("id")
    private int id;

    /**
     * Starts empty, so a leg without an orders key gives an empty list.
     */
    @Expose
    @SerializedName("orders")
    private List<Order> orders = new ArrayList<>();

    public int getId() {
        return id;
    }

    public List<Order> getOrders() {
        return orders;
    }
}
