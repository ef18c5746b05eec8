/*
 * Stand-in for the dispatch server's payment calls (part of DispatchServer): what the driver has
 * taken in and brings to the office.
 */
package dispatch;

import static dispatch.DispatchServer.id;
import static dispatch.DispatchServer.integer;

import com.google.gson.JsonObject;

import dispatch.DispatchServer.Request;

import java.util.List;

public class Payments {

    private final DispatchServer server;

    Payments(DispatchServer server) {
        this.server = server;
        server.on("GET", "payments/driver_payments/", true, this::driverPayments);
    }

    /**
     * PrivatePayResponse: the paid orders of the driver's route, by payment method (cash 2,
     * check 3: their prices; voucher 4: the number of vouchers).
     */
    private Object driverPayments(Request request) {
        double cash = 0, check = 0;
        int vouchers = 0;
        JsonObject route = server.orders.route(request.driver);
        for (JsonObject order : route == null ? List.<JsonObject>of() : server.where("orders", "route", id(route))) {
            if (!order.get("is_payed").getAsBoolean())
                continue;
            int method = integer(order, "payment_method", 0);
            if (method == 2)
                cash += order.get("price").getAsDouble();
            if (method == 3)
                check += order.get("price").getAsDouble();
            if (method == 4)
                vouchers += integer(order, "vouchers", 0);
        }
        JsonObject out = new JsonObject();
        out.addProperty("cash", cash);
        out.addProperty("check", check);
        out.addProperty("vouchers", vouchers);
        return out;
    }
}
