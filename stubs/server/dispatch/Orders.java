/*
 * Stand-in for the dispatch server's order calls (part of DispatchServer): the driver's orders and
 * their status changes, pre-assigned orders, multi-loads and run legs, available orders,
 * will-calls, today's orders, and the dispatcher's pushes about them (new_order, auto_decline,
 * cancel_order, unassign_order, the answers to a no-show, multiload, new_run_leg,
 * unassign_run_leg, available_orders).
 */
package dispatch;

import static dispatch.DispatchServer.id;
import static dispatch.DispatchServer.integer;
import static dispatch.DispatchServer.same;
import static dispatch.DispatchServer.string;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import dispatch.DispatchServer.ApiError;
import dispatch.DispatchServer.Request;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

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
        server.on("GET", "orders/driver_multiloads/", true, r -> waiting("multiloads", r.driver));
        server.on("GET", "orders/driver_run_legs/", true, r -> waiting("run_legs", r.driver));
        server.on("POST", "orders/accept_multiload/", true, this::acceptMultiload);
        server.on("POST", "orders/pickup_multiload/", true, this::pickupMultiload);
        server.on("POST", "orders/accept_run_leg/", true, this::acceptRunLeg);
        server.on("GET", "orders/available_orders/", true, r -> {
            // A page (OrderResponse) even unasked: all of them on one.
            List<JsonObject> available = available();
            r.query.putIfAbsent("limit", String.valueOf(available.size()));
            return server.page(r, available);
        });
        server.on("POST", "orders/request_available_order/", true, this::requestAvailable);
        server.on("POST", "orders/dispatch_now_by_driver/", true, this::dispatchNow);
        server.on("POST", "orders/request_today_orders/", true, this::todayOrders);
        server.on("POST", "orders/driver_unpaid/", true, this::unpaid);
        server.on("GET", "orders/preassigned_orders/", true, r -> server.page(r, preAssigned(r.driver)));
        server.on("POST", "orders/decline_pre_assigned/", true, this::declinePreAssigned);
        server.on("POST", "orders/super_cancel/", true, this::cancelByDriver);
        server.on("POST", "orders/force_complete/", true, this::forceComplete);
        server.on("POST", "orders/odometer/", true, this::odometer);
        server.on("POST", "orders/driver_to_depot/", true, this::toDepot);
    }

    /** The route the driver drives now (the first of theirs in the seed). */
    JsonObject route(JsonObject driver) {
        return server.find("routes", "driver", id(driver));
    }

    /** The objects of the list (orders, multiloads, run_legs) on the driver's route; none without one. */
    List<JsonObject> onRoute(String list, JsonObject driver) {
        JsonObject route = route(driver);
        return route == null ? new ArrayList<>() : server.where(list, "route", id(route));
    }

    /** The driver of the route, or null. */
    JsonObject driverOf(Object route) {
        JsonObject found = server.find("routes", "id", route);
        return found == null ? null : server.find("drivers", "id", found.get("driver"));
    }

    /** The orders on the driver's route; active_only or history_only narrow them by status. */
    private List<JsonObject> driverOrders(Request request) {
        List<JsonObject> orders = new ArrayList<>();
        for (JsonObject order : onRoute("orders", request.driver)) {
            int status = order.get("status").getAsInt();
            if ((!request.flag("active_only") || ACTIVE.contains(status))
                    && (!request.flag("history_only") || HISTORY.contains(status)))
                orders.add(order);
        }
        return orders;
    }

    /** The orders pre-assigned (4) to the driver's route. */
    private List<JsonObject> preAssigned(JsonObject driver) {
        List<JsonObject> orders = onRoute("orders", driver);
        orders.removeIf(order -> order.get("status").getAsInt() != 4);
        return orders;
    }

    /** The driver declines an order pre-assigned to them: it goes back to dispatch, unassigned. */
    private Object declinePreAssigned(Request request) {
        JsonObject order = server.get("orders", request.json().get("order"));
        if (!preAssigned(request.driver).contains(order))
            throw new ApiError(400, "Order #" + id(order) + " is not pre-assigned to you.");
        unassign(order);
        return order;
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
     * UnPaidOrderRequest: the orders of the order's client on the driver's routes that are still
     * to be paid (unpaid, with payment methods, not canceled, no show or complete), to pay together.
     */
    private Object unpaid(Request request) {
        JsonObject client = server.get("orders", request.json().get("order_id")).getAsJsonObject("client_detail");
        List<JsonObject> orders = new ArrayList<>();
        for (JsonObject route : server.where("routes", "driver", id(request.driver)))
            for (JsonObject order : server.where("orders", "route", id(route)))
                if (!order.get("is_payed").getAsBoolean() && order.getAsJsonArray("payment_methods").size() > 0
                        && !HISTORY.contains(order.get("status").getAsInt())
                        && order.getAsJsonObject("client_detail").get("id").equals(client.get("id")))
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
            if (status == 1 || in.has("accepted") && in.get("accepted").getAsBoolean())
                setStatus(order, 3);
            else
                unassign(order);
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
        if (!onRoute("orders", driver).contains(order))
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
            place(order, route(driver).get("id"), offered(driver));
            server.push(driver, "new_order", order);
            return order;
        }
    }

    /** Offered (2) to an independent driver (profile driver_type 1), being assigned (1) to an office driver. */
    private static int offered(JsonObject driver) {
        return integer(driver.getAsJsonObject("profile"), "driver_type", 0) == 1 ? 2 : 1;
    }

    private static void place(JsonObject order, JsonElement route, int status) {
        order.add("route", route);
        setStatus(order, status);
        order.addProperty("no_show", false);
    }

    /** Back to dispatch: unassigned and off any route (a run leg's orders stay in their leg). */
    private static void unassign(JsonObject order) {
        place(order, null, 0);
    }

    private static boolean waiting(JsonObject order) {
        int status = order.get("status").getAsInt();
        return status == 1 || status == 2;
    }

    /** A multi-load or run leg as the app reads it: with those of its orders (ids) the filter takes, in full. */
    private JsonObject expand(JsonObject group, Predicate<JsonObject> which) {
        JsonObject out = group.deepCopy();
        JsonArray orders = new JsonArray();
        for (JsonElement id : group.getAsJsonArray("orders"))
            if (which.test(server.get("orders", id)))
                orders.add(server.get("orders", id));
        out.add("orders", orders);
        return out;
    }

    /** The driver's multi-loads or run legs that wait for an answer, each with its waiting orders. */
    private List<JsonObject> waiting(String list, JsonObject driver) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject group : onRoute(list, driver)) {
            JsonObject shown = expand(group, Orders::waiting);
            if (shown.getAsJsonArray("orders").size() > 0)
                out.add(shown);
        }
        return out;
    }

    /** The multi-load or run leg of this id on the driver's route, or a 404. */
    private JsonObject group(String list, JsonElement id, JsonObject driver) {
        JsonObject group = server.get(list, id);
        if (!onRoute(list, driver).contains(group))
            throw new ApiError(404, "Not found.");
        return group;
    }

    /** Dispatcher: offers the multi-load's orders (each linked to it) to the driver as offer does and pushes multiload. */
    public JsonObject multiload(int id, String username) {
        return offerGroup("multiloads", id, username, "multiload");
    }

    /** Dispatcher: offers the run leg's orders to the driver as offer does and pushes new_run_leg. */
    public JsonObject newRunLeg(int id, String username) {
        return offerGroup("run_legs", id, username, "new_run_leg");
    }

    private JsonObject offerGroup(String list, int id, String username, String type) {
        synchronized (server) {
            JsonObject driver = server.find("drivers", "username", username);
            JsonObject group = server.get(list, id);
            group.add("route", route(driver).get("id"));
            for (JsonElement order : group.getAsJsonArray("orders"))
                place(server.get("orders", order), group.get("route"), offered(driver));
            JsonObject out = expand(group, o -> true);
            server.push(driver, type, out);
            return out;
        }
    }

    /**
     * MultiLoadRequest: the waiting orders of the multi-load that the driver accepts (orders)
     * become assigned, with fake_status 3 for the multi-load's own steps; the others leave it
     * and go back to dispatch. Answers the multi-load with the accepted orders.
     */
    private Object acceptMultiload(Request request) {
        JsonObject multiload = group("multiloads", request.json().get("multiload"), request.driver);
        JsonArray accepted = request.json().getAsJsonArray("orders");
        for (JsonElement id : multiload.getAsJsonArray("orders").deepCopy()) {
            JsonObject order = server.get("orders", id);
            if (waiting(order) && accepted.contains(id)) {
                setStatus(order, 3);
                order.addProperty("fake_status", 3);
            } else if (waiting(order)) {
                unassign(order);
                order.add("multiload", null);
                multiload.getAsJsonArray("orders").remove(id);
            }
        }
        return expand(multiload, o -> accepted.contains(o.get("id")));
    }

    /** MultiLoadRequest: the driver picks up (loads) an order of the multi-load: fake_status 6. */
    private Object pickupMultiload(Request request) {
        JsonObject in = request.json();
        JsonObject multiload = group("multiloads", in.get("multiload"), request.driver);
        JsonObject order = server.get("orders", in.get("order"));
        int fake = integer(order, "fake_status", 0);
        if (!multiload.getAsJsonArray("orders").contains(order.get("id")) || order.get("status").getAsInt() != 3
                || fake != 3 && fake != 5)
            throw new ApiError(400, "Order #" + id(order) + " cannot be picked up now.");
        order.addProperty("fake_status", 6);
        order.addProperty("start_time", LocalDateTime.now().format(TIME));
        return order;
    }

    /** Dispatcher: takes the run leg back from its driver (its orders back to dispatch) and pushes unassign_run_leg. */
    public JsonObject unassignRunLeg(int id) {
        synchronized (server) {
            JsonObject leg = server.get("run_legs", id);
            JsonObject driver = driverOf(leg.get("route"));
            leg.getAsJsonArray("orders").forEach(order -> unassign(server.get("orders", order)));
            leg.add("route", null);
            JsonObject out = expand(leg, o -> true);
            server.push(driver, "unassign_run_leg", out);
            return out;
        }
    }

    /**
     * RunLegRequest: with confirm, the run leg's waiting orders become assigned; without, the leg
     * and its orders go back to dispatch. Answers the run leg.
     */
    private Object acceptRunLeg(Request request) {
        JsonObject in = request.json();
        JsonObject leg = group("run_legs", in.get("run_leg"), request.driver);
        boolean confirm = in.has("confirm") && in.get("confirm").getAsBoolean();
        if (expand(leg, Orders::waiting).getAsJsonArray("orders").size() == 0)
            throw new ApiError(400, "Run leg #" + id(leg) + " has no orders to answer.");
        for (JsonElement id : leg.getAsJsonArray("orders")) {
            JsonObject order = server.get("orders", id);
            if (confirm && waiting(order))
                setStatus(order, 3);
            else if (waiting(order))
                unassign(order);
        }
        if (!confirm)
            leg.add("route", null);
        return expand(leg, o -> true);
    }

    /** Orders no one has, outside multi-loads and run legs, that drivers may ask for. */
    private List<JsonObject> available() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject order : server.where("orders", "status", 0))
            if (string(order, "route") == null && string(order, "run_leg") == null
                    && (order.get("multiload") == null || order.get("multiload").isJsonNull()))
                out.add(order);
        return out;
    }

    /** Dispatcher: pushes available_orders with their count to every driver; the app decides who sees it. */
    public int availableOrders() {
        synchronized (server) {
            JsonObject count = new JsonObject();
            count.addProperty("count", available().size());
            for (JsonElement driver : server.list("drivers"))
                server.push(driver.getAsJsonObject(), "available_orders", count);
            return count.get("count").getAsInt();
        }
    }

    /** The route of the request (by the field) if it is the driver's, or a 404. */
    JsonObject ownRoute(Request request, String field) {
        JsonObject route = server.get("routes", request.json().get(field));
        if (!same(route.get("driver"), id(request.driver)))
            throw new ApiError(404, "Not found.");
        return route;
    }

    /** Being assigned (1) on the route, told to its driver by new_order. */
    private JsonObject assigning(JsonObject order, JsonObject route) {
        place(order, route.get("id"), 1);
        server.push(driverOf(route.get("id")), "new_order", order);
        return order;
    }

    /**
     * OrderRequest: an available order goes to the driver's route (route), being assigned, and
     * the drivers get the new count. Answers the order.
     */
    private Object requestAvailable(Request request) {
        JsonObject order = server.get("orders", request.json().get("order"));
        JsonObject route = ownRoute(request, "route");
        if (!available().contains(order))
            throw new ApiError(400, "Order #" + id(order) + " is no longer available.");
        assigning(order, route);
        availableOrders();
        return order;
    }

    /** OrderRequest: one of the driver's will-calls (7) goes now to the driver's assigning_route, being assigned. */
    private Object dispatchNow(Request request) {
        JsonObject order = server.get("orders", request.json().get("order"));
        JsonObject route = ownRoute(request, "assigning_route");
        if (order.get("status").getAsInt() != 7 || driverOf(order.get("route")) != request.driver)
            throw new ApiError(400, "Order #" + id(order) + " is not your will-call.");
        return assigning(order, route);
    }

    /** RouteRequest: the route's pre-assigned orders (4) are offered to its driver now, as offer does. */
    private Object todayOrders(Request request) {
        JsonObject route = ownRoute(request, "route");
        for (JsonObject order : server.where("orders", "route", id(route)))
            if (order.get("status").getAsInt() == 4)
                offer(order.get("id").getAsInt(), string(request.driver, "username"));
        return null;
    }

    /**
     * Dispatcher: the offer of an order (being assigned or offered) ran out; the order goes back
     * to dispatch, unassigned, and the driver of its route gets auto_decline with its id.
     */
    public JsonObject autoDecline(int orderId) {
        synchronized (server) {
            JsonObject order = server.get("orders", orderId);
            int status = order.get("status").getAsInt();
            if (status != 1 && status != 2)
                throw new ApiError(400, "Order #" + orderId + " is " + STATUS[status] + ": no offer to run out.");
            JsonObject driver = driverOf(order.get("route"));
            unassign(order);
            JsonObject data = new JsonObject();
            data.add("id", order.get("id"));
            server.push(driver, "auto_decline", data);
            return order;
        }
    }

    /** Dispatcher: cancels the order and tells its driver (cancel_order). */
    public JsonObject cancel(int orderId) {
        synchronized (server) {
            JsonObject order = server.get("orders", orderId);
            setStatus(order, 8);
            server.push(driverOf(order.get("route")), "cancel_order", order);
            return order;
        }
    }

    /** Dispatcher: takes the order off its route, back to unassigned, and tells the driver (unassign_order). */
    public JsonObject unassign(int orderId) {
        synchronized (server) {
            JsonObject order = server.get("orders", orderId);
            JsonObject driver = driverOf(order.get("route"));
            unassign(order);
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
            server.push(driverOf(order.get("route")), "keep_waiting", data);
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
            server.push(driverOf(order.get("route")), "no_show_approve", data);
            return order;
        }
    }
}
