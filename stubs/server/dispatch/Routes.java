/*
 * Stand-in for the dispatch server's route calls (part of DispatchServer): the detailed route of a
 * vehicle's route, stop by stop.
 */
package dispatch;

import static dispatch.DispatchServer.id;
import static dispatch.DispatchServer.string;

import com.google.gson.JsonObject;

import dispatch.DispatchServer.Request;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class Routes {

    private final DispatchServer server;

    Routes(DispatchServer server) {
        this.server = server;
        server.on("GET", "routes/detailed_vehicle_route/", true, this::detailedRoute);
    }

    /**
     * The stops of the route in the query (VehicleRoute) by their time: a pick-up (PU, at
     * perfect_pu_time) of each order assigned or in route, and a drop-off (DO, at planned_do, else
     * after the pick-up) of those and of the loaded ones.
     */
    private Object detailedRoute(Request request) {
        JsonObject route = server.get("routes", request.query.get("route"));
        List<JsonObject> stops = new ArrayList<>();
        for (JsonObject order : server.where("orders", "route", id(route))) {
            int status = order.get("status").getAsInt();
            if (status == 3 || status == 5)
                stops.add(stop("PU", order, "pick_up_address", string(order, "perfect_pu_time")));
            if (status == 3 || status == 5 || status == 6)
                stops.add(stop("DO", order, "drop_off_address", string(order, string(order, "planned_do") != null ? "planned_do" : "perfect_pu_time")));
        }
        stops.sort(Comparator.comparing(stop -> LocalDateTime.parse(string(stop, "time"), Orders.TIME)));
        return stops;
    }

    private static JsonObject stop(String kind, JsonObject order, String address, String time) {
        JsonObject stop = new JsonObject();
        stop.addProperty("kind", kind);
        stop.add("order", order.get("id"));
        stop.add("address", order.get(address));
        stop.addProperty("time", time);
        return stop;
    }
}
