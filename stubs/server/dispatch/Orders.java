/*
 * Stand-in for the dispatch server's order calls (part of DispatchServer): the driver's orders,
 * status changes by the driver, the orders pre-assigned to the driver, and the dispatcher's offer
 * of an order (new_order) and its running out (auto_decline).
 */
package dispatch;

import static dispatch.DispatchServer.id;
import static dispatch.DispatchServer.integer;
import static dispatch.DispatchServer.string;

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
        server.on("GET", "orders/preassigned_orders/", true, r -> server.page(r, preAssigned(r.driver)));
        server.on("POST", "orders/decline_pre_assigned/", true, this::declinePreAssigned);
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

    /** The orders pre-assigned (4) to the driver's route. */
    private List<JsonObject> preAssigned(JsonObject driver) {
        JsonObject route = route(driver);
        List<JsonObject> orders = route == null ? new ArrayList<>() : server.where("orders", "route", id(route));
        orders.removeIf(order -> order.get("status").getAsInt() != 4);
        return orders;
    }

    /** The driver declines an order pre-assigned to them: it goes back to dispatch, unassigned. */
    private Object declinePreAssigned(Request request) {
        JsonObject order = server.get("orders", request.json().get("order"));
        if (!preAssigned(request.driver).contains(order))
            throw new ApiError(400, "Order #" + id(order) + " is not pre-assigned to you.");
        setStatus(order, 0);
        order.add("route", null);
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
     * Moves one of the driver's orders by the word the app sends: view (an order being assigned
     * becomes assigned; an offered one becomes assigned if accepted, else goes back to dispatch),
     * in_route, call_out and no_show (marks while in route), start (loaded), finish (complete).
     * Answers the order as it is now.
     */
    private Object update(Request request) {
        JsonObject in = request.json();
        JsonObject order = server.get("orders", in.get("order"));
        JsonObject route = route(request.driver);
        if (route == null || !id(route).equals(string(order, "route")))
            throw new ApiError(404, "Not found.");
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
        } else if (word.equals("call_out") && status == 5) {
            order.addProperty("call_out", true);
        } else if (word.equals("no_show") && status == 5) {
            order.addProperty("no_show", true);
        } else if (word.equals("start") && status == 5) {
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
            JsonObject driver = server.get("drivers", server.get("routes", order.get("route")).get("driver"));
            setStatus(order, 0);
            order.add("route", null);
            JsonObject data = new JsonObject();
            data.add("id", order.get("id"));
            server.push(driver, "auto_decline", data);
            return order;
        }
    }
}
