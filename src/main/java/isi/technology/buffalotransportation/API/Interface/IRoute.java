/*
 * Declares four abstract methods: a no-argument hook, a failure with a code and message, and two
 * successes with different payloads.
 */
package isi.technology.buffalotransportation.API.Interface;

import isi.technology.buffalotransportation.Model.Order.Order;
import isi.technology.buffalotransportation.Model.Route.RouteResponse;
import isi.technology.buffalotransportation.Model.Route.VehicleRoute;

import java.util.List;

public interface IRoute {

    void onPrepareRequest();

    /**
     * Delivers an Order alongside the RouteResponse in the same call, whereas the other success
     * takes only a list of VehicleRoute.
     */
    void responseSuccess(RouteResponse routeResponse, Order order);

    void responseFail(int responseCode, String message);
    void responseVehicleRoute(List<VehicleRoute> vehicleRoutes);

}
