/*
 * Stand-in for the dispatch server's accounts calls (part of DispatchServer): the driver's login,
 * profile and logout, password recovery and change, the assistant's and attendant's login and
 * logout, and the dispatcher's pushes that start or end them (set_driver among them).
 */
package dispatch;

import static dispatch.DispatchServer.frame;
import static dispatch.DispatchServer.id;
import static dispatch.DispatchServer.integer;
import static dispatch.DispatchServer.same;
import static dispatch.DispatchServer.string;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import dispatch.DispatchServer.ApiError;
import dispatch.DispatchServer.Request;

import java.security.SecureRandom;
import java.util.UUID;

/**
 * Serves the driver and staff account calls over the shared JSON state of DispatchServer. The
 * constructor registers each route with server.on, passing true on every route whose handler uses
 * request.driver, and the handlers change driver, assistant, attendant, route and vehicle objects
 * in place. An account gets a dashless random UUID token at sign-in when it has none, and its
 * token is set to null at logout. The public dispatcher methods lock on the server before changing
 * state and pushing frames, so they don't interleave with each other.
 */
public class Accounts {

    private final DispatchServer server;
    private final SecureRandom random = new SecureRandom();

    Accounts(DispatchServer server) {
        this.server = server;
        server.on("POST", "accounts/personal_login/", false, this::login);
        server.on("GET", "accounts/profile/*/", true, r -> profile(server.get("drivers", r.params.get(0))));
        server.on("POST", "accounts/create_recovery_code/", false, this::createRecoveryCode);
        server.on("POST", "accounts/reset_password/", false, this::resetPassword);
        server.on("POST", "accounts/change_own_password/", true, r -> {
            r.driver.add("password", r.json().get("new_password"));
            r.driver.addProperty("password_change_required", false);
            return null;
        });
        server.on("POST", "accounts/training_video_seen/", true, r -> {
            r.driver.getAsJsonObject("profile").addProperty("training_video_seen", true);
            return null;
        });
        server.on("POST", "accounts/personal_logout/", true, this::personalLogout);
        for (String kind : new String[]{"assistant", "attendant"}) {
            server.on("POST", "accounts/" + kind + "_login/", false, r -> staffLogin(kind, r));
            server.on("POST", "accounts/" + kind + "_logout/", false, r -> {
                leave(server.authorize(kind + "s", r.authorization));
                return new JsonObject();
            });
        }
    }

    /** Logout (next_start, logout_text): the driver's token stops working; LogoutResponse is empty. */
    private Object personalLogout(Request request) {
        request.driver.add("next_start", request.json().get("next_start"));
        request.driver.add("token", JsonNull.INSTANCE);
        return new JsonObject();
    }

    /**
     * An assistant's or attendant's login (kind) with the driver's route and vehicle: checks the
     * password, refused as the driver's is, and answers LoginResponse with the account under its
     * kind.
     */
    private Object staffLogin(String kind, Request request) {
        JsonObject in = request.json();
        JsonObject staff = server.find(kind + "s", "username", string(in, kind));
        if (staff == null || !staff.get("password").getAsString().equals(string(in, kind + "_password")))
            throw new ApiError(400, "Unable to log in with provided credentials.");
        return staffOut(kind, join(staff, server.get("routes", in.get("route"))));
    }

    /** The assistant or attendant takes a token and rides on the route. */
    private JsonObject join(JsonObject staff, JsonObject route) {
        if (string(staff, "token") == null)
            staff.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        staff.add("route", route.get("id"));
        return staff;
    }

    /** The assistant or attendant leaves the route; the token no longer works. Answers the route. */
    private JsonObject leave(JsonObject staff) {
        JsonObject route = server.get("routes", staff.get("route"));
        staff.add("route", JsonNull.INSTANCE);
        staff.add("token", JsonNull.INSTANCE);
        return route;
    }

    /** {kind: LoginAssistant or LoginAttendant}, the attendant's name as full_name. */
    private static JsonObject staffOut(String kind, JsonObject staff) {
        JsonObject out = new JsonObject();
        for (String field : new String[]{"token", "username", "first_name", "last_name", "avatar"})
            out.add(field, staff.get(field));
        out.addProperty("full_name", string(staff, "first_name") + " " + string(staff, "last_name"));
        JsonObject response = new JsonObject();
        response.add(kind, out);
        return response;
    }

    /** Dispatcher: logs the assistant or attendant (kind) in on the driver's route; pushes login_{kind}. */
    public void login(String kind, String username, String driver) {
        synchronized (server) {
            JsonObject to = server.find("drivers", "username", driver);
            JsonObject staff = join(server.find(kind + "s", "username", username), server.orders.route(to));
            server.push(to, "login_" + kind, staffOut(kind, staff));
        }
    }

    /** Dispatcher: logs the assistant or attendant (kind) out; pushes logout_{kind} to the route's driver. */
    public void logout(String kind, String username) {
        synchronized (server) {
            JsonObject route = leave(server.find(kind + "s", "username", username));
            server.push(server.get("drivers", route.get("driver")), "logout_" + kind, new JsonObject());
        }
    }

    /**
     * Dispatcher: unset_driver takes the driver off the tablet, and the token no longer works;
     * with ready, unset_driver_ready asks the driver to log out now.
     */
    public void unsetDriver(String username, boolean ready) {
        synchronized (server) {
            JsonObject driver = server.find("drivers", "username", username);
            server.push(driver, ready ? "unset_driver_ready" : "unset_driver", new JsonObject());
            if (!ready)
                driver.add("token", JsonNull.INSTANCE);
        }
    }

