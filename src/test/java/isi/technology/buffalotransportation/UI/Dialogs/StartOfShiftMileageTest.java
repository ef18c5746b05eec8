/*
 * Signs a driver in through the DriverApp harness, waits for the start-of-shift mileage dialog and
 * works it the way a driver would. Each check waits on the dialog, the shared preferences
 * singleton or the fake server's vehicle record. The harness's waitFor is used because the dialog
 * opens and closes off the test's own call path. The order matters: the empty-field refusal is
 * checked first, then the typed reading, so the one dialog instance is reused throughout.
 */
package isi.technology.buffalotransportation.UI.Dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import com.google.android.material.textfield.TextInputLayout;

import isi.technology.buffalotransportation.DriverApp;
import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.Singleton.SharedPreferencesManager;

import org.junit.Test;

/**
 * J8: at the start of the route MainActivity opens MileageDialog; an empty field is refused, the
 * field takes whole numbers, the reading goes to POST vehicles/vehicle_mileage/ and sets
 * IS_MILEAGE.
 */
public class StartOfShiftMileageTest extends DriverApp {

    @Test
    public void theDriverEntersTheVehiclesMileage() throws Exception {
        signIn("HXA1234", "jsmith", "bus-stop-7");
        // The dialog appears some time after sign-in, so shownDialog is only called once waitFor
        // has seen it. A direct call could return null.
        waitFor(() -> shownDialog(MileageDialog.class) != null);
        MileageDialog dialog = shownDialog(MileageDialog.class);
        Button btn_confirm = dialog.findViewById(R.id.btn_confirm);
        // With an empty field the confirm button starts disabled, and the input layout already
        // carries its error text.
        assertFalse(btn_confirm.isEnabled());
        assertEquals("Enter the mileage", ((TextInputLayout) dialog.findViewById(R.id.til_mileage)).getError().toString());
        btn_confirm.performClick();
        // The sleep and a condition that is met at once give anything the tap queued time to run.
        // The checks that follow can then prove nothing changed.
        Thread.sleep(300);
        waitFor(() -> true);
        assertTrue(dialog.isShowing());
        assertFalse(SharedPreferencesManager.getInstance().getIsMileage());

        // The field takes whole numbers, as the dialog reads them: no decimal point goes in.
        type(dialog.findViewById(R.id.edt_mileage), "84302.");
        // The trailing point never reaches the field, so its text is the bare whole number.
        assertEquals("84302", text(dialog.findViewById(R.id.edt_mileage)));
        waitFor(btn_confirm::isEnabled);
        btn_confirm.performClick();

        waitFor(() -> !dialog.isShowing());
        assertTrue(SharedPreferencesManager.getInstance().getIsMileage());
        // The server stores the reading as an integer under "millage" on vehicle 12.
        assertEquals(84302, server.find("vehicles", "id", 12).get("millage").getAsInt());
    }
}
