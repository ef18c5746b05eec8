/*
 * Drives the three logout pushes from the test server against a signed-in driver, and waits for
 * each push's visible effect before sending the next. The order matters: the warning and
 * attestation dialogs come first. Then unsetDriver with true shows the settlement dialog and the
 * log-out button. Only unsetDriver with false finishes MainActivity and clears the token on both
 * sides.
 */
package isi.technology.buffalotransportation.UI.Fragments;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import isi.technology.buffalotransportation.DriverApp;
import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.Singleton.SharedPreferencesManager;
import isi.technology.buffalotransportation.UI.Activity.MainActivity;

import org.junit.Test;

/**
 * J30, the dispatcher's side: depot_prepare_logout warns of the logout to come and asks for the
 * attestation; unset_driver_ready opens the log-out tab and starts the logout; unset_driver ends
 * the session at once, and the token no longer works on the server.
 */
public class LogoutPushesTest extends DriverApp {

    @Test
    public void dispatcherWarnsAsksForAndEndsTheSession() throws Exception {
        MainActivity main = signIn("HXC9012", "kbrown", "depot-19");
        fix(42.9, -78.87);

        server.accounts.prepareLogout("kbrown", 15);
        waitFor(() -> dialog("You will automatically be logged out in 15 minutes!") != null);
        assertNotNull(dialog(main.getString(R.string.attest_to_all_trips_performed)));

        // With true the session stays open: the test expects a dialog and the log-out button
        // rather than a finished activity.
        server.accounts.unsetDriver("kbrown", true);
        waitFor(() -> dialog("You must bring cash in amount of 20.0$ and check in amount of 12.5$ and voucher in amount of 2"
                + " to the office. It is required by contract and protected by government law.") != null);
        assertNotNull(main.findViewById(R.id.btn_logout));

        server.accounts.unsetDriver("kbrown", false);
        waitFor(main::isFinishing);
        // Checks both ends of the session: the token stored in the app is gone, and the server's
        // driver record holds a JSON null token.
        assertNull(SharedPreferencesManager.getInstance().getToken());
        assertTrue(server.find("drivers", "username", "kbrown").get("token").isJsonNull());
    }
}
