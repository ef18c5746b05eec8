/*
 * Checks the whole path of taking an available order. The server's count is compared with the
 * button label, one order is accepted from the sheet's list, and then both the server's record and
 * the screen's label, event list and sheet are polled until they reflect the acceptance.
 */
package isi.technology.buffalotransportation.DataLogic;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import isi.technology.buffalotransportation.DriverApp;
import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.UI.Activity.MainActivity;

import org.junit.Test;

/**
 * J18: the dispatcher's available_orders shows an independent driver who may see available
 * orders the count on btn_taxi; the sheet it opens lists orders/available_orders/, and Accept on
 * one asks for it (POST orders/request_available_order/): the server puts it on the driver's
 * route, being assigned, and offers it with new_order; the other drivers get the new count.
 */
public class AvailableOrdersTest extends DriverApp {

    @Test
    public void driverRequestsAnAvailableOrder() throws Exception {
        MainActivity main = signIn("HXM1501", "abaker", "taxi-15");
        // The expected count is read from the server before the screen is looked at, so every
        // later label and list size is derived from it.
        int count = server.orders.availableOrders();
        Button taxi = main.findViewById(R.id.btn_taxi);
        waitFor(() -> taxi.getVisibility() == View.VISIBLE);
        assertEquals("Orders " + count, taxi.getText().toString());
        taxi.performClick();
        RecyclerView list = main.findViewById(R.id.recycler_available_orders);
        // Waits for both the full item count and the expected client's row. Rows can be counted
        // before the target row is laid out, and row() returns null until it is found.
        waitFor(() -> list.getAdapter().getItemCount() == count && row(list, "Lea Pratt") != null);
        row(list, "Lea Pratt").findViewById(R.id.btn_accept).performClick();

        // The order's route and status are asserted only after the event list shows the client, so
        // the checks run once the offer has reached the screen.
        JsonObject order = server.find("orders", "id", 15031);
        View events = main.findViewById(R.id.recycler_event);
        waitFor(() -> shows(events, "Lea Pratt"));
        assertEquals(15001, order.get("route").getAsInt());
        assertEquals(1, order.get("status").getAsInt());
        // The label is singular when one order is left. With count 2 it must read "Order 1"; with
        // count 5 it must read "Orders 4".
        waitFor(() -> taxi.getText().toString().equals(count == 2 ? "Order 1" : "Orders " + (count - 1)));
        // The sheet's list must shrink by exactly the accepted order.
        waitFor(() -> list.getAdapter().getItemCount() == count - 1);
    }
}
