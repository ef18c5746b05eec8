/*
 * Drives the login screen through a sign-in set by the dispatcher, and then through the end of
 * that session when the server no longer knows the token. The IMEI is set first so the emulated
 * tablet matches a vehicle. The server's setDriver call carries the driver to MainActivity.
 * Restarting the DispatchServer on the same port drops the token. The intent that opened
 * MainActivity is kept, so its result can be handed back to the login screen at the end.
 */
package isi.technology.buffalotransportation.UI.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.telephony.TelephonyManager;

import dispatch.DispatchServer;
import isi.technology.buffalotransportation.DriverApp;
import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.Singleton.SharedPreferencesManager;

import java.net.URI;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * J2 remote login: the dispatcher sets a driver on the tablet of a vehicle (set_driver), and the
 * login screen goes on to MainActivity without a typed password. When the server no longer knows
 * that token (restarted from its seed), init_error ends the session and the login screen pairs the
 * tablet again.
 */
public class RemoteLoginTest extends DriverApp {

    @Test
    public void dispatcherSignsTheDriverInOnTheTabletAndAnUnknownTokenEndsTheSession() throws Exception {
        // The tablet of Van 21 (seed.json).
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setImei("356938035611001");
        LoginActivity login = launch();
        // The enabled login button marks a ready login screen; the same wait closes the test after
        // pairing again.
        waitRunning(() -> login.findViewById(R.id.btn_login).isEnabled());

        server.accounts.setDriver("rlopez", 11001);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        // Peeked rather than taken, so the same intent can return MainActivity's result code to
        // the login screen later.
        Intent toMain = shadowOf(login).peekNextStartedActivity();
        MainActivity main = next(login, MainActivity.class);
        // The password field stays empty because the sign-in came from the server, not from
        // typing.
        assertEquals("", text(login.findViewById(R.id.edt_password)));
        assertEquals("rlopez", SharedPreferencesManager.getInstance().getUserProfile().getUsername());
        assertEquals("Token " + server.find("drivers", "username", "rlopez").get("token").getAsString(),
                SharedPreferencesManager.getInstance().getToken());
        // Set on the tablet again while the main screen is open, the driver gets no second one.
        server.accounts.setDriver("rlopez", 11001);
        // The condition only turns true after three seconds, so the app keeps running that long
        // while a second start could appear.
        long end = System.currentTimeMillis() + 3000;
        waitFor(() -> System.currentTimeMillis() >= end);
        assertNull(shadowOf(login).peekNextStartedActivity());

        // The new server listens on the old port, so the app reconnects to the same base URL but
        // meets a server without the issued token.
        int port = URI.create(server.getBaseUrl()).getPort();
        server.stop();
        server = new DispatchServer();
        server.start(port);
        // The socket's check runs every 5 s: it reconnects and sends init with the old token.
        waitFor(() -> {
            // idleFor(1) lets the app run between checks; the 20 s limit spans several of the
            // socket's 5 s checks.
            idleFor(1);
            return main.isFinishing();
        }, 20_000);
        assertNull(SharedPreferencesManager.getInstance().getToken());

        // Hands MainActivity's result code back through the kept intent; the button stays disabled
        // until pairing completes again.
        shadowOf(login).receiveResult(toMain, shadowOf(main).getResultCode(), null);
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
        waitRunning(() -> login.findViewById(R.id.btn_login).isEnabled());
        assertEquals("Van 21", text(login.findViewById(R.id.tv_vehicle_name)));
    }
}
