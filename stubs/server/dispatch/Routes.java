/*
 * Stand-in for the dispatch server's route calls (part of DispatchServer): the wheelchairs the
 * driver's route carries and whether its vehicle goes home with the driver.
 */
package dispatch;

import static dispatch.DispatchServer.integer;

import com.google.gson.JsonObject;

import dispatch.DispatchServer.ApiError;
import dispatch.DispatchServer.Request;

public class Routes {

    private final DispatchServer server;

    Routes(DispatchServer server) {
        this.server = server;
        server.on("POST", "routes/set_wheelchairs/", true, this::setWheelchairs);
        server.on("POST", "routes/vehicle_to_home/", true, this::vehicleToHome);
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
}
