/*
 * Pushes a run leg of two orders to driver cdunn, accepts it through the independent-driver
 * content, and checks both orders on the server. A second leg is then pushed and unassigned before
 * any answer. The test waits for its view to leave the panel, then checks that the server cleared
 * order 15023's route and the leg's route.
 */
package isi.technology.buffalotransportation.UI.CustomeView.RunLegView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import isi.technology.buffalotransportation.DriverApp;
import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.UI.Activity.MainActivity;

import org.junit.Test;

/**
 * J17: the dispatcher's new_run_leg shows RunLegView with the leg's orders and, for an
 * independent driver, Accept and Decline; Accept confirms the leg (POST orders/accept_run_leg/).
 * A leg the dispatcher takes back (unassign_run_leg) leaves the panel.
 */
public class RunLegTest extends DriverApp {

    @Test
    public void driverConfirmsARunLegAndLosesOneTakenBack() throws Exception {
        MainActivity main = signIn("HXM1502", "cdunn", "legs-15");
        View events = main.findViewById(R.id.recycler_event);
        server.orders.newRunLeg(15001, "cdunn");
        waitFor(() -> events.findViewById(R.id.recycler_orders) != null && ((RecyclerView) events.findViewById(R.id.recycler_orders)).getChildCount() == 2);
        RecyclerView orders = (RecyclerView) events.findViewById(R.id.recycler_orders);
        assertEquals("5 Market Sq, Springfield", text(orders.getChildAt(0).findViewById(R.id.tv_order_address)));
        // btn_view is hidden for this driver, so the leg is answered only through the
        // independent-driver buttons.
        assertEquals(View.GONE, events.findViewById(R.id.btn_view).getVisibility());
        // Accept is found under btn_independent_content, the container that holds Accept and
        // Decline.
        events.findViewById(R.id.btn_independent_content).findViewById(R.id.btn_accept).performClick();
        waitFor(() -> events.findViewById(R.id.recycler_orders) == null);
        for (int id : new int[]{15021, 15022}) {
            assertEquals(3, server.find("orders", "id", id).get("status").getAsInt());
            assertEquals(15002, server.find("orders", "id", id).get("route").getAsInt());
        }

        server.orders.newRunLeg(15002, "cdunn");
        // The second leg must be on screen before it is unassigned, or the later wait for its
        // removal would pass at once.
        waitFor(() -> events.findViewById(R.id.recycler_orders) != null);
        server.orders.unassignRunLeg(15002);
        waitFor(() -> events.findViewById(R.id.recycler_orders) == null);
        JsonObject takenBack = server.find("orders", "id", 15023);
        assertEquals(0, takenBack.get("status").getAsInt());
        assertTrue(takenBack.get("route").isJsonNull() && server.find("run_legs", "id", 15002).get("route").isJsonNull());
    }
}
