/*
 * Checks the break flow for one signed-in driver against the server that the test drives. First
 * the break countdown in tv_break is checked, then the server's out_break and at_break pushes for
 * route 14001 are sent in turn. After each push the test waits for tv_break to change visibility,
 * then reads both the info dialog's text and the server's breaks record for the route.
 */
package isi.technology.buffalotransportation.UI.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import isi.technology.buffalotransportation.DriverApp;
import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.UI.Dialogs.InfoDialog;

import org.junit.Test;

/**
 * J27: GET vehicles/break/{route}/ at the start shows the break's countdown in tv_break; the
 * dispatcher's out_break and at_break pushes end and start a break with their dialogs.
 */
public class BreakTest extends DriverApp {

    @Test
    public void theBreakCountsDownAndTheDispatcherEndsAndStartsIt() throws Exception {
        MainActivity main = signIn("HXK1400", "kwright", "home-14");
        TextView tv_break = main.findViewById(R.id.tv_break);
        waitFor(() -> tv_break.getVisibility() == View.VISIBLE);
        // Advancing 65 s takes the countdown more than a minute down, and the regex leaves the
        // last digit free, so anything from 13:50 to 13:59 matches a second or two of drift.
        idleFor(65);
        assertTrue(tv_break.getText().toString(), tv_break.getText().toString().matches("Break left: 13:5\\d"));

        server.vehicles.outBreak(14001);
        waitFor(() -> tv_break.getVisibility() == View.GONE);
        assertEquals("Your break is now over", info());
        assertFalse(server.find("breaks", "route", 14001).get("at_break").getAsBoolean());
        // The dialog is dismissed here so that the next info() call cannot return this dialog's
        // text.
        shownDialog(InfoDialog.class).findViewById(R.id.btn_got_it).performClick();

        server.vehicles.atBreak(14001);
        waitFor(() -> tv_break.getVisibility() == View.VISIBLE);
        assertEquals("A 00:15 break has been scheduled for you. This break will begin now.", info());
        assertTrue(server.find("breaks", "route", 14001).get("at_break").getAsBoolean());
        // Starting the break leaves the route with no breaks left.
        assertEquals(0, server.find("breaks", "route", 14001).get("breaks_left").getAsInt());
    }

    /**
     * Waits until an InfoDialog is shown with non-empty tv_info text, so a dialog shown before its
     * message is filled in is not read as empty, then returns that text.
     */
    private String info() throws InterruptedException {
        waitFor(() -> shownDialog(InfoDialog.class) != null
                && !text(shownDialog(InfoDialog.class).findViewById(R.id.tv_info)).isEmpty());
        return text(shownDialog(InfoDialog.class).findViewById(R.id.tv_info));
    }
}
