/*
 * Request body that carries one route number under the "route" key, filled either through the
 * setter or through the chained builder.
 */
package isi.technology.buffalotransportation.Model.Route;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RouteRequest {

    @Expose
    @SerializedName("route")
    protected int route;

    public int getRoute() {
        return route;
    }

    public void setRoute(int route) {
        this.route = route;
    }

    /**
     * Makes a new request and a builder bound to it; build returns that same object, so builder
     * calls made after build still change the request already returned.
     */
    public static Builder newBuilder(){
        return (new RouteRequest()).new Builder();
    }

    public class Builder{

        private Builder(){

        }

        public Builder setRoute(int route){
            RouteRequest.this.route = route;
            return this;
        }

        public RouteRequest build(){
            return RouteRequest.this;
        }
    }
}
