/*
 * Stand-in for the dispatch server's route calls (part of DispatchServer): the next point of the
 * driver's route and going now, both worked out from the route's orders and the server's clock.
 */
package dispatch;

import static dispatch.DispatchServer.id;
import static dispatch.DispatchServer.string;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import dispatch.DispatchServer.ApiError;
import dispatch.DispatchServer.Request;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.Comparator;
import java.util.List;

public class Routes {

    private final DispatchServer server;

    Routes(DispatchServer server) {
        this.server = server;
        server.on("GET", "routes/next_point/", true, r -> nextPoint(server.orders.route(r.driver), r.driver));
        server.on("POST", "routes/driver_go_now/", true, this::goNow);
    }

    /** The route's orders with this status, by pick-up time. */
    private List<JsonObject> orders(JsonObject route, int status) {
        List<JsonObject> orders = server.where("orders", "route", id(route));
        orders.removeIf(o -> o.get("status").getAsInt() != status);
        orders.sort(Comparator.comparing(Routes::pickUpTime));
        return orders;
    }

    private static LocalDateTime pickUpTime(JsonObject order) {
        return LocalDateTime.parse(string(order, "perfect_pu_time"), Orders.TIME);
    }

    /** Whole minutes from now to the order's pick-up time, 0 once it is due. */
    private static long minutesLeft(JsonObject order) {
        return Math.max(0, Duration.between(LocalDateTime.now(), pickUpTime(order)).toMinutes());
    }

    /**
     * NextPoint, kinds as ISIConstants.NextPointStatus: the drop-off of the first loaded order
     * (4, progress_orders), else the pick-up of the first order in route (3, way_orders), else the
     * wait for the first assigned order (1, wait_orders, end_after: minutes left to its pick-up
     * time), else the depot: to be driven to now (0, next_to_depot) or on the way there (7, after
     * orders/driver_to_depot/).
     */
    JsonObject nextPoint(JsonObject route, JsonObject driver) {
        JsonObject point = new JsonObject();
        List<JsonObject> loaded = orders(route, 6), inRoute = orders(route, 5), assigned = orders(route, 3);
        if (!loaded.isEmpty()) {
            point.addProperty("kind", 4);
            point.addProperty("kind_value", "Progress");
            point.add("end_point", loaded.get(0).get("drop_off_point"));
            point.addProperty("progress_orders", id(loaded.get(0)));
        } else if (!inRoute.isEmpty()) {
            point.addProperty("kind", 3);
            point.addProperty("kind_value", "Way");
            point.add("end_point", inRoute.get(0).get("pick_up_point"));
            point.addProperty("way_orders", id(inRoute.get(0)));
        } else if (!assigned.isEmpty()) {
            point.addProperty("kind", 1);
            point.addProperty("kind_value", "Wait");
            point.add("end_point", assigned.get(0).get("pick_up_point"));
            point.addProperty("wait_orders", id(assigned.get(0)));
            long minutes = minutesLeft(assigned.get(0));
            point.addProperty("end_after", minutes > 0 ? String.valueOf(minutes) : null);
        } else {
            boolean toDepot = route.has("to_depot") && route.get("to_depot").getAsBoolean();
            point.addProperty("kind", toDepot ? 7 : 0);
            point.addProperty("kind_value", toDepot ? "To depot" : "Init");
            point.add("end_point", route.get("depot"));
            point.addProperty("next_to_depot", !toDepot);
            point.add("vehicle_home", driver.getAsJsonObject("profile").get("vehicle_home"));
        }
        return point;
    }

    /**
     * RouteRequest: the driver goes now to the route's first assigned order, earlier by the
     * minutes left to its pick-up time (total_delta); the later assigned orders would move as
     * much earlier, so their clients must approve the new pick-up time (orders: order, pu).
     */
    private Object goNow(Request request) {
        JsonObject route = server.get("routes", request.json().get("route"));
        if (!route.get("driver").equals(request.driver.get("id")))
            throw new ApiError(404, "Not found.");
        List<JsonObject> assigned = orders(route, 3);
        if (assigned.isEmpty())
            throw new ApiError(400, "No order of this route waits to be driven to.");
        long delta = minutesLeft(assigned.get(0));
        JsonArray moved = new JsonArray();
        for (JsonObject order : delta > 0 ? assigned.subList(1, assigned.size()) : List.<JsonObject>of()) {
            JsonObject one = new JsonObject();
            one.add("order", order.get("id"));
            one.addProperty("pu", pickUpTime(order).minusMinutes(delta).format(Orders.TIME));
            moved.add(one);
        }
        JsonObject out = new JsonObject();
        out.addProperty("total_delta", delta);
        out.add("orders", moved);
        return out;
    }
}
