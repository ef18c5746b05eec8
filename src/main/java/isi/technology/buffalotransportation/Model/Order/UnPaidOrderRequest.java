/*
 * Carries one order id under the JSON key "order_id", filled by setOrder_id or by the inner
 * Builder.
 */
package isi.technology.buffalotransportation.Model.Order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UnPaidOrderRequest {
    @SerializedName("order_id")
    @Expose
    protected int order_id;


    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }


    //builder
    public static Builder newBuilder() {
        return (new UnPaidOrderRequest()).new Builder();
    }

    public class Builder {

        private Builder() {
        }

        public Builder setOrder_id(int order_id) {
            UnPaidOrderRequest.this.order_id = order_id;
            return this;
        }



        /**
         * Returns the instance created in newBuilder, not a copy, so later builder calls still
         * change it.
         */
        public UnPaidOrderRequest build() {
            return UnPaidOrderRequest.this;
        }
    }

}
