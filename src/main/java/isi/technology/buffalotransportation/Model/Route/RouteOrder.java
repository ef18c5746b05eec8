/*
 * Pairs an integer order with a string pu, which Gson reads from and writes to the JSON keys
 * "order" and "pu" through its field name mapping.
 */
package isi.technology.buffalotransportation.Model.Route;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RouteOrder {

    @Expose
    @SerializedName("order")
    protected int order;

    @Expose
    @SerializedName("pu")
    protected String pu;

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getPu() {
        return pu;
    }

    public void setPu(String pu) {
        this.pu = pu;
    }
}
