/*
 * Stand-in for the dispatch server's route calls (part of DispatchServer): the next point of the
 * driver's route and going now, both worked out from the route's orders and the server's clock,
 * the detailed route of a vehicle's route stop by stop, the wheelchairs the route carries,
 * whether its vehicle goes home with the driver, and the dispatcher's changes to the route.
 */
package dispatch;

import static dispatch.DispatchServer.id;
import static dispatch.DispatchServer.integer;
import static dispatch.DispatchServer.string;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import dispatch.DispatchServer.ApiError;
import dispatch.DispatchServer.Request;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class Routes {

    private final DispatchServer server;

    Routes(DispatchServer server) {
        this.server = server;
        server.on("POST", "routes/set_wheelchairs/", true, this::setWheelchairs);
        server.on("POST", "routes/vehicle_to_home/", true, this::vehicleToHome);
        server.on("GET", "routes/next_point/", true, this::nextPoint);
        server.on("POST", "routes/driver_go_now/", true, this::goNow);
        server.on("GET", "routes/detailed_vehicle_route/", true, this::detailedRoute);
    }

    /** The driver's route or a 404. */
    private JsonObject route(Request request) {
        JsonObject route = server.orders.route(request.driver);
        if (route == null)
            throw new ApiError(404, "Not found.");
        return route;
    }

    /** Wheelchairs: the regular and extra ones on the route's vehicle today. */
    private Object setWheelchairs(Request request) {
        JsonObject wheelchairs = new JsonObject();
        wheelchairs.addProperty("regular", integer(request.json(), "regular", 0));
        wheelchairs.addProperty("extra", integer(request.json(), "extra", 0));
        route(request).add("wheelchairs", wheelchairs);
        return wheelchairs;
    }

    /** The route's vehicle goes home with the driver, if their profile allows it (vehicle_home). */
    private Object vehicleToHome(Request request) {
        if (!request.driver.getAsJsonObject("profile").get("vehicle_home").getAsBoolean())
            throw new ApiError(400, "This driver does not take the vehicle home.");
        route(request).addProperty("vehicle_to_home", true);
        return null;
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
     * NextPoint: the one the dispatcher set on the route (see nextPoint(int, JsonObject)), else
     * from the route's orders, kinds as ISIConstants.NextPointStatus: the drop-off of the first
     * loaded order (4, progress_orders), else the pick-up of the first order in route (3,
     * way_orders), else the wait for the first assigned order (1, wait_orders, end_after: minutes
     * left to its pick-up time), else the route's depot, to be driven to now (0, next_to_depot) or
     * on the way there (7, after orders/driver_to_depot/), else the vehicle's last location (0).
     * It starts at the vehicle's last location.
     */
    private Object nextPoint(Request request) {
        JsonObject route = route(request);
        if (route.has("next_point"))
            return route.get("next_point");
        JsonObject vehicle = server.get("vehicles", route.get("vehicle"));
        JsonObject point = new JsonObject();
        point.add("start_point", vehicle.get("current_coordinates"));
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
        } else if (route.has("depot")) {
            boolean toDepot = route.has("to_depot") && route.get("to_depot").getAsBoolean();
            point.addProperty("kind", toDepot ? 7 : 0);
            point.addProperty("kind_value", toDepot ? "To depot" : "Init");
            point.add("end_point", route.get("depot"));
            point.addProperty("next_to_depot", !toDepot);
            point.add("vehicle_home", request.driver.getAsJsonObject("profile").get("vehicle_home"));
        } else {
            point.addProperty("kind", 0);
            point.addProperty("kind_value", "Init");
            point.add("end_point", vehicle.get("current_coordinates"));
        }
        return point;
    }

    /**
     * RouteRequest: the driver goes now to the route's first assigned order, earlier by the
     * minutes left to its pick-up time (total_delta); the later assigned orders would move as
     * much earlier, so their clients must approve the new pick-up time (orders: order, pu).
     */
    private Object goNow(Request request) {
        JsonObject route = server.orders.ownRoute(request, "route");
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
            server.push(server.orders.driverOf(routeId), "route_changed", new JsonObject());
        }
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
