/*
 * Checks both restart paths from the main screen: a tap on img_restart_app and the server's
 * routeChanged push. Each path finishes MainActivity and starts LaunchActivity. Between them, the
 * captured intent is built into a new LaunchActivity. That shows it reaches MainActivity again
 * through the login screen without any typing.
 */
package isi.technology.buffalotransportation.UI.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import isi.technology.buffalotransportation.DriverApp;
import isi.technology.buffalotransportation.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * J33: img_restart_app restarts the app through its launcher intent, which leads back to the main
 * screen with the stored token; the dispatcher's route_changed push restarts it the same way.
 */
public class RestartTest extends DriverApp {

    @Test
    public void restartByTapThenByRouteChanged() throws Exception {
        MainActivity main = signIn("HXA1234", "jsmith", "bus-stop-7");
        main.findViewById(R.id.img_restart_app).performClick();
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), restart.getComponent().getClassName());
        // The clear-task flag means the restart replaces the task instead of stacking on the old
        // screens.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(main.isFinishing());

        // Robolectric only records the started intent, so the test builds LaunchActivity from it
        // by hand.
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class, restart).setup().get();
        waitFor(launch::isFinishing);
        LoginActivity signedIn = next(launch, LoginActivity.class);
        waitFor(() -> shadowOf(signedIn).peekNextStartedActivity() != null);
        MainActivity again = next(signedIn, MainActivity.class);

        // Route 301's change reaches the open main screen, which then restarts like the tap.
        server.routes.routeChanged(301);
        waitFor(again::isFinishing);
        assertEquals(LaunchActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
