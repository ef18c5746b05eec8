/*
 * Stand-in for the dispatch server's vehicle calls (part of DispatchServer): the inspection items,
 * the vehicles' maintenance tickets and the routes' breaks.
 */
package dispatch;

import com.google.gson.JsonObject;

import dispatch.DispatchServer.ApiError;
import dispatch.DispatchServer.Request;

import java.util.ArrayList;
import java.util.List;

public class Vehicles {

    private final DispatchServer server;

    Vehicles(DispatchServer server) {
        this.server = server;
        server.on("GET", "vehicles/maintenance/items/", true, r -> server.page(r, items(r)));
        server.on("GET", "vehicles/maintenance/tickets/", true, r -> server.page(r, tickets(r)));
        server.on("GET", "vehicles/break/*/", true, this::routeBreak);
        server.on("GET", "vehicles/vehicle/*/", true, r -> server.get("vehicles", r.params.get(0)));
    }

    /** The break state of the route in the path, or a 404. */
    private Object routeBreak(Request request) {
        JsonObject found = server.find("breaks", "route", request.params.get(0));
        if (found == null)
            throw new ApiError(404, "Not found.");
        return found;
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
