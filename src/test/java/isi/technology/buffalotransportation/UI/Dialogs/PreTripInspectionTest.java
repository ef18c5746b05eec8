/*
 * Signs in driver jsmith and checks one defect in MaintenanceDialog. The label of btn_next follows
 * the checked items: Submit with none, Report issue(s) with at least one. After the press the
 * dialog closes and the signature dialog opens with the inspection title. The server must then
 * hold exactly one unresolved Brakes ticket for vehicle 12.
 */
package isi.technology.buffalotransportation.UI.Dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import isi.technology.buffalotransportation.DriverApp;
import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.Singleton.SharedPreferencesManager;

import org.junit.Test;

/**
 * J7: at the start of the route MainActivity opens MaintenanceDialog, which lists the inspection
 * items (GET vehicles/maintenance/items/) with those of the vehicle's open tickets (GET
 * vehicles/maintenance/tickets/) greyed out; the checked items become tickets (POST
 * vehicles/maintenance/tickets/) and the driver signs the inspection (kind 8).
 */
public class PreTripInspectionTest extends DriverApp {

    @Test
    public void checkedItemsBecomeTicketsAndTheDriverSigns() throws Exception {
        signIn("HXA1234", "jsmith", "bus-stop-7");
        waitFor(() -> shownDialog(MaintenanceDialog.class) != null);
        RecyclerView defects = shownDialog(MaintenanceDialog.class).findViewById(R.id.recycler_defects);
        Button btn_next = shownDialog(MaintenanceDialog.class).findViewById(R.id.btn_next);
        // The defect list fills after the dialog opens, so rows are read only once there is at
        // least one.
        waitFor(() -> defects.getChildCount() > 0);
        // Van 12 has an open ticket for its headlights.
        assertFalse(row(defects, "Headlights").isEnabled());
        assertEquals("Submit", btn_next.getText().toString());

        // Checking one item is enough to change the button's label.
        row(defects, "Brakes").performClick();
        assertEquals("Report issue(s)", btn_next.getText().toString());
        btn_next.performClick();

        waitFor(() -> shownDialog(SignatureDialog.class) != null);
        assertEquals("Pre-trip inspection signature",
                text(shownDialog(SignatureDialog.class).findViewById(R.id.tv_signature)));
        assertNull(shownDialog(MaintenanceDialog.class));
        assertTrue(SharedPreferencesManager.getInstance().getIsInspection());
        // Exactly one unresolved Brakes ticket is required, so a duplicate post would fail the
        // test.
        assertEquals(1, server.where("maintenance_tickets", "vehicle", 12).stream()
                .filter(ticket -> ticket.get("name").getAsString().equals("Brakes") && !ticket.get("resolved").getAsBoolean())
                .count());
    }
}
