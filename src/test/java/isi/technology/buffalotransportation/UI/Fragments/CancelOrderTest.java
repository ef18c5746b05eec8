/*
 * Signs in on a tablet-sized screen and opens the order list. It then cancels one trip twice:
 * first with the permission switched off on the fake server, then with it back on. After that it
 * sends two dispatch pushes that remove the other trips. The row helper and the cancel helper
 * share the activity field. Each step waits on the server record or on the list row disappearing,
 * since both change asynchronously.
 */
package isi.technology.buffalotransportation.UI.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonObject;

import isi.technology.buffalotransportation.DriverApp;
import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.UI.Activity.MainActivity;
import isi.technology.buffalotransportation.UI.Dialogs.ConfirmDialog;
import isi.technology.buffalotransportation.UI.Dialogs.UpdateOrderStatusDialog;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * J13a: from the order list the driver cancels a trip (btn_cancel, ConfirmDialog, POST
 * orders/super_cancel/), refused while the profile lacks can_cancel_orders; dispatch's
 * cancel_order and unassign_order take trips off the list with UpdateOrderStatusDialog. The device
 * is a tablet, tall enough for the list.
 */
@Config(qualifiers = "w800dp-h1280dp")
public class CancelOrderTest extends DriverApp {

    /**
     * Set once by the test and read by both helpers.
     */
    private MainActivity main;

    @Test
    public void driverCancelsAndDispatchTakesTripsOff() throws Exception {
        main = signIn("HXD1304", "rsato", "cancel-13");
        tab(main, 1);
        // The list loads after the tab switch, so the test waits for a known row before working on
        // others.
        waitFor(() -> row("Max Gray") != null);

        // Dispatch has taken the right to cancel away since sign-in: the server refuses.
        JsonObject profile = server.find("drivers", "id", 13004).getAsJsonObject("profile");
        // Changing the server's stored profile takes effect on the next request. The app's copy
        // from sign-in is untouched, which is why the refusal comes from the server.
        profile.addProperty("can_cancel_orders", false);
        cancel("Kai Moss");
        waitFor(() -> main.findViewById(R.id.snackbar_text) != null);
        assertEquals("You do not have permission to cancel orders.", text(main.findViewById(R.id.snackbar_text)));
        // The refused cancel leaves the order's status at 3 on the server.
        assertEquals(3, server.get("orders", 13531).get("status").getAsInt());

        profile.addProperty("can_cancel_orders", true);
        cancel("Kai Moss");
        // The accepted cancel moves order 13531 to status 8. Only after that is the row expected
        // to leave the list.
        waitFor(() -> server.get("orders", 13531).get("status").getAsInt() == 8);
        waitFor(() -> row("Kai Moss") == null);
        assertTrue(ShadowToast.showedToast("Request Success!"));

        server.orders.cancel(13532);
        waitFor(() -> shownDialog(UpdateOrderStatusDialog.class) != null && row("Lea Ford") == null);
        assertEquals("Order #13532 of Lea Ford was canceled!", text(shownDialog(UpdateOrderStatusDialog.class).findViewById(R.id.tv_order_info)));
        // Dismissing this dialog keeps it from satisfying the next wait. The unassign push must
        // raise a dialog of its own.
        shownDialog(UpdateOrderStatusDialog.class).findViewById(R.id.btn_got_it).performClick();

        server.orders.unassign(13533);
        waitFor(() -> shownDialog(UpdateOrderStatusDialog.class) != null && row("Max Gray") == null);
        assertEquals("Order #13533 of Max Gray was unassigned from you!", text(shownDialog(UpdateOrderStatusDialog.class).findViewById(R.id.tv_order_info)));
    }

    /** Cancel on the client's row, and Yes in the dialog that names the client. */
    private void cancel(String client) throws InterruptedException {
        // The confirm dialog's text must end with the client's name, so the tap is known to target
        // the right row.
        row(client).findViewById(R.id.btn_cancel).performClick();
        ConfirmDialog confirm = shownDialog(ConfirmDialog.class);
        assertNotNull(confirm);
        assertTrue(text(confirm.findViewById(R.id.tv_text)).endsWith(" " + client));
        confirm.findViewById(R.id.btn_yes).performClick();
    }

    /** The order list's row of this client's trip, or null. */
    private View row(String client) {
        // Delegates to the harness's row lookup over the order list. It returns null when no row
        // for that client is shown.
        return row(main.findViewById(R.id.recycler_orders), client);
    }
}
