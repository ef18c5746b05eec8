/*
 * Stand-in for the dispatch server's payment calls (part of DispatchServer): the payment that the
 * driver takes for orders (mobile_pay), what the driver has to bring to the office
 * (driver_payments), and the dispatcher's note that orders are paid (orders_paid).
 */
package dispatch;

import static dispatch.DispatchServer.id;
import static dispatch.DispatchServer.integer;
import static dispatch.DispatchServer.string;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import dispatch.DispatchServer.ApiError;
import dispatch.DispatchServer.Request;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class Payments {

    /** ISIConstants.PaymentMethod. */
    static final int CREDIT_CARD = 1, CHECK = 3, VOUCHER = 4;

    private final DispatchServer server;

    Payments(DispatchServer server) {
        this.server = server;
        server.on("POST", "payments/mobile_pay/", true, this::mobilePay);
        server.on("GET", "payments/driver_payments/", true, this::driverPayments);
    }

    /**
     * PaymentRequest: the driver takes one payment for the listed orders of their routes, each
     * unpaid and taking the method; a card needs the processor's opaque_data, a check its number,
     * a voucher its number where the order is paid by vouchers. Each order keeps the payment and
     * is paid; the reply (PaymentResponse) lists them.
     */
    private Object mobilePay(Request request) {
        JsonObject in = request.json();
        int method = integer(in, "payment_method", 0);
        List<JsonObject> orders = new ArrayList<>();
        for (JsonElement e : in.has("orders") ? in.getAsJsonArray("orders") : new JsonArray()) {
            JsonObject order = server.get("orders", e);
            if (server.orders.driverOf(order.get("route")) != request.driver)
                throw new ApiError(404, "Not found.");
            if (order.get("is_payed").getAsBoolean())
                throw new ApiError(400, "Order #" + id(order) + " is already paid.");
            if (!order.getAsJsonArray("payment_methods").contains(in.get("payment_method")))
                throw new ApiError(400, "Order #" + id(order) + " is not paid this way.");
            if (method == VOUCHER && order.has("pay_by_vouchers") && order.get("pay_by_vouchers").getAsBoolean()
                    && blank(in, "voucher_number"))
                throw new ApiError(400, "A voucher number is required.");
            orders.add(order);
        }
        if (orders.isEmpty())
            throw new ApiError(400, "No order to pay.");
        if (method == CREDIT_CARD && blank(in, "opaque_data") || method == CHECK && blank(in, "check_number"))
            throw new ApiError(400, "The payment is incomplete.");
        JsonArray paid = new JsonArray();
        for (JsonObject order : orders) {
            JsonObject payment = in.deepCopy();
            payment.remove("orders");
            order.add("payment", payment);
            order.addProperty("payment_method", method);
            order.addProperty("is_payed", true);
            paid.add(order.get("id"));
        }
        JsonObject out = new JsonObject();
        out.add("orders", paid);
        return out;
    }

    private static boolean blank(JsonObject o, String field) {
        return string(o, field) == null || string(o, field).trim().isEmpty();
    }

    /**
     * PrivatePayResponse: the paid orders of the driver's route, by payment method (cash 2,
     * check 3: their prices; voucher 4: the number of vouchers).
     */
    private Object driverPayments(Request request) {
        double cash = 0, check = 0;
        int vouchers = 0;
        for (JsonObject order : server.orders.onRoute("orders", request.driver)) {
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

    /**
     * Dispatcher: the orders were paid at the office; they are marked paid and orders_paid goes
     * to the driver of their route with their ids.
     */
    public void ordersPaid(int... orderIds) {
        synchronized (server) {
            Map<JsonObject, JsonArray> byDriver = new IdentityHashMap<>();
            for (int orderId : orderIds) {
                JsonObject order = server.get("orders", orderId);
                order.addProperty("is_payed", true);
                byDriver.computeIfAbsent(server.orders.driverOf(order.get("route")), d -> new JsonArray()).add(orderId);
            }
            byDriver.forEach((driver, orders) -> {
                JsonObject data = new JsonObject();
                data.add("orders", orders);
                server.push(driver, "orders_paid", data);
            });
        }
    }
}
