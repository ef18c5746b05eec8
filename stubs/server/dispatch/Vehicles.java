/*
 * Stand-in for the dispatch server's vehicle calls (part of DispatchServer): the inspection items,
 * the vehicles' maintenance tickets and mileage, and the routes' breaks, which the dispatcher
 * starts and ends (at_break, out_break).
 */
package dispatch;

import static dispatch.DispatchServer.integer;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import dispatch.DispatchServer.ApiError;
import dispatch.DispatchServer.Request;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

public class Vehicles {

    private final DispatchServer server;

    Vehicles(DispatchServer server) {
        this.server = server;
        server.on("GET", "vehicles/maintenance/items/", true, r -> server.page(r, items(r)));
        server.on("GET", "vehicles/maintenance/tickets/", true, r -> server.page(r, tickets(r)));
        server.on("POST", "vehicles/maintenance/tickets/", true, this::addTickets);
        server.on("POST", "vehicles/vehicle_mileage/", true, this::mileage);
        server.on("GET", "vehicles/break/*/", true, this::routeBreak);
        server.on("GET", "vehicles/vehicle/*/", true, r -> server.get("vehicles", r.params.get(0)));
    }

    /** Opens a ticket for each {name, vehicle} of the list; answers them as kept. */
    private Object addTickets(Request request) {
        JsonArray added = new JsonArray();
        for (JsonElement e : request.body.getAsJsonArray()) {
            JsonObject ticket = new JsonObject();
            ticket.addProperty("id", server.nextId("maintenance_tickets"));
            ticket.add("vehicle", server.get("vehicles", e.getAsJsonObject().get("vehicle")).get("id"));
            ticket.add("name", e.getAsJsonObject().get("name"));
            ticket.addProperty("status", 0);
            ticket.addProperty("resolved", false);
            ticket.addProperty("created", LocalDateTime.now().format(Orders.TIME));
            server.list("maintenance_tickets").add(ticket);
            added.add(ticket);
        }
        return added;
    }

    /** Mileage: the vehicle's odometer reading (millage) as the driver read it. */
    private Object mileage(Request request) {
        JsonObject in = request.json();
        server.get("vehicles", in.get("vehicle")).addProperty("millage", integer(in, "mileage", 0));
        return in;
    }

    /** The break state of the route in the path, or a 404. */
    private Object routeBreak(Request request) {
        JsonObject found = server.find("breaks", "route", request.params.get(0));
        if (found == null)
            throw new ApiError(404, "Not found.");
        return found;
    }

    /** Dispatcher: the route's driver goes on break now, for the time the route has left (at_break). */
    public JsonObject atBreak(int routeId) {
        return setBreak(routeId, true, "at_break");
    }

    /** Dispatcher: the route's driver's break ends (out_break). */
    public JsonObject outBreak(int routeId) {
        return setBreak(routeId, false, "out_break");
    }

    private JsonObject setBreak(int routeId, boolean atBreak, String type) {
        synchronized (server) {
            JsonObject state = server.find("breaks", "route", routeId);
            if (atBreak)
                state.addProperty("breaks_left", Math.max(0, integer(state, "breaks_left", 0) - 1));
            state.addProperty("at_break", atBreak);
            state.addProperty("can_go_out_of_break", atBreak);
            state.addProperty("can_go_to_break", !atBreak && integer(state, "breaks_left", 0) > 0);
            server.push(server.orders.driverOf(routeId), type, state);
            return state;
        }
    }

    /** The inspection items; except_oil leaves out the oil change. */
    private List<JsonObject> items(Request request) {
        List<JsonObject> items = new ArrayList<>();
        server.list("maintenance_items").forEach(e -> items.add(e.getAsJsonObject()));
        if (Boolean.parseBoolean(request.query.get("except_oil")))
            items.removeIf(item -> item.has("oil") && item.get("oil").getAsBoolean());
        return items;
    }

    /** The tickets of the vehicle_id in the query, resolved or open as the query asks. */
    private List<JsonObject> tickets(Request request) {
        List<JsonObject> tickets = server.where("maintenance_tickets", "vehicle", request.query.get("vehicle_id"));
        String resolved = request.query.get("resolved");
        if (resolved != null)
            tickets.removeIf(ticket -> !String.valueOf(ticket.get("resolved").getAsBoolean()).equals(resolved));
        return tickets;
    }
}
