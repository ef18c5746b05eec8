/*
 * Turns on online maps and the Google-maps option, signs in, opens the map, gives a fix, then taps
 * navigate on Bob Stone's row in the route tab. It checks three things: the navigation's
 * destination equals order 5002's pick-up point on the server, the Google panel is visible, and
 * its button starts an activity whose data is a google.navigation URI for that point.
 */
package isi.technology.buffalotransportation.UI.Fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;

import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.UI.Activity.MainActivity;

import org.junit.Test;

/**
 * J14 on a route without segments: the driver picks an order on the route tab and the map
 * navigates from the device's fix to its pick-up; with mobile_can_use_google_maps the route can
 * be handed to Google's maps app.
 */
public class NavigationToFollowedOrderTest extends MapApp {

    @Test
    public void routeWithoutSegmentsNavigatesToTheFollowedOrder() throws Exception {
        server.commons.tabletSetting("mobile_use_maps_online_mode", true);
        server.commons.tabletSetting("mobile_can_use_google_maps", true);
        MainActivity main = signIn("HXA1234", "jsmith", "bus-stop-7");
        map(main);
        fix(42.93, -78.82);

        tab(main, 1);
        // The row exists only after the orders load, so it is awaited before its button is
        // clicked.
        waitFor(() -> row(main.findViewById(R.id.recycler_orders), "Bob Stone") != null);
        row(main.findViewById(R.id.recycler_orders), "Bob Stone").findViewById(R.id.btn_navigate_to).performClick();
        NavigationZentatecMapFragment map = map(main);

        // Order 5002 is in route: the driver goes to its pick-up, also through Google's app.
        JsonObject pickUp = server.get("orders", 5002).getAsJsonObject("pick_up_point");
        assertPoint(pickUp, navigation(map).getDestinationCoordinate());
        assertEquals(View.VISIBLE, map.getView().findViewById(R.id.google_content).getVisibility());
        map.getView().findViewById(R.id.fab_google).performClick();
        // Robolectric records started activities instead of launching them, so this is the intent
        // the Google button sent.
        Intent google = shadowOf(main).getNextStartedActivity();
        // The URI is built from the JSON elements' text form, so a pick-up stored as lat 42.9 and
        // lng -78.8 gives google.navigation:q=42.9,-78.8.
        assertEquals("google.navigation:q=" + pickUp.get("lat") + "," + pickUp.get("lng"), google.getDataString());
    }
}
