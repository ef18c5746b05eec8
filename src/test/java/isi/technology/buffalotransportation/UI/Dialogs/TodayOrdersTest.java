/*
 * Signs in a driver without segments and first pushes available orders. It then opens the menu and
 * taps its third entry, so the request for today's orders goes out from the menu. The result is
 * checked in three places: the offers in the main screen's event list, the orders' records on the
 * fake server, and the visibility of the taxi button and bottom sheet.
 */
package isi.technology.buffalotransportation.UI.Dialogs;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import isi.technology.buffalotransportation.DriverApp;
import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.UI.Activity.MainActivity;

import org.junit.Test;

/**
 * J20: an independent driver without segments finds "Today's orders" in MenuDialog; it asks for
 * them (POST orders/request_today_orders/) and the route's pre-assigned orders come as offers
 * (new_order). This driver may not see available orders: the available_orders push, sent before,
 * leaves btn_taxi and the sheet hidden.
 */
public class TodayOrdersTest extends DriverApp {

    @Test
    public void driverAsksForTodaysOrders() throws Exception {
        MainActivity main = signIn("HXM1502", "cdunn", "legs-15");
        // The push is sent before the menu is used. The closing visibility checks therefore show
        // it left the button and sheet hidden, rather than never having arrived.
        server.orders.availableOrders();
        main.findViewById(R.id.img_menu).performClick();
        RecyclerView menu = shownDialog(MenuDialog.class).findViewById(R.id.recycler_menu);
        // The menu list fills asynchronously. The test needs all three rows laid out before
        // reading the third (index 2).
        waitFor(() -> menu.getChildCount() == 3);
        assertEquals("Today's orders", text(menu.getChildAt(2).findViewById(R.id.tv_menu)));
        menu.getChildAt(2).performClick();

        View events = main.findViewById(R.id.recycler_event);
        // The event list is searched by the shown text, so both offers must be bound before the
        // server checks run.
        waitFor(() -> shows(events, "Nia Reyes") && shows(events, "Otto Shaw"));
        for (int id : new int[]{15051, 15052}) {
            // Both pre-assigned orders, 15051 and 15052, end with status 2 and route 15002 on the
            // server.
            assertEquals(2, server.find("orders", "id", id).get("status").getAsInt());
            assertEquals(15002, server.find("orders", "id", id).get("route").getAsInt());
        }
        assertEquals(View.GONE, main.findViewById(R.id.btn_taxi).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.bottom_sheet).getVisibility());
    }
}
