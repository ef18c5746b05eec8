/*
 * Signs in on vehicle 12 and presses Next in the inspection dialog without checking any item. The
 * vehicle's ticket count is taken before the press and compared after, so any new ticket would
 * show. The inspection flag must be set while no signature dialog appears.
 */
package isi.technology.buffalotransportation.UI.Dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import isi.technology.buffalotransportation.DriverApp;
import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.Singleton.SharedPreferencesManager;

import org.junit.Test;

/** J7 with nothing checked: the inspection ends without a ticket and without a signature. */
public class PreTripInspectionSkipTest extends DriverApp {

    @Test
    public void nothingCheckedEndsTheInspectionWithoutTickets() throws Exception {
        signIn("HXA1234", "jsmith", "bus-stop-7");
        waitFor(() -> shownDialog(MaintenanceDialog.class) != null);
        RecyclerView defects = shownDialog(MaintenanceDialog.class).findViewById(R.id.recycler_defects);
        waitFor(() -> defects.getChildCount() > 0);
        int tickets = server.where("maintenance_tickets", "vehicle", 12).size();

        shownDialog(MaintenanceDialog.class).findViewById(R.id.btn_next).performClick();

        // The dialog closes at once on the press.
        assertNull(shownDialog(MaintenanceDialog.class));
        assertTrue(SharedPreferencesManager.getInstance().getIsInspection());
        // The half-second sleep and the empty wait give a late signature dialog or ticket post
        // time to show, so the absence checks below mean something.
        Thread.sleep(500);
        waitFor(() -> true);
        assertNull(shownDialog(SignatureDialog.class));
        assertEquals(tickets, server.where("maintenance_tickets", "vehicle", 12).size());
    }
}
