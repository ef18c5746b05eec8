/*
 * Signs in on a route, then sends three update_app pushes while the next point changes from its
 * first kind to kind 3 and then to kind 6. After each push, storeOpened drains the started
 * activities to see whether the store page was asked for.
 */
package isi.technology.buffalotransportation.Service;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonParser;

import isi.technology.buffalotransportation.DriverApp;
import isi.technology.buffalotransportation.Singleton.NextPointSingleton;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * J32, the update_app push: MainAppService hands it to UpdateAppLogic, which opens the store at
 * once while the route's next point (routes/next_point/, the route has segments) is of kind 0 or
 * 1; while the driver is sent to a point (kind 3) the store waits, and it opens once the next point
 * is in route (kind 6).
 */
public class UpdateAppPushTest extends DriverApp {

    private static final String STORE = "market://details?id=isi.technology.buffalotransportation";

    @Test
    public void storeAtOnceOrWhenTheNextPointIsInRoute() throws Exception {
        signIn("HXC9012", "lwhite", "segment-19");
        // Waiting for a next point means the first push is judged against a known point.
        waitFor(() -> NextPointSingleton.getInstance().getLastNextPoint().getEnd_point() != null);
        server.commons.updateApp();
        waitFor(this::storeOpened);

        server.routes.nextPoint(19002, JsonParser.parseString("{\"id\": 2, \"kind\": 3, \"kind_value\": \"To pick-up\","
                + " \"end_point\": {\"lat\": 42.941, \"lng\": -78.813}, \"way_orders\": \"19004\"}").getAsJsonObject());
        waitFor(() -> NextPointSingleton.getInstance().getLastNextPoint().getKind() == 3);
        server.commons.updateApp();
        // Nothing signals that a push was held back, so a fixed real-time wait of 1.5 s passes
        // before asserting the store stayed closed.
        long end = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > end);
        assertFalse(storeOpened());

        server.routes.nextPoint(19002, JsonParser.parseString("{\"id\": 3, \"kind\": 6, \"kind_value\": \"In route\","
                + " \"end_point\": {\"lat\": 42.941, \"lng\": -78.813}, \"wait_orders\": \"19004\"}").getAsJsonObject());
        waitFor(() -> NextPointSingleton.getInstance().getLastNextPoint().getKind() == 6);
        server.commons.updateApp();
        // This push comes after the point reached kind 6, which is when the store should open.
        waitFor(this::storeOpened);
    }

    /** Whether the app has asked for the store's page of the app since the last call. */
    private boolean storeOpened() {
        Intent intent;
        // Every queued intent is consumed, so each call sees only activities started since the
        // previous call, and an earlier opening is not counted again.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (Intent.ACTION_VIEW.equals(intent.getAction()) && STORE.equals(String.valueOf(intent.getData()))) {
                return true;
            }
        }
        return false;
    }
}
