/*
 * Signs in on a paired tablet and opens the log-out tab, checking the vehicle details shown there.
 * It then taps Log out, which first shows the payments summary and then the attestation signature
 * dialog. After the signature is drawn and sent, the activity finishes. The server shows the
 * uploaded file, the cleared token and the driver's stored next start. On the device side, the
 * token is gone from preferences and the chat service has stopped. Finally the login activity
 * receives MainActivity's cancelled result and is checked for readiness for the next driver.
 */
package isi.technology.buffalotransportation.UI.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;

import com.google.gson.JsonObject;

import isi.technology.buffalotransportation.DriverApp;
import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.Service.ChatService;
import isi.technology.buffalotransportation.Singleton.SharedPreferencesManager;
import isi.technology.buffalotransportation.UI.Activity.MainActivity;
import isi.technology.buffalotransportation.UI.Dialogs.SignatureDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * J30: on the log-out tab (vehicle info from vehicles/vehicle/{id}/) the driver taps Log out:
 * payments/driver_payments/ says what to bring to the office, the driver signs the attestation
 * (commons/sync_file/, kind 3), accounts/personal_logout/ ends the session: preferences cleared,
 * the chat service stopped, the login screen back, and the token no longer works on the server.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DriverLogoutTest extends DriverApp {

    /**
     * The class runs with Robolectric's native graphics, so the signature drawn on the pad is
     * rendered for real.
     */
    @Test
    public void driverSignsAndLogsOut() throws Exception {
        // The tablet's own id, by which the server knows it once it is paired.
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setImei("356938035643809");
        MainActivity main = signIn("HXC9012", "kbrown", "depot-19");
        // The location set here is the one the server later stores as the driver's next start,
        // with latitude 42.9.
        fix(42.9, -78.87);
        tab(main, 3);
        // The vehicle details arrive from the server after the tab opens, so the wait is on the
        // vehicle id text.
        waitFor(() -> "Car 14".equals(text(main.findViewById(R.id.tv_vehicle_id_value))));
        assertEquals("Sedan", text(main.findViewById(R.id.tv_vehicle_kind_value)));
        assertEquals("1(AM)", text(main.findViewById(R.id.tv_vehicle_seat_value)));

        main.findViewById(R.id.btn_logout).performClick();
        // The payments summary is found by its full text. Its amounts come from the driver's
        // payments on the fake server.
        waitFor(() -> dialog("You must bring cash in amount of 20.0$ and check in amount of 12.5$ and voucher in amount of 2"
                + " to the office. It is required by contract and protected by government law.") != null);
        // The attestation dialog is found by its resource text and must be the signature dialog.
        SignatureDialog signature = (SignatureDialog) dialog(main.getString(R.string.attest_to_all_trips_performed));
        View pad = signature.findViewById(R.id.signature_view);
        sign(pad);
        signature.findViewById(R.id.btn_signature).performClick();

        waitFor(main::isFinishing);
        // The uploaded signature is stored as a file of kind "3", tied to object 19001.
        JsonObject file = server.find("files", "kind", "3");
        assertEquals("19001", file.get("object_id").getAsString());
        JsonObject driver = server.find("drivers", "username", "kbrown");
        // Logout clears the driver's token on the server, which is why the old token stops
        // working.
        assertTrue(driver.get("token").isJsonNull());
        assertEquals(42.9, driver.getAsJsonObject("next_start").get("lat").getAsDouble(), 1e-9);
        assertNull(SharedPreferencesManager.getInstance().getToken());
        assertFalse(running(ChatService.class));

        // MainActivity closed: the login screen under it pairs again and waits for the next driver.
        shadowOf(login).receiveResult(new Intent(login, MainActivity.class), Activity.RESULT_CANCELED, null);
        waitRunning(() -> login.findViewById(R.id.btn_login).isEnabled());
        // The password field is left empty for the next driver.
        assertEquals("", text(login.findViewById(R.id.edt_password)));
    }
}
