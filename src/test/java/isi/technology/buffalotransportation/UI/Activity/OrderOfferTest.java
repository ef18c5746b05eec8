package isi.technology.buffalotransportation.UI.Activity;

import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import isi.technology.buffalotransportation.DriverApp;
import isi.technology.buffalotransportation.R;

import org.junit.Test;

/**
 * J5: the dispatcher offers orders to an independent driver (new_order, Offered); the event panel
 * shows each with Accept and Decline, which post orders/update_by_driver/: the accepted order is
 * assigned to the driver's route, the declined one goes back to dispatch, and the one whose offer
 * runs out (auto_decline) leaves the panel.
 */
public class OrderOfferTest extends DriverApp {

    @Test
    public void offersAreAcceptedDeclinedOrRunOut() throws Exception {
        MainActivity main = signIn("HXL1202", "lchen", "lake-road-5");
        RecyclerView events = main.findViewById(R.id.recycler_event);

        server.orders.offer(12041, "lchen");
        waitFor(() -> row(events, "7 Pine Ave, Springfield") != null);
        row(events, "7 Pine Ave, Springfield").findViewById(R.id.btn_accept).performClick();
        waitFor(() -> status(12041) == 3 && !texts(events).contains("7 Pine Ave, Springfield"));
        assertTrue(server.get("orders", 12041).get("route").getAsInt() == 12002);

        server.orders.offer(12042, "lchen");
        waitFor(() -> row(events, "9 Oak St, Springfield") != null);
        row(events, "9 Oak St, Springfield").findViewById(R.id.btn_decline).performClick();
        waitFor(() -> status(12042) == 0 && !texts(events).contains("9 Oak St, Springfield"));
        assertTrue(server.get("orders", 12042).get("route").isJsonNull());

        server.orders.offer(12043, "lchen");
        waitFor(() -> row(events, "11 Birch Rd, Springfield") != null);
        server.orders.autoDecline(12043);
        waitFor(() -> !texts(events).contains("11 Birch Rd, Springfield"));
        assertTrue(status(12043) == 0);
    }

    private static int status(int order) {
        return server.get("orders", order).get("status").getAsInt();
    }
}
