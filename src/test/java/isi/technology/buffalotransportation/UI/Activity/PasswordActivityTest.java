/*
 * Takes one account from password recovery to a first session. PasswordActivity is built from the
 * intent the login screen started. Its code, reset and save steps are checked against the server's
 * drivers record, which the test holds as one JsonObject and rereads after each step. The login
 * screen built at the start is reused for both sign-in attempts. The required change of password
 * is answered in ChangePasswordDialog before MainActivity is reached.
 */
package isi.technology.buffalotransportation.UI.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.google.gson.JsonObject;

import isi.technology.buffalotransportation.DriverApp;
import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.UI.Dialogs.ChangePasswordDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * J3: a driver who forgot the password asks for a recovery code (accounts/create_recovery_code/),
 * resets the password with it (accounts/reset_password/; a wrong code shows the server's error),
 * and signs in with the new one, the old one refused. The account requires a change of password
 * at login: ChangePasswordDialog sends it (accounts/change_own_password/) and the session goes on.
 */
public class PasswordActivityTest extends DriverApp {

    @Test
    public void driverRecoversThePasswordSignsInWithItAndChangesItAsRequired() throws Exception {
        // The tablet of Van 21 (seed.json).
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setImei("356938035611001");
        // The IMEI is set before launch, so the login screen's first check already finds the
        // vehicle.
        LoginActivity login = launch();
        login.findViewById(R.id.tv_forgot_password).performClick();
        PasswordActivity password = Robolectric.buildActivity(PasswordActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        ((EditText) password.findViewById(R.id.edt_username)).setText("pchen");
        password.findViewById(R.id.btn_send).performClick();
        // The code field appears only once the send has gone through, so its presence shows that
        // the code was created.
        waitFor(() -> password.findViewById(R.id.edt_code) != null);
        // This object is the server's record itself; later reads of recovery_code and password see
        // what the server wrote into it.
        JsonObject account = server.find("drivers", "username", "pchen");

        ((EditText) password.findViewById(R.id.edt_code)).setText("12345");
        ((EditText) password.findViewById(R.id.edt_new_pass)).setText("reset-7");
        ((EditText) password.findViewById(R.id.edt_confirm_pass)).setText("reset-7");
        password.findViewById(R.id.btn_save).performClick();
        waitFor(() -> ShadowToast.showedToast("Wrong recovery code."));
        // A wrong code keeps the screen open for another try.
        assertFalse(password.isFinishing());

        ((EditText) password.findViewById(R.id.edt_code)).setText(account.get("recovery_code").getAsString());
        // Saving again, now with the code read from the server's record, succeeds and closes the
        // screen.
        password.findViewById(R.id.btn_save).performClick();
        waitFor(password::isFinishing);
        assertEquals("reset-7", account.get("password").getAsString());

        waitRunning(() -> login.findViewById(R.id.btn_login).isEnabled());
        ((EditText) login.findViewById(R.id.edt_login)).setText("pchen");
        ((EditText) login.findViewById(R.id.edt_password)).setText("first-day");
        login.findViewById(R.id.btn_login).performClick();
        // The account's first password no longer works after the reset.
        waitFor(() -> ShadowToast.showedToast("Unable to log in with provided credentials."));

        ((EditText) login.findViewById(R.id.edt_password)).setText("reset-7");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> shownDialog(ChangePasswordDialog.class) != null);
        ChangePasswordDialog change = shownDialog(ChangePasswordDialog.class);
        ((EditText) change.findViewById(R.id.edt_new_pass)).setText("my-own-9");
        ((EditText) change.findViewById(R.id.edt_confirm_pass)).setText("my-own-9");
        change.findViewById(R.id.btn_confirm).performClick();
        // Waiting for a started activity shows that the change went through before the session
        // goes on.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        next(login, MainActivity.class);
        assertEquals("my-own-9", account.get("password").getAsString());
        // The flag is cleared once the new password is saved.
        assertFalse(account.get("password_change_required").getAsBoolean());
    }
}
