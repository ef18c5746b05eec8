/*
 * Stand-in for the dispatch server's route calls (part of DispatchServer): the next point of the
 * driver's route, and the dispatcher's changes to the route.
 */
package dispatch;

import com.google.gson.JsonObject;

import dispatch.DispatchServer.ApiError;
import dispatch.DispatchServer.Request;

public class Routes {

    private final DispatchServer server;

    Routes(DispatchServer server) {
        this.server = server;
        server.on("GET", "routes/next_point/", true, this::nextPoint);
    }

    /** The next point (NextPoint) that the dispatcher set on the driver's route, or a 404. */
    private Object nextPoint(Request request) {
        JsonObject route = server.orders.route(request.driver);
        if (route == null || !route.has("next_point"))
            throw new ApiError(404, "Not found.");
        return route.get("next_point");
    }

    /**
     * Dispatcher: the route's next point is now this one (kind, end_point and the orders of the
     * point); pushes update_next_point to the route's driver.
     */
    public void nextPoint(int routeId, JsonObject point) {
        synchronized (server) {
            JsonObject route = server.get("routes", routeId);
            route.add("next_point", point);
            server.push(server.get("drivers", route.get("driver")), "update_next_point", new JsonObject());
        }
    }

    /** Dispatcher: the route was changed (its orders or its vehicle); pushes route_changed to its driver. */
    public void routeChanged(int routeId) {
        synchronized (server) {
            server.push(server.get("drivers", server.get("routes", routeId).get("driver")), "route_changed", new JsonObject());
        }
    }
}
