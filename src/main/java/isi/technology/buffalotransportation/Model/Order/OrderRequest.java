/*
 * Holds the body of an order request that Gson writes as JSON, with each field sent under the key
 * in its @SerializedName and isAccept sent as "accepted". A request comes from the constructors
 * plus setters, or from newBuilder. The inner Builder writes straight into one OrderRequest and
 * returns that same object from build.
 */
package isi.technology.buffalotransportation.Model.Order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderRequest {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("order")
    @Expose
    private int order;

    @SerializedName("assigning_route")
    @Expose
    private int assigning_route;

    @SerializedName("route")
    @Expose
    private int route;
    @SerializedName("accepted")
    @Expose
    private boolean isAccept;



    /**
     * Leaves status null, order, assigning_route and route at 0, and isAccept false until a setter
     * or the builder fills them.
     */
    public OrderRequest(){}
    public OrderRequest(String status, int order){
        this.status = status;
        this.order = order;
    }
    //getters

    public String getStatus() {
        return status;
    }

    public int getOrder() {
        return order;
    }

    public boolean isAccept() {
        return isAccept;
    }

    public void setAccept(boolean accept) {
        isAccept = accept;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getAssigning_route() {
        return assigning_route;
    }

    public void setAssigning_route(int assigning_route) {
        this.assigning_route = assigning_route;
    }

    public int getRoute() {
        return route;
    }

    public void setRoute(int route) {
        this.route = route;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    //builder
    public static Builder newBuilder() {
        // Builder is an inner class and needs an enclosing instance, so every Builder setter
        // writes into the request created here.
        return (new OrderRequest()).new Builder();
    }

    public class Builder {

        private Builder() {
        }

        public Builder setStatus(String status) {
            OrderRequest.this.status = status;
            return this;
        }
        public Builder setOrder(int order) {
            OrderRequest.this.order = order;
            return this;
        }

        public Builder setAccept(boolean accept){
            OrderRequest.this.isAccept = accept;
            return this;
        }

        public Builder setAssigning_route(int assigning_route){
            OrderRequest.this.assigning_route = assigning_route;
            return this;
        }

        public Builder setRoute(int route){
            OrderRequest.this.route = route;
            return this;
        }

        /**
         * Returns the enclosing instance, not a copy, so later setter calls on this builder still
         * change the returned request.
         */
        public OrderRequest build() {
            return OrderRequest.this;
        }
    }
}
