/*
 * Stand-in for the dispatch server's route calls (part of DispatchServer): the next point of the
 * driver's route.
 */
package dispatch;

import static dispatch.DispatchServer.id;

import com.google.gson.JsonObject;

import dispatch.DispatchServer.ApiError;
import dispatch.DispatchServer.Request;

public class Routes {

    private final DispatchServer server;

    Routes(DispatchServer server) {
        this.server = server;
        server.on("GET", "routes/next_point/", true, this::nextPoint);
    }

    /**
     * NextPoint from the route's orders, kinds as ISIConstants.NextPointStatus: the drop-off of the
     * first loaded order (4, progress_orders), else the pick-up of the first order in route (3,
     * way_orders), else the vehicle's last location (0). It starts at the vehicle's last location.
     */
    private Object nextPoint(Request request) {
        JsonObject route = server.orders.route(request.driver);
        if (route == null)
            throw new ApiError(404, "Not found.");
        JsonObject vehicle = server.get("vehicles", route.get("vehicle"));
        JsonObject loaded = first(route, 6);
        JsonObject inRoute = first(route, 5);
        JsonObject point = new JsonObject();
        point.add("start_point", vehicle.get("current_coordinates"));
        if (loaded != null) {
            point.addProperty("kind", 4);
            point.addProperty("kind_value", "Progress");
            point.add("end_point", loaded.get("drop_off_point"));
            point.addProperty("progress_orders", id(loaded));
        } else if (inRoute != null) {
            point.addProperty("kind", 3);
            point.addProperty("kind_value", "Way");
            point.add("end_point", inRoute.get("pick_up_point"));
            point.addProperty("way_orders", id(inRoute));
        } else {
            point.addProperty("kind", 0);
            point.addProperty("kind_value", "Init");
            point.add("end_point", vehicle.get("current_coordinates"));
        }
        return point;
    }

    private JsonObject first(JsonObject route, int status) {
        for (JsonObject order : server.where("orders", "route", id(route)))
            if (order.get("status").getAsInt() == status)
                return order;
        return null;
    }
}
