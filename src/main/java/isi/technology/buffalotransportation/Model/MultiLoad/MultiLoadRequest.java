/*
 * Request body with an order id, a multiload id and a list of order ids, sent to the server
 * through Gson. A nested Builder sets the two ids on one instance and returns that same instance
 * from build.
 */
package isi.technology.buffalotransportation.Model.MultiLoad;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MultiLoadRequest {

    @Expose
    @SerializedName("order")
    protected int order;

    @Expose
    @SerializedName("multiload")
    protected int multiload;

    /**
     * The Builder never sets this list, so it stays empty unless setOrders is called.
     */
    @Expose
    @SerializedName("orders")
    protected List<Integer> orders = new ArrayList<>();

    public int getMultiload() {
        return multiload;
    }

    public void setMultiload(int multiload) {
        this.multiload = multiload;
    }

    public List<Integer> getOrders() {
        return orders;
    }

    public void setOrders(List<Integer> orders) {
        this.orders = orders;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    /**
     * An inner Builder needs an outer instance, so a new request is made first and the Builder
     * writes into it.
     */
    public static Builder newBuilder() {
        return new MultiLoadRequest().new Builder();
    }

    /**
     * Non-static, so each Builder is tied to the single request that newBuilder created.
     */
    public class Builder {
        private Builder() {

        }

        public Builder setOrder(int order) {
            MultiLoadRequest.this.order = order;
            return this;
        }

        public Builder setMultiLoad(int multiload) {
            MultiLoadRequest.this.multiload = multiload;
            return this;
        }

        /**
         * Returns the instance being built rather than a copy, so calling a setter after build
         * still changes the returned request.
         */
        public MultiLoadRequest build() {
            return MultiLoadRequest.this;
        }
    }
}
