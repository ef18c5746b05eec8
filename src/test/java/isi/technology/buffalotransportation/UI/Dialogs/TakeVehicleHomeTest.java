/*
 * Signs in as an office driver whose first prompt is the take-home question, rather than the
 * capacity dialog. Answers yes, then waits for the success toast. It checks both sides: the local
 * flag that records the dialog was handled, and the route record on the fake server.
 */
package isi.technology.buffalotransportation.UI.Dialogs;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import isi.technology.buffalotransportation.DriverApp;
import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.Singleton.SharedPreferencesManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * J10: an office driver (driver_type 0) whose profile allows vehicle_home is asked at the start of
 * the route whether the vehicle goes home with them; yes posts routes/vehicle_to_home/. Their car
 * (vehicle type 0) gets no wheelchair capacity question.
 */
public class TakeVehicleHomeTest extends DriverApp {

    @Test
    public void theDriverTakesTheVehicleHome() throws Exception {
        signIn("HXK1400", "kwright", "home-14");
        waitFor(() -> shownDialog(TakeVehicleHomeDialog.class) != null);
        TakeVehicleHomeDialog dialog = shownDialog(TakeVehicleHomeDialog.class);
        // At the moment the take-home dialog is up, no capacity dialog is shown alongside it.
        assertNull(shownDialog(CapacityDialog.class));

        dialog.findViewById(R.id.btn_yes).performClick();

        // The toast is the only visible sign that the request returned, so the later checks wait
        // on it.
        waitFor(() -> ShadowToast.showedToast("Request Success!"));
        assertTrue(SharedPreferencesManager.getInstance().getVehicleHomeDialog());
        assertTrue(server.find("routes", "id", 14001).get("vehicle_to_home").getAsBoolean());
    }
}
