/*
 * Gson model with one number; a missing count key leaves it at 0.
 */
package isi.technology.buffalotransportation.Model.Order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Payload of the available_orders socket message: how many orders drivers may request now.
 */
public class AvailableOrder {

    @Expose
    @SerializedName("count")
    private int count;

    public int getCount() {
        return count;
    }
}
