/*
 * Signs in a driver for whom img_dispatch is visible, opens the will-call list from it and
 * dispatches its one order, Max Quinn's. It then waits until the list is empty and the event list
 * shows the client. Last, it checks that the server moved order 15041 to status 1 on route 15001.
 */
package isi.technology.buffalotransportation.UI.Fragments;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import isi.technology.buffalotransportation.DriverApp;
import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.UI.Activity.MainActivity;

import org.junit.Test;

/**
 * J19: img_dispatch, shown to an independent driver without segments who manages will-calls,
 * opens DispatchOrdersFragment over the driver's will-calls (POST orders/future_orders/
 * {will_calls: true}); Dispatch sends one now to the driver's route (POST
 * orders/dispatch_now_by_driver/), which leaves the list and comes back as a new order.
 */
public class WillCallDispatchTest extends DriverApp {

    @Test
    public void driverDispatchesAWillCall() throws Exception {
        MainActivity main = signIn("HXM1501", "abaker", "taxi-15");
        assertEquals(View.VISIBLE, main.findViewById(R.id.img_dispatch).getVisibility());
        main.findViewById(R.id.img_dispatch).performClick();
        // The list in the child slot exists only after the will-call fragment is added, so it is
        // awaited before it is kept.
        waitFor(() -> main.findViewById(R.id.fragment_content_child).findViewById(R.id.recycler_orders) != null);
        RecyclerView willCalls = main.findViewById(R.id.fragment_content_child).findViewById(R.id.recycler_orders);
        // Counts laid-out children rather than adapter items, so the row view can be read directly
        // at index 0.
        waitFor(() -> willCalls.getChildCount() == 1);
        View row = willCalls.getChildAt(0);
        assertEquals("Max Quinn", text(row.findViewById(R.id.tv_preview_name)));
        assertEquals(View.VISIBLE, row.findViewById(R.id.btn_dispatch).getVisibility());
        row.findViewById(R.id.btn_dispatch).performClick();

        JsonObject order = server.find("orders", "id", 15041);
        View events = main.findViewById(R.id.recycler_event);
        // One wait covers both effects, because the row leaving the list and the new order showing
        // among the events may happen in either order.
        waitFor(() -> willCalls.getChildCount() == 0 && shows(events, "Max Quinn"));
        assertEquals(1, order.get("status").getAsInt());
        assertEquals(15001, order.get("route").getAsInt());
    }
}
