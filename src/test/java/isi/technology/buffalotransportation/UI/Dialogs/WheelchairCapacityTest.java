/*
 * Signs in the van driver and waits for the capacity dialog. It taps the plus and minus buttons,
 * checks the counters the dialog shows, and confirms. The counts are then read back from the route
 * record on the fake server, alongside the preference flag that marks the dialog as done. The taps
 * are chosen so the expected values depend on the dialog's own counting.
 */
package isi.technology.buffalotransportation.UI.Dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import isi.technology.buffalotransportation.DriverApp;
import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.Singleton.SharedPreferencesManager;

import org.junit.Test;

/**
 * J9: for a van (vehicle type 1 or 2) MainActivity opens CapacityDialog at the start of the route;
 * the counts the driver sets go to POST routes/set_wheelchairs/ for the route.
 */
public class WheelchairCapacityTest extends DriverApp {

    @Test
    public void theDriverSetsTheWheelchairsOnBoard() throws Exception {
        signIn("HXA1234", "jsmith", "bus-stop-7");
        waitFor(() -> shownDialog(CapacityDialog.class) != null);
        CapacityDialog dialog = shownDialog(CapacityDialog.class);
        // Two adds on the regular counter give 2. The extra counter gets a remove and then an add
        // and must read 1, so the remove's effect (or lack of one) is part of what is checked.
        dialog.findViewById(R.id.btn_add_regular).performClick();
        dialog.findViewById(R.id.btn_add_regular).performClick();
        dialog.findViewById(R.id.btn_remove_extra).performClick();
        dialog.findViewById(R.id.btn_add_extra).performClick();
        assertEquals("2", text(dialog.findViewById(R.id.tv_regular_value)));
        assertEquals("1", text(dialog.findViewById(R.id.tv_extra_value)));

        // Got it sends the counts; the dialog closing is what the next wait keys on.
        dialog.findViewById(R.id.btn_got_it).performClick();

        waitFor(() -> !dialog.isShowing());
        assertTrue(SharedPreferencesManager.getInstance().getCapacityDialog());
        // Route 301 holds the counts as a nested wheelchairs object with regular and extra fields.
        JsonObject wheelchairs = server.find("routes", "id", 301).getAsJsonObject("wheelchairs");
        assertEquals(2, wheelchairs.get("regular").getAsInt());
        assertEquals(1, wheelchairs.get("extra").getAsInt());
    }
}
