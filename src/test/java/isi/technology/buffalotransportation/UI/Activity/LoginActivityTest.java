/*
 * Walks the login screen through pairing and sign-in against the server the test drives.
 * VehicleActivity is built separately from the intent the login screen started. Its RESULT_OK is
 * handed back by hand with receiveResult, because the two activities are not connected, and that
 * delivery is what leads to the second pre_init. Sign-in is then tried with a wrong password and a
 * right one, checking SharedPreferencesManager's token and profile, and the test ends by going on
 * to MainActivity with next.
 */
package isi.technology.buffalotransportation.UI.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import isi.technology.buffalotransportation.DriverApp;
import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.Singleton.SharedPreferencesManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * J2: from the app's start, the driver pairs the tablet with a vehicle by its plate and signs in:
 * pre_init, pinit_error for an unknown tablet, the plate, pinit_success and pre_login_success,
 * then POST accounts/personal_login/, init and GET accounts/profile/{id}/ before MainActivity opens.
 */
public class LoginActivityTest extends DriverApp {

    @Test
    public void driverPairsByPlateAndSignsIn() throws Exception {
        LoginActivity activity = launch();
        Button btn_login = activity.findViewById(R.id.btn_login);
        TextView tv_vehicle_name = activity.findViewById(R.id.tv_vehicle_name);

        // This tablet is unknown to the server, so its pre_init is refused.
        waitFor(() -> ShadowToast.showedToast(activity.getString(R.string.vehicle_not_found)));
        // Login stays disabled while the tablet has no vehicle.
        assertFalse(btn_login.isEnabled());

        activity.findViewById(R.id.btn_plate).performClick();
        Intent toVehicle = shadowOf(activity).getNextStartedActivity();
        // It is built from the exact intent the login screen fired, so VehicleActivity receives
        // that same intent.
        VehicleActivity vehicle = Robolectric.buildActivity(VehicleActivity.class, toVehicle).setup().get();
        ((EditText) vehicle.findViewById(R.id.edt_plate)).setText("HXA1234");
        vehicle.findViewById(R.id.btn_save).performClick();
        assertTrue(vehicle.isFinishing());
        // The result is recorded only on VehicleActivity's shadow; it reaches LoginActivity
        // through receiveResult below.
        assertEquals(Activity.RESULT_OK, shadowOf(vehicle).getResultCode());
        shadowOf(activity).receiveResult(toVehicle, Activity.RESULT_OK, null);

        // pre_init again, now with the plate: the server names the vehicle and lets the driver in.
        waitRunning(btn_login::isEnabled);
        assertEquals("Van 12", tv_vehicle_name.getText().toString());

        ((EditText) activity.findViewById(R.id.edt_login)).setText("jsmith");
        ((EditText) activity.findViewById(R.id.edt_password)).setText("wrong");
        btn_login.performClick();
        waitFor(() -> ShadowToast.showedToast("Unable to log in with provided credentials."));
        // A refused login stores no token.
        assertEquals(null, SharedPreferencesManager.getInstance().getToken());

        ((EditText) activity.findViewById(R.id.edt_password)).setText("bus-stop-7");
        btn_login.performClick();
        waitFor(() -> SharedPreferencesManager.getInstance().getUserProfile() != null);
        assertEquals("jsmith", SharedPreferencesManager.getInstance().getUserProfile().getUsername());
        assertNotNull(SharedPreferencesManager.getInstance().getToken());
        next(activity, MainActivity.class);
    }
}
