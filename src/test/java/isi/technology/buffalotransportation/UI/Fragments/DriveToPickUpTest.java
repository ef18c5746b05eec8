package isi.technology.buffalotransportation.UI.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import isi.technology.buffalotransportation.DriverApp;
import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.Singleton.OrdersSingleton;
import isi.technology.buffalotransportation.UI.Activity.MainActivity;
import isi.technology.buffalotransportation.UI.Dialogs.AccountingDialog;
import isi.technology.buffalotransportation.UI.Dialogs.InfoDialog;
import isi.technology.buffalotransportation.UI.Dialogs.RedispatchOrderDialog;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * J11 from the order list (OrdersFragment) of a driver whose route has no segments and who may
 * have one trip on at a time (single_load_only): the trip on board is completed first, from the
 * list and within the radius of its drop-off, by orders/force_complete/ since no next point names
 * it (J13), with no comment, which goes as a blank note (J22); then in route, navigate (the map
 * tab) and the hand-off to Google's navigation, while the other trip stays blocked. At the pick-up
 * the client is a no-show that dispatch approves (J12: no_show_approve, RedispatchOrderDialog); the
 * other client is loaded at his pick-up ("start") and his trip's detail shows its order's and his
 * own notes (J22). The device is a tablet, tall enough for the list.
 */
@Config(qualifiers = "w800dp-h1280dp")
public class DriveToPickUpTest extends DriverApp {

    private MainActivity main;

    @Test
    public void driverWorksTheOrderListOneTripAtATime() throws Exception {
        server.commons.tabletSetting("mobile_can_use_google_maps", true);
        main = signIn("HXD1301", "tlopez", "list-13");
        tab(main, 1);
        waitFor(() -> row("Finn Ross") != null);

        // Gina Hale is on board, so Ella Park's trip may not start yet.
        row("Ella Park").findViewById(R.id.btn_in_route).performClick();
        oneTripAtATime();
        row("Ella Park").findViewById(R.id.btn_navigate_to).performClick();
        oneTripAtATime();
        assertEquals(3, server.get("orders", 13501).get("status").getAsInt());

        // Completing is checked against her drop-off: away from it nothing is sent.
        row("Gina Hale").findViewById(R.id.btn_complete).performClick();
        assertTrue(ShadowToast.showedToast(main.getString(R.string.no_a_radius)));
        assertNull(shownDialog(AccountingDialog.class));
        fix(42.905, -78.855);
        Thread.sleep(600); // Complete drops a second tap within 500 ms
        row("Gina Hale").findViewById(R.id.btn_complete).performClick();
        AccountingDialog accounting = shownDialog(AccountingDialog.class);
        accounting.findViewById(R.id.btn_complete_or_signature).performClick();
        waitFor(() -> server.get("orders", 13503).get("status").getAsInt() == 10);
        assertTrue(server.get("orders", 13503).get("force_completed").getAsBoolean());
        assertEquals("", server.find("notes", "object_id", 13503).get("note_text").getAsString());

        // Now Ella Park's trip: in route, navigate (the map) and Google's navigation to her pick-up.
        waitFor(() -> row("Gina Hale") == null);
        row("Ella Park").findViewById(R.id.btn_in_route).performClick();
        waitFor(() -> server.get("orders", 13501).get("status").getAsInt() == 5);
        waitFor(() -> status("Ella Park").equals("In route"));
        row("Ella Park").findViewById(R.id.btn_navigate_to).performClick();
        assertEquals(0, ((TabHost) main.findViewById(R.id.tabhost)).getCurrentTab());
        tab(main, 1);
        waitFor(() -> row("Ella Park") != null);
        row("Ella Park").findViewById(R.id.img_navigate_to_google).performClick();
        Intent google = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, google.getAction());
        assertEquals("google.navigation:q=42.91,-78.85", google.getDataString());
        assertEquals("com.google.android.apps.maps", google.getPackage());

        // Meanwhile Finn Ross's trip stays blocked.
        row("Finn Ross").findViewById(R.id.btn_in_route).performClick();
        oneTripAtATime();
        assertEquals(3, server.get("orders", 13502).get("status").getAsInt());

        // At her pick-up Ella Park does not come; dispatch approves the no-show and re-dispatches.
        fix(42.91, -78.85);
        row("Ella Park").findViewById(R.id.btn_no_show).performClick();
        waitFor(() -> server.get("orders", 13501).get("no_show").getAsBoolean());
        // Dispatch answers once the app holds the server's answer; an answer that came after the
        // approval would put her trip back on the list.
        waitFor(() -> OrdersSingleton.getInstance().findOrderById(13501) != null
                && OrdersSingleton.getInstance().findOrderById(13501).isNo_show());
        server.orders.noShowApprove(13501);
        waitFor(() -> shownDialog(RedispatchOrderDialog.class) != null);
        assertEquals("Order Ella Park was Re-dispatch!", text(shownDialog(RedispatchOrderDialog.class).findViewById(R.id.tv_order_info)));
        waitFor(() -> row("Ella Park") == null);
        assertEquals(9, server.get("orders", 13501).get("status").getAsInt());

        // No trip is on now: at Finn Ross's pick-up he is loaded straight from the list.
        fix(42.93, -78.83);
        row("Finn Ross").findViewById(R.id.btn_loaded).performClick();
        waitFor(() -> server.get("orders", 13502).get("status").getAsInt() == 6);

        // His order's detail shows the order's note and his own.
        waitFor(() -> status("Finn Ross").equals("Loaded"));
        row("Finn Ross").findViewById(R.id.order_preview_content).performClick();
        waitFor(() -> main.findViewById(R.id.personal_notes_content) != null
                && main.findViewById(R.id.personal_notes_content).findViewById(R.id.tv_note_message) != null
                && main.findViewById(R.id.notes_content).findViewById(R.id.tv_note_message) != null);
        assertEquals("Call on arrival, side door.", note(R.id.notes_content));
        assertEquals("Walks with a cane.", note(R.id.personal_notes_content));
    }

    /** The info dialog says that only one trip may be on; the driver taps Got it. */
    private void oneTripAtATime() throws InterruptedException {
        InfoDialog info = shownDialog(InfoDialog.class);
        TextView text = info.findViewById(R.id.tv_info);
        waitFor(() -> text.getText().toString().equals(main.getString(R.string.covid19)));
        info.findViewById(R.id.btn_got_it).performClick();
        assertNull(shownDialog(InfoDialog.class));
    }

    /** The order list's row of this client's trip, or null. */
    private View row(String client) {
        return row(main.findViewById(R.id.recycler_orders), client);
    }

    private String status(String client) {
        return text(row(client).findViewById(R.id.tv_preview_status));
    }

    private String note(int container) {
        return text(main.findViewById(container).findViewById(R.id.tv_note_message));
    }
}