    /** Dispatcher: the driver is back at the depot and is logged out in so many minutes (depot_prepare_logout). */
    public void prepareLogout(String username, int minutes) {
        synchronized (server) {
            JsonObject wait = new JsonObject();
            wait.addProperty("wait_time", minutes);
            server.push(server.find("drivers", "username", username), "depot_prepare_logout", wait);
        }
    }

    /**
     * Checks the driver's password, takes the vehicle the request names (vehicle id, QR code or
     * plate), else the one the tablet is paired with, else the route's, and signs the driver in.
     */
    private Object login(Request request) {
        JsonObject in = request.json();
        JsonObject driver = server.find("drivers", "username", string(in, "driver"));
        if (driver == null || !driver.get("password").getAsString().equals(string(in, "driver_password")))
            throw new ApiError(400, "Unable to log in with provided credentials.");
        JsonObject route = server.orders.route(driver);
        JsonObject vehicle = integer(in, "vehicle", 0) != 0 ? server.find("vehicles", "id", in.get("vehicle")) : null;
        if (vehicle == null)
            vehicle = server.find("vehicles", "qr_code", string(in, "qr_code"));
        if (vehicle == null)
            vehicle = server.find("vehicles", "plate", string(in, "plate"));
        if (vehicle == null)
            vehicle = server.find("vehicles", "device_imei", string(in, "device_imei"));
        if (vehicle == null && route != null)
            vehicle = server.find("vehicles", "id", route.get("vehicle"));
        if (route == null || vehicle == null)
            throw new ApiError(400, "No route or vehicle for this driver today.");
        return signIn(driver, route, vehicle);
    }

    /**
     * Puts the driver and the route on the vehicle, gives the driver a token if none yet, and
     * answers as LoginResponse reads it: the driver with token and content types, and the route.
     */
    private JsonObject signIn(JsonObject driver, JsonObject route, JsonObject vehicle) {
        route.add("vehicle", vehicle.get("id"));
        driver.add("vehicle", vehicle.get("id"));
        if (string(driver, "token") == null)
            driver.addProperty("token", UUID.randomUUID().toString().replace("-", ""));

        JsonObject out = new JsonObject();
        for (String field : new String[]{"id", "username", "first_name", "token", "has_signature",
                "authorize_login_id", "authorize_client_key", "password_change_required"})
            out.add(field, driver.get(field));
        out.add("profile_id", driver.getAsJsonObject("profile").get("id"));
        out.add("vehicle_id", vehicle.get("id"));
        out.add("content_types", server.data.get("content_types"));
        JsonArray unconfirmed = new JsonArray();
        for (JsonObject r : server.where("routes", "driver", id(driver)))
            if (!r.get("confirmed").getAsBoolean())
                unconfirmed.add(idOnly(r));
        out.add("unconfirmed_routes", unconfirmed);

        JsonObject response = new JsonObject();
        response.add("driver", out);
        JsonObject routeOut = idOnly(route);
        routeOut.add("with_segments", route.get("with_segments"));
        response.add("route", routeOut);
        response.addProperty("delay", false);
        response.addProperty("force", false);
        return response;
    }

    /**
     * Dispatcher: sets the driver on the vehicle and pushes set_driver, with the login reply as its
     * data, to the tablet paired with the vehicle, which signs the driver in without a password.
     */
    public JsonObject setDriver(String username, int vehicleId) {
        synchronized (server) {
            JsonObject driver = server.find("drivers", "username", username);
            JsonObject vehicle = server.get("vehicles", vehicleId);
            JsonObject frame = frame("set_driver");
            frame.add("data", signIn(driver, server.orders.route(driver), vehicle));
            server.send(session -> same(vehicle.get("device_imei"), session.device), frame);
            return frame;
        }
    }

    /** Makes a six-digit code for the account and keeps it; the code goes out by SMS or email. */
    private Object createRecoveryCode(Request request) {
        JsonObject driver = server.find("drivers", "username", string(request.json(), "username"));
        if (driver == null)
            throw new ApiError(400, "No account with this user name.");
        driver.addProperty("recovery_code", String.format("%06d", random.nextInt(1_000_000)));
        return null;
    }

    /** Sets the new password if the code is the one kept for the account; the code is then used up. */
    private Object resetPassword(Request request) {
        JsonObject in = request.json();
        JsonObject driver = server.find("drivers", "username", string(in, "username"));
        if (driver == null || string(driver, "recovery_code") == null
                || !string(driver, "recovery_code").equals(string(in, "recovery_code")))
            throw new ApiError(400, "Wrong recovery code.");
        driver.add("password", in.get("new_password"));
        driver.remove("recovery_code");
        return null;
    }

    private static JsonObject idOnly(JsonObject o) {
        JsonObject out = new JsonObject();
        out.add("id", o.get("id"));
        return out;
    }

    /** UserProfile: the account's fields and its profile, whose vehicle_detail is the driver's vehicle now. */
    JsonObject profile(JsonObject driver) {
        JsonObject out = new JsonObject();
        for (String field : new String[]{"id", "first_name", "last_name", "username", "avatar"})
            out.add(field, driver.get(field));
        JsonObject profile = driver.getAsJsonObject("profile").deepCopy();
        profile.add("vehicle_detail", server.find("vehicles", "id", driver.get("vehicle")));
        out.add("profile", profile);
        return out;
    }
}
