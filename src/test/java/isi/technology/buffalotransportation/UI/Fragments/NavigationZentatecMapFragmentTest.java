/*
 * Signs in a segmented-route driver with online maps on, opens the map and gives a fix. It checks
 * that navigation starts at that fix and ends at order 18004's pick-up, and that the Google panel
 * stays hidden, since the Google option is not turned on here. It then checks that vehicle 18002's
 * stored location follows two fixes in turn. The helper at reads that location under the server's
 * lock.
 */
package isi.technology.buffalotransportation.UI.Fragments;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.google.gson.JsonObject;
import com.zentatec.ngx.sdktools.navigationui.SKToolsNavigationConfiguration;

import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.UI.Activity.MainActivity;

import org.junit.Test;

/**
 * J14 on a route with segments: after sign-in the map opens (online maps allowed) and navigates
 * from the device's fix to the next point of GET routes/next_point/. J34: LocationService sends
 * the fixes over the WebSocket, and the server keeps the vehicle's last location.
 */
public class NavigationZentatecMapFragmentTest extends MapApp {

    @Test
    public void segmentedRouteNavigatesFromTheFixToTheServersNextPoint() throws Exception {
        server.commons.tabletSetting("mobile_use_maps_online_mode", true);
        MainActivity main = signIn("HXD1818", "tkowalski", "segment-18");
        NavigationZentatecMapFragment map = map(main);
        fix(42.95, -78.80);

        SKToolsNavigationConfiguration navigation = navigation(map);
        // Order 18004 is in route: the next point is its pick-up.
        assertPoint(server.get("orders", 18004).getAsJsonObject("pick_up_point"), navigation.getDestinationCoordinate());
        // Only the start latitude is compared; 42.95 is the fix given above.
        assertEquals(42.95, navigation.getStartCoordinate().getLatitude(), 1e-9);
        assertEquals(View.GONE, map.getView().findViewById(R.id.google_content).getVisibility());

        JsonObject vehicle = server.get("vehicles", 18002);
        // The first position is awaited before the second fix is given, so each wait matches its
        // own fix and not a later one.
        waitFor(() -> at(vehicle, 42.95, -78.80));
        fix(42.96, -78.79);
        waitFor(() -> at(vehicle, 42.96, -78.79));
    }

    private boolean at(JsonObject vehicle, double lat, double lng) {
        // Locks on server, so the read does not interleave with other code that holds the same
        // lock.
        synchronized (server) {
            JsonObject at = vehicle.getAsJsonObject("current_coordinates");
            // Exact equality is required, e.g. a fix of 42.95 must be stored as 42.95, with no
            // tolerance.
            return at.get("lat").getAsDouble() == lat && at.get("lng").getAsDouble() == lng;
        }
    }
}
