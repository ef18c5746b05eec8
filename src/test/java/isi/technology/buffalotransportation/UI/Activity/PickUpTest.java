/*
 * Drives one driver's pick-up from start to end by combining three kinds of input: order times
 * written into the server before sign-in, device fixes sent with fixSent, and idle time with
 * idleFor. After each step it reads the event panel, the pick-up panel, toasts and the server's
 * order and file records. The steps depend on their order: the clash question only arises while
 * both pick-ups exist, and fixes are only sent once her pick-up is the next point. The panel needs
 * a fix within the radius plus 30 s, and loading comes after the keep-waiting timer is shown.
 */
package isi.technology.buffalotransportation.UI.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;

import isi.technology.buffalotransportation.DriverApp;
import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.UI.Dialogs.OdometerDialog;
import isi.technology.buffalotransportation.UI.Dialogs.SignatureDialog;
import isi.technology.buffalotransportation.UI.Dialogs.UpdateOrderStatusDialog;
import isi.technology.buffalotransportation.UI.Dialogs.WhereToPayDialog;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * J11 from the event panel and J12, with the odometer's start (J25), the pick-up signature (J26)
 * and the notes in the event panel (J22): a driver whose route has segments waits for the next
 * pick-up (routes/next_point/), goes now (routes/driver_go_now/: the clash list asks about the
 * later client first), and LocationService's checks of the device's fixes against the next point
 * decide when the pick-up panel opens (outside: nothing, second diameter: the pulse only, inside
 * PU_DIAMETER: "pick_up" and, after 30 s, the panel); there the driver calls out, reports a
 * no-show, is told to keep waiting (keep_waiting) and loads the client ("start").
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PickUpTest extends DriverApp {

    /**
     * This is the pick-up point of the next stop. Going north in latitude, 0.02 degree is about
     * 2.2 km, 0.005 degree about 556 m and 0.0001 degree about 11 m.
     */
    private static final double PU_LAT = 42.95, PU_LNG = -78.80;
    private MainActivity main;

    @Test
    public void driverGoesNowAndPicksUpWithinTheRadius() throws Exception {
        // The dispatcher has set the route's pick-ups half an hour and an hour and a half from now.
        pickUpIn(13511, 30);
        pickUpIn(13512, 90);
        // The times are written before sign-in, so the session loads them with the route.
        main = signIn("HXD1302", "pnovak", "pick-13");
        View events = main.findViewById(R.id.recycler_event);

        // The next point: wait for Hana Ito's pick-up, shown with her order's note and her own.
        waitFor(() -> events.findViewById(R.id.btn_go_now) != null, 15_000);
        // The personal note may load later than the panel's buttons, so it is waited for on its
        // own before both notes are read.
        waitFor(() -> events.findViewById(R.id.personal_notes_content).findViewById(R.id.tv_note_message) != null);
        assertEquals("Gate code 4411.", text(events.findViewById(R.id.notes_content).findViewById(R.id.tv_note_message)));
        assertEquals("Hard of hearing, knock loudly.", text(events.findViewById(R.id.personal_notes_content).findViewById(R.id.tv_note_message)));

        // Going now moves Ivan Cole's pick-up earlier, so the panel asks first; No keeps the plan.
        events.findViewById(R.id.btn_go_now).performClick();
        waitFor(() -> events.findViewById(R.id.btn_go_now_no) != null);
        // The question names the later client, whose pick-up going now would move.
        assertTrue(text(events.findViewById(R.id.tv_order_info)).startsWith("Ivan Cole"));
        events.findViewById(R.id.btn_go_now_no).performClick();
        waitFor(() -> events.findViewById(R.id.btn_go_now_no) == null);
        // Answering No leaves her order at the status it had before the question.
        assertEquals(3, server.get("orders", 13511).get("status").getAsInt());

        // Once dispatch has canceled Ivan Cole's trip, nothing clashes: going now is in route at once.
        server.orders.cancel(13512);
        // The cancel reaches the app as an UpdateOrderStatusDialog, and go now has to reappear
        // before it can be pressed again.
        waitFor(() -> shownDialog(UpdateOrderStatusDialog.class) != null);
        waitFor(() -> events.findViewById(R.id.btn_go_now) != null, 15_000);
        events.findViewById(R.id.btn_go_now).performClick();
        waitFor(() -> server.get("orders", 13511).get("status").getAsInt() == 5);

        // The next point is her pick-up now. Far from it nothing happens; in the second diameter
        // the pulse shows, with the reminder that the radius is not reached, but no panel opens.
        View panel = main.findViewById(R.id.order_info_content);
        View pulse = main.findViewById(R.id.fab_show_pop);
        fixSent(PU_LAT + 0.02, PU_LNG);
        // Idling past 30 s shows that no pulse follows a fix this far out.
        idleFor(31);
        assertFalse(pulse.isShown());
        fixSent(PU_LAT + 0.005, PU_LNG);
        waitFor(pulse::isShown, 15_000);
        // The no_a_radius toast goes with the pulse in the second diameter.
        assertTrue(ShadowToast.showedToast(main.getString(R.string.no_a_radius)));
        idleFor(31);
        assertFalse(panel.isShown());

        // Within PU_DIAMETER the pick-up panel opens 30 s later, with the odometer asked for.
        fixSent(PU_LAT + 0.0001, PU_LNG);
        // Each poll idles another 31 s, so the 30 s delay passes whenever the fix gets handled.
        waitFor(() -> {
            idleFor(31);
            return panel.isShown();
        }, 15_000);
        assertTrue(text(panel.findViewById(R.id.tv_order_title)).startsWith("1 customer to Pick Up\n40 Elmwood Ave"));
        OdometerDialog odometer = shownDialog(OdometerDialog.class);
        ((EditText) odometer.findViewById(R.id.edt_odometer)).setText("1200");
        odometer.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> !odometer.isShowing());
        assertEquals(1200, server.get("orders", 13511).get("odometer_start").getAsInt());

        events.findViewById(R.id.btn_call_out).performClick();
        waitFor(() -> server.get("orders", 13511).get("call_out").getAsBoolean());
        // Both the server's call_out flag and the toast are awaited, since either can come last.
        waitFor(() -> ShadowToast.showedToast(main.getString(R.string.call_out_request)));

        // No show: the panel waits for dispatch, who says to keep waiting five minutes.
        events.findViewById(R.id.btn_no_show).performClick();
        // tv_info appearing means the panel is now waiting for dispatch.
        waitFor(() -> events.findViewById(R.id.tv_info) != null);
        assertTrue(server.get("orders", 13511).get("no_show").getAsBoolean());
        server.orders.keepWaiting(13511, 5);
        waitFor(() -> events.findViewById(R.id.tv_timer) != null);
        // The five minutes have already started to run down when the timer is read, so it shows
        // 00:04 followed by some seconds.
        assertTrue(text(events.findViewById(R.id.tv_timer)).startsWith("Keep waiting 00:04:"));

        // She comes: loaded. She owes the fare (where to pay) and signs for the pick-up.
        events.findViewById(R.id.btn_loaded).performClick();
        waitFor(() -> server.get("orders", 13511).get("status").getAsInt() == 6);
        waitFor(() -> shownDialog(SignatureDialog.class) != null);
        // Both dialogs are up at once; the signature dialog is the one acted on.
        assertNotNull(shownDialog(WhereToPayDialog.class));
        SignatureDialog signature = shownDialog(SignatureDialog.class);
        signature.findViewById(R.id.btn_signature).performClick();
        // Confirming with an empty signature only shows a toast, and the dialog stays open for the
        // real signature.
        assertTrue(ShadowToast.showedToast(main.getString(R.string.signature_is_empty)));
        sign(signature.findViewById(R.id.signature_view));
        signature.findViewById(R.id.btn_signature).performClick();
        waitFor(() -> server.find("files", "object_id", 13511) != null);
        JsonObject file = server.find("files", "object_id", 13511);
        assertEquals(10, file.get("kind").getAsInt());
        // The file name ends with the order id and .png, and a size above zero shows that the
        // drawn signature was not empty.
        assertTrue(file.get("name").getAsString().endsWith("_order_13511.png"));
        assertTrue(file.get("size").getAsInt() > 0);
    }

    /**
     * Writes perfect_pu_time on the server's order as local time now plus the given minutes, in
     * MM/dd/yyyy HH:mm form. At 14:07 with 30 minutes it stores 14:37 as the time part. Seconds
     * are dropped, so the stored time is up to 59 s earlier than now plus the minutes.
     */
    private static void pickUpIn(int order, int minutes) {
        server.find("orders", "id", order).addProperty("perfect_pu_time",
                LocalDateTime.now().plusMinutes(minutes).format(DateTimeFormatter.ofPattern("MM/dd/yyyy HH:mm")));
    }

    /** The device gets the fix and LocationService has sent it, and so checked it, on its 5 s tick. */
    private void fixSent(double lat, double lng) throws InterruptedException {
        fix(lat, lng);
        JsonObject vehicle = server.find("vehicles", "id", 13102);
        // Waits until the server's record for vehicle 13102 holds exactly this latitude; the
        // comparison is exact, so it passes only once this very value is recorded.
        waitFor(() -> vehicle.getAsJsonObject("current_coordinates").get("lat").getAsDouble() == lat, 15_000);
        // A short real-time pause and a trivial waitFor let work queued after the send run before
        // the caller asserts.
        Thread.sleep(300);
        waitFor(() -> true);
    }
}
