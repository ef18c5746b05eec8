/*
 * Pushes a multi-load to driver abaker and answers it from the event panel. The panel's
 * recycler_orders holds one row per pick-up address, two here. The answer goes out only once both
 * rows carry a choice. Each order's server record is then checked: accepted orders are on the
 * route, and the declined one has lost its route and multi-load. The last part uses the panel's
 * Loaded button for an order of an earlier multi-load.
 */
package isi.technology.buffalotransportation.UI.CustomeView.MultiLoadView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import isi.technology.buffalotransportation.DriverApp;
import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.UI.Activity.MainActivity;

import org.junit.Test;

/**
 * J16: the dispatcher's multi-load shows MultiOrderView in the event panel, its orders grouped by
 * pick-up address; the independent driver accepts one group and declines the other (POST
 * orders/accept_multiload/ with the accepted orders), and loads the order of an earlier multi-load
 * that waits at its pick-up (POST orders/pickup_multiload/).
 */
public class MultiLoadTest extends DriverApp {

    @Test
    public void driverAnswersAMultiLoadAndLoadsAnOrderOfOne() throws Exception {
        MainActivity main = signIn("HXM1501", "abaker", "taxi-15");
        View events = main.findViewById(R.id.recycler_event);
        server.orders.multiload(15001, "abaker");
        // The inner list is looked up on every check because it is absent before the push and
        // again after the answer.
        waitFor(() -> events.findViewById(R.id.recycler_orders) != null && ((RecyclerView) events.findViewById(R.id.recycler_orders)).getChildCount() == 2);
        RecyclerView groups = (RecyclerView) events.findViewById(R.id.recycler_orders);
        assertEquals("5 Market Sq, Springfield", text(groups.getChildAt(0).findViewById(R.id.tv_order_address)));
        // (?s) lets .* cross line breaks, so both clients of the first address must appear, in
        // this order, in a multi-line text.
        assertTrue(text(groups.getChildAt(0).findViewById(R.id.tv_order_client)).matches("(?s)Eve Park .*Finn Ross .*"));
        assertEquals("9 Lake Rd, Springfield", text(groups.getChildAt(1).findViewById(R.id.tv_order_address)));

        // Once every group is answered, the answer goes out and the view leaves the panel.
        groups.getChildAt(0).findViewById(R.id.btn_accept).performClick();
        groups.getChildAt(1).findViewById(R.id.btn_decline).performClick();
        waitFor(() -> events.findViewById(R.id.recycler_orders) == null);
        // Both orders of the accepted address must carry the same status, route and fake_status on
        // the server.
        for (int id : new int[]{15011, 15012}) {
            JsonObject order = server.find("orders", "id", id);
            assertEquals(3, order.get("status").getAsInt());
            assertEquals(15001, order.get("route").getAsInt());
            assertEquals(3, order.get("fake_status").getAsInt());
        }
        JsonObject declined = server.find("orders", "id", 15013);
        assertEquals(0, declined.get("status").getAsInt());
        // The declined order is left with neither a route nor a multi-load link.
        assertTrue(declined.get("route").isJsonNull() && declined.get("multiload").isJsonNull());

        // Order 15014 waits at its pick-up (keep waiting); Loaded picks it up in its multi-load.
        events.findViewById(R.id.btn_loaded).performClick();
        // The record is fetched once and read again inside waitFor, so server.find must return the
        // stored object that changes in place.
        JsonObject loaded = server.find("orders", "id", 15014);
        waitFor(() -> loaded.get("fake_status").getAsInt() == 6 && events.findViewById(R.id.btn_loaded) == null);
        assertEquals(3, loaded.get("status").getAsInt());
        assertFalse(loaded.get("start_time").isJsonNull());
    }
}
