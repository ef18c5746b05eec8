/*
 * Stand-in for the dispatch server's order calls (part of DispatchServer): the driver's orders,
 * status changes by the driver (cancel, force complete, odometer readings, to the depot), and the
 * dispatcher's offer of an order (new_order), cancel, unassign and answers to a no-show.
 */
package dispatch;

import static dispatch.DispatchServer.id;
import static dispatch.DispatchServer.integer;
import static dispatch.DispatchServer.string;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import dispatch.DispatchServer.ApiError;
import dispatch.DispatchServer.Request;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class Orders {

    /** status_value by status (ISIConstants.OrderStatus). */
    static final String[] STATUS = {"Unassigned", "Assigning", "Offered", "Assigned", "Pre-assigned",
            "In route", "Loaded", "Will call", "Canceled", "No show", "Complete"};
    static final Set<Integer> ACTIVE = Set.of(1, 2, 3, 5, 6);
    static final Set<Integer> HISTORY = Set.of(8, 9, 10);
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("MM/dd/yyyy HH:mm");

    private final DispatchServer server;

    Orders(DispatchServer server) {
        this.server = server;
        server.on("GET", "orders/driver_order/", true, r -> server.page(r, driverOrders(r)));
        server.on("POST", "orders/update_by_driver/", true, this::update);
        server.on("POST", "orders/future_orders/", true, this::futureOrders);
        server.on("GET", "orders/driver_multiloads/", true, r -> server.where("multiloads", "route", id(route(r.driver))));
        server.on("GET", "orders/driver_run_legs/", true, r -> server.where("run_legs", "route", id(route(r.driver))));
        server.on("POST", "orders/super_cancel/", true, this::cancelByDriver);
        server.on("POST", "orders/force_complete/", true, this::forceComplete);
        server.on("POST", "orders/odometer/", true, this::odometer);
        server.on("POST", "orders/driver_to_depot/", true, this::toDepot);
    }

    /** The route the driver drives now (the first of theirs in the seed). */
    JsonObject route(JsonObject driver) {
        return server.find("routes", "driver", id(driver));
    }

    /** The orders on the driver's route; active_only or history_only narrow them by status. */
    private List<JsonObject> driverOrders(Request request) {
        List<JsonObject> orders = new ArrayList<>();
        JsonObject route = route(request.driver);
        for (JsonObject order : route == null ? List.<JsonObject>of() : server.where("orders", "route", id(route))) {
            int status = order.get("status").getAsInt();
            if ((!request.flag("active_only") || ACTIVE.contains(status))
                    && (!request.flag("history_only") || HISTORY.contains(status)))
                orders.add(order);
        }
        return orders;
    }

    /**
     * FutureOrderRequest: with will_calls, the driver's will-call orders (7) on any of their
     * routes; without, the orders of their routes that are not today's.
     */
    private Object futureOrders(Request request) {
        boolean willCalls = request.json().has("will_calls") && request.json().get("will_calls").getAsBoolean();
        List<JsonObject> orders = new ArrayList<>();
        for (JsonObject route : server.where("routes", "driver", id(request.driver)))
            for (JsonObject order : server.where("orders", "route", id(route)))
                if (willCalls ? order.get("status").getAsInt() == 7 : !"today".equals(string(route, "date")))
                    orders.add(order);
        return orders;
    }

    /**
     * Moves one of the driver's orders by the word the app sends: view (an order being assigned
     * becomes assigned; an offered one becomes assigned if accepted, else goes back to dispatch),
     * in_route, call_out and no_show (marks), start (loaded), finish (complete); the order list of a
     * route without segments offers call_out, no_show and start on assigned orders too. Answers the
     * order as it is now.
     */
    private Object update(Request request) {
        JsonObject in = request.json();
        JsonObject order = driversOrder(request.driver, in);
        int status = order.get("status").getAsInt();
        String word = String.valueOf(string(in, "status"));
        String now = LocalDateTime.now().format(TIME);
        if (word.equals("view") && (status == 1 || status == 2)) {
            boolean keep = status == 1 || in.has("accepted") && in.get("accepted").getAsBoolean();
            setStatus(order, keep ? 3 : 0);
            if (!keep)
                order.add("route", null);
        } else if (word.equals("in_route") && status == 3) {
            setStatus(order, 5);
        } else if (word.equals("call_out") && (status == 3 || status == 5)) {
            order.addProperty("call_out", true);
        } else if (word.equals("no_show") && (status == 3 || status == 5)) {
            order.addProperty("no_show", true);
        } else if (word.equals("start") && (status == 3 || status == 5)) {
            setStatus(order, 6);
            order.addProperty("start_time", now);
        } else if (word.equals("finish") && status == 6) {
            setStatus(order, 10);
            order.addProperty("finish_time", now);
        } else {
            throw new ApiError(400, "Order #" + id(order) + " is " + STATUS[status] + ": cannot " + word + ".");
        }
        return order;
    }

    /** The order the request names ({"order": id}), if it is on the driver's route; else a 404. */
    private JsonObject driversOrder(JsonObject driver, JsonObject in) {
        JsonObject order = server.get("orders", in.get("order"));
        JsonObject route = route(driver);
        if (route == null || !id(route).equals(string(order, "route")))
            throw new ApiError(404, "Not found.");
        return order;
    }

    /** The driver cancels an order of theirs that is not loaded or done, if their profile may (can_cancel_orders). */
    private Object cancelByDriver(Request request) {
        if (!request.driver.getAsJsonObject("profile").get("can_cancel_orders").getAsBoolean())
            throw new ApiError(403, "You do not have permission to cancel orders.");
        JsonObject order = driversOrder(request.driver, request.json());
        int status = order.get("status").getAsInt();
        if (status == 6 || HISTORY.contains(status))
            throw new ApiError(400, "Order #" + id(order) + " is " + STATUS[status] + ": cannot cancel.");
        setStatus(order, 8);
        return order;
    }

    /**
     * Completes an order in route or loaded out of the route's order (the app sends it when the
     * next point is not this order; "finish" completes the next point's), marked force_completed.
     */
    private Object forceComplete(Request request) {
        JsonObject order = driversOrder(request.driver, request.json());
        int status = order.get("status").getAsInt();
        if (status != 5 && status != 6)
            throw new ApiError(400, "Order #" + id(order) + " is " + STATUS[status] + ": cannot complete.");
        setStatus(order, 10);
        order.addProperty("finish_time", LocalDateTime.now().format(TIME));
        order.addProperty("force_completed", true);
        return order;
    }

    /** Odometer: the start (is_start_value) or end reading of each of the driver's orders it names. */
    private Object odometer(Request request) {
        JsonObject in = request.json();
        for (JsonElement id : in.getAsJsonArray("orders")) {
            JsonObject one = new JsonObject();
            one.add("order", id);
            driversOrder(request.driver, one).add(in.get("is_start_value").getAsBoolean() ? "odometer_start" : "odometer_end", in.get("value"));
        }
        return in;
    }

    /** VehicleToDepotRequest: the route of the driver and vehicle heads for its depot (the next point is the depot). */
    private Object toDepot(Request request) {
        JsonObject route = server.find("routes", "vehicle", request.json().get("vehicle"));
        if (route == null || !route.get("driver").equals(request.driver.get("id")))
            throw new ApiError(404, "Not found.");
        route.addProperty("to_depot", true);
        return null;
    }

    static void setStatus(JsonObject order, int status) {
        order.addProperty("status", status);
        order.addProperty("status_value", STATUS[status]);
    }

    /**
     * Dispatcher: puts the order on the driver's route, offered (2) to an independent driver
     * (profile driver_type 1) or being assigned (1) to an office driver, and pushes new_order.
     */
    public JsonObject offer(int orderId, String username) {
        synchronized (server) {
            JsonObject driver = server.find("drivers", "username", username);
            JsonObject order = server.get("orders", orderId);
            order.add("route", route(driver).get("id"));
            setStatus(order, integer(driver.getAsJsonObject("profile"), "driver_type", 0) == 1 ? 2 : 1);
            order.addProperty("no_show", false);
            server.push(driver, "new_order", order);
            return order;
        }
    }

    /** Dispatcher: cancels the order and tells its driver (cancel_order). */
    public JsonObject cancel(int orderId) {
        synchronized (server) {
            JsonObject order = server.get("orders", orderId);
            setStatus(order, 8);
            server.push(driverOf(order), "cancel_order", order);
            return order;
        }
    }

    /** Dispatcher: takes the order off its route, back to unassigned, and tells the driver (unassign_order). */
    public JsonObject unassign(int orderId) {
        synchronized (server) {
            JsonObject order = server.get("orders", orderId);
            JsonObject driver = driverOf(order);
            setStatus(order, 0);
            order.add("route", null);
            server.push(driver, "unassign_order", order);
            return order;
        }
    }

    /** Dispatcher's answer to a no-show: the driver waits this many minutes more (keep_waiting). */
    public JsonObject keepWaiting(int orderId, int minutes) {
        synchronized (server) {
            JsonObject order = server.get("orders", orderId);
            order.addProperty("keep_waiting", true);
            order.addProperty("keep_waiting_left", minutes * 60);
            JsonObject data = new JsonObject();
            data.add("id", order.get("id"));
            data.addProperty("wait_time", minutes);
            server.push(driverOf(order), "keep_waiting", data);
            return order;
        }
    }

    /** Dispatcher's answer to a no-show: approved, the order ends as a no-show (no_show_approve). */
    public JsonObject noShowApprove(int orderId) {
        synchronized (server) {
            JsonObject order = server.get("orders", orderId);
            setStatus(order, 9);
            JsonObject data = new JsonObject();
            data.add("id", order.get("id"));
            server.push(driverOf(order), "no_show_approve", data);
            return order;
        }
    }

    private JsonObject driverOf(JsonObject order) {
        return server.find("drivers", "id", server.get("routes", order.get("route")).get("driver"));
    }
}
