/*
 * Gson model of one orders page, used for several order lists; its fields are filled from JSON and
 * only read.
 */
package isi.technology.buffalotransportation.Model.Order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of orders (history, pre-assigned, available). next and previous are page URLs, null on
 * the last and first page.
 */
public class OrderResponse {

    @Expose
    @SerializedName("next")
    private String next;

    @Expose
    @SerializedName("previous")
    private String previous;

    /**
     * orderList is read from the results key; the empty default stands when the key is absent.
     */
    @Expose
    @SerializedName("results")
    private List<Order> orderList = new ArrayList<>();

    public String getNext() {
        return next;
    }

    public String getPrevious() {
        return previous;
    }

    public List<Order> getOrderList() {
        return orderList;
    }
}
