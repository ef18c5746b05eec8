/*
 * Drives the log-out tab's assistant and attendant panels through the shared LoginDialog. It
 * covers a refused password, a good login and a logout for each role. After that, the same panels
 * are driven from the server side with login and logout pushes. Visibility of each panel is the
 * signal the test waits on. The fake server's account records, found by username, confirm the
 * route binding and the token being cleared.
 */
package isi.technology.buffalotransportation.UI.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;

import isi.technology.buffalotransportation.DriverApp;
import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.UI.Activity.MainActivity;
import isi.technology.buffalotransportation.UI.Dialogs.LoginDialog;

import org.junit.Test;

/**
 * J29: on the log-out tab the assistant and the attendant log in through LoginDialog
 * (accounts/assistant_login/, attendant_login/) and out with their own tokens (assistant_logout/,
 * attendant_logout/); a wrong password shows the server's error; the dispatcher's login_* and
 * logout_* pushes update the tab too.
 */
public class AssistantAttendantLoginTest extends DriverApp {

    @Test
    public void assistantAndAttendantLogInAndOut() throws Exception {
        MainActivity main = signIn("HXA1234", "jsmith", "bus-stop-7");
        // Tab 3 is the log-out tab. Its fragment is created after the switch, so the layouts are
        // looked up only once one of them exists.
        tab(main, 3);
        waitFor(() -> main.findViewById(R.id.assistant_layout) != null);
        View assistant = main.findViewById(R.id.assistant_layout);
        View attendant = main.findViewById(R.id.attendant_layout);
        // Before anyone logs in, both panels are hidden. Later waits for VISIBLE then prove a
        // login happened.
        assertEquals(View.GONE, assistant.getVisibility());
        assertEquals(View.GONE, attendant.getVisibility());

        logIn(main.findViewById(R.id.img_assistant), "tgreen", "wrong");
        // The server's error text is searched across the whole window, since it is not tied to one
        // view of the dialog.
        waitFor(() -> find(main.getWindow().getDecorView(), "Unable to log in with provided credentials.") != null);
        // Without this pause, the second tap on the icon would be ignored and no new LoginDialog
        // would open for the next logIn.
        Thread.sleep(500); // the icon takes one tap in 500 ms
        logIn(main.findViewById(R.id.img_assistant), "tgreen", "assist-19");
        waitFor(() -> assistant.getVisibility() == View.VISIBLE);
        assertEquals("Tom Green", text(main.findViewById(R.id.tv_assistant_name_value)));
        JsonObject tom = server.find("assistants", "username", "tgreen");
        // A successful login binds the assistant's record to the driver's route, 301.
        assertEquals(301, tom.get("route").getAsInt());
        main.findViewById(R.id.btn_logout_assistant).performClick();
        waitFor(() -> assistant.getVisibility() == View.GONE);
        // Logging out from the panel uses the assistant's own token, which the server then clears.
        assertTrue(tom.get("token").isJsonNull());

        logIn(main.findViewById(R.id.img_attendant), "rblack", "attend-19");
        waitFor(() -> attendant.getVisibility() == View.VISIBLE);
        assertEquals("Rosa Black", text(main.findViewById(R.id.tv_attendant_name_value)));
        JsonObject rosa = server.find("attendants", "username", "rblack");
        main.findViewById(R.id.btn_logout_attendant).performClick();
        waitFor(() -> attendant.getVisibility() == View.GONE);
        assertTrue(rosa.get("token").isJsonNull());

        // These pushes come from the server side for this driver's username. They must show the
        // panels with no dialog involved.
        server.accounts.login("assistant", "tgreen", "jsmith");
        server.accounts.login("attendant", "rblack", "jsmith");
        waitFor(() -> assistant.getVisibility() == View.VISIBLE && attendant.getVisibility() == View.VISIBLE);
        server.accounts.logout("assistant", "tgreen");
        server.accounts.logout("attendant", "rblack");
        waitFor(() -> assistant.getVisibility() == View.GONE && attendant.getVisibility() == View.GONE);
    }

    /**
     * Taps a panel's icon and fills the LoginDialog it opens. The dialog is read at once, so this
     * relies on the tap opening it synchronously; a dropped tap would leave shownDialog with
     * nothing to return.
     */
    private void logIn(View icon, String username, String password) {
        icon.performClick();
        LoginDialog dialog = shownDialog(LoginDialog.class);
        ((EditText) dialog.findViewById(R.id.edt_login)).setText(username);
        ((EditText) dialog.findViewById(R.id.edt_password)).setText(password);
        dialog.findViewById(R.id.btn_login).performClick();
    }
}
