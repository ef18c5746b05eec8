/*
 * Follows one signed-in driver from a drop-off to the depot. Device fixes are fed with fix and
 * time is advanced with idleFor, and after each step the test reads both the on-screen panels and
 * the server's records. The order of steps matters: the panel opens only after a fix inside the
 * drop-off radius plus 30 idle seconds. The odometer dialog must be closed before Complete is
 * used. The depot leg starts only once the server cancels the remaining order. The 15 s waits
 * allow for the app's round trips to the server between steps.
 */
package isi.technology.buffalotransportation.UI.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TabWidget;

import com.google.gson.JsonObject;

import isi.technology.buffalotransportation.DriverApp;
import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.UI.Dialogs.AccountingDialog;
import isi.technology.buffalotransportation.UI.Dialogs.OdometerDialog;
import isi.technology.buffalotransportation.UI.Dialogs.SignatureDialog;
import isi.technology.buffalotransportation.UI.Dialogs.UpdateOrderStatusDialog;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * J13 with the odometer's end (J25), the drop-off signature (J26) and the comment as a note (J22),
 * then J11's in route from the event panel and J20a: a driver whose route has segments carries a
 * client to the drop-off that the next point names; inside DO_DIAMETER (not in the second
 * diameter) "drop_off" opens the drop-off panel; completing it as the next point's order is a
 * "finish". The route's last pick-up is due, so the panel says to go; dispatch then cancels it,
 * and with no trip left the next point sends the vehicle to the depot (orders/driver_to_depot/):
 * the order tabs are off until it is there.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DropOffTest extends DriverApp {

    /**
     * This is the drop-off point of the route's next stop. Fixes are offset north of it in
     * latitude, where 0.005 degree is about 556 m and 0.0001 degree about 11 m.
     */
    private static final double DO_LAT = 42.99, DO_LNG = -78.76;

    @Test
    public void driverDropsOffCompletesAndGoesToTheDepot() throws Exception {
        MainActivity main = signIn("HXD1303", "qward", "drop-13");
        View events = main.findViewById(R.id.recycler_event);
        View panel = main.findViewById(R.id.order_info_content);

        // Jon Bell is on board; in the second diameter of his drop-off only the pulse shows.
        fix(DO_LAT + 0.005, DO_LNG);
        waitFor(main.findViewById(R.id.fab_show_pop)::isShown, 15_000);
        // Idling 31 s passes the 30 s delay, so a panel still hidden here shows that the second
        // diameter does not open it.
        idleFor(31);
        assertFalse(panel.isShown());

        // Within DO_DIAMETER the drop-off panel opens 30 s later, with the odometer's end asked for.
        fix(DO_LAT + 0.0001, DO_LNG);
        // Each poll idles another 31 s, so the 30 s delay is passed again whichever poll follows
        // the fix being handled.
        waitFor(() -> {
            idleFor(31);
            return panel.isShown();
        }, 15_000);
        assertTrue(text(panel.findViewById(R.id.tv_order_title))
                .startsWith("1 customer to Drop Off\n2 Sheridan Dr"));
        OdometerDialog odometer = shownDialog(OdometerDialog.class);
        // The input with a trailing point is accepted, and the server reads it back as 1012.
        type(odometer.findViewById(R.id.edt_odometer), "1012.");
        odometer.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> !odometer.isShowing());
        assertEquals(1012, server.get("orders", 13521).get("odometer_end").getAsInt());

        // Complete: the accounting dialog takes a comment and asks for his signature.
        events.findViewById(R.id.btn_complete).performClick();
        AccountingDialog accounting = shownDialog(AccountingDialog.class);
        // The button carries the signature label, and clicking it opens SignatureDialog rather
        // than completing at once.
        assertEquals(main.getString(R.string.signature),
                text(accounting.findViewById(R.id.btn_complete_or_signature)));
        ((EditText) accounting.findViewById(R.id.edt_comment)).setText("Left with his daughter.");
        accounting.findViewById(R.id.btn_complete_or_signature).performClick();
        SignatureDialog signature = shownDialog(SignatureDialog.class);
        sign(signature.findViewById(R.id.signature_view));
        signature.findViewById(R.id.btn_signature).performClick();

        // His order is the next point's, so it is finished, not force-completed.
        waitFor(() -> server.get("orders", 13521).get("status").getAsInt() == 10);
        // The absence of force_completed is what tells a finish apart from a forced completion
        // here.
        assertFalse(server.get("orders", 13521).has("force_completed"));
        JsonObject note = server.find("notes", "object_id", 13521);
        // The comment typed into the accounting dialog is stored as a note on the order.
        assertEquals("Left with his daughter.", note.get("note_text").getAsString());
        assertEquals(13003, note.get("owner").getAsInt());
        // The signature file may reach the server later than the status, so it gets its own wait.
        waitFor(() -> server.find("files", "object_id", 13521) != null);
        assertEquals(1, server.find("files", "object_id", 13521).get("kind").getAsInt());

        // Nora Lind's pick-up is due: the panel says to go and In route is on.
        waitFor(() -> events.findViewById(R.id.btn_in_route) != null && events.findViewById(R.id.btn_in_route).isEnabled(), 15_000);
        assertEquals(main.getString(R.string.it_is_time_to_go_now), text(events.findViewById(R.id.tv_timer)));
        events.findViewById(R.id.btn_in_route).performClick();
        waitFor(() -> server.get("orders", 13522).get("status").getAsInt() == 5);

        // Dispatch cancels it: no trip is left, so the vehicle heads for the depot; the order
        // tabs come back once it is there.
        server.orders.cancel(13522);
        // The cancel reaches the app as an UpdateOrderStatusDialog; the depot request is then
        // checked on the route record.
        waitFor(() -> shownDialog(UpdateOrderStatusDialog.class) != null);
        JsonObject route = server.find("routes", "id", 13303);
        waitFor(() -> route.has("to_depot") && route.get("to_depot").getAsBoolean(), 15_000);
        // Child 1 of the tab widget is the tab checked here; it is disabled while the vehicle
        // heads for the depot.
        View routeTab = ((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(1);
        waitFor(() -> !routeTab.isEnabled(), 15_000);
        // A fix at these coordinates is what re-enables the tab, as the vehicle reaches the depot.
        fix(42.88, -78.87);
        waitFor(routeTab::isEnabled, 15_000);
    }
}
