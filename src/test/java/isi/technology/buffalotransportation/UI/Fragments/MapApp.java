/*
 * Adds map helpers to DriverApp for the map tests. map waits until the map content slot holds a
 * NavigationZentatecMapFragment and returns it. navigation reads that fragment's private
 * skNavigationManager by reflection, waiting until it is set. assertPoint compares a server JSON
 * point with a coordinate. Tests call map first and pass its result to navigation.
 */
package isi.technology.buffalotransportation.UI.Fragments;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.zentatec.ngx.SKCoordinate;
import com.zentatec.ngx.sdktools.navigationui.SKToolsNavigationConfiguration;
import com.zentatec.ngx.sdktools.navigationui.SKToolsNavigationManager;

import isi.technology.buffalotransportation.DriverApp;
import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.UI.Activity.MainActivity;

import java.lang.reflect.Field;

/**
 * DriverApp with what the map jobs need: the map screen once it is open and the navigation it
 * started.
 */
public abstract class MapApp extends DriverApp {

    protected NavigationZentatecMapFragment map(MainActivity main) throws InterruptedException {
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragment_map_content) instanceof NavigationZentatecMapFragment);
        return (NavigationZentatecMapFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_map_content);
    }

    /** The settings of the navigation the map started, once it has started one. */
    protected SKToolsNavigationConfiguration navigation(NavigationZentatecMapFragment map) throws Exception {
        // Reflection ties this helper to the private field's name: renaming skNavigationManager in
        // the fragment makes every map test fail with NoSuchFieldException.
        Field manager = NavigationZentatecMapFragment.class.getDeclaredField("skNavigationManager");
        manager.setAccessible(true);
        waitFor(() -> {
            try {
                return manager.get(map) != null;
            } catch (IllegalAccessException e) {
                // The access failure is caught inside the condition and rethrown unchecked, so it
                // fails the test instead of being swallowed by the wait.
                throw new AssertionError(e);
            }
        }, 20_000);
        return ((SKToolsNavigationManager) manager.get(map)).getConfiguration();
    }

    protected static void assertPoint(JsonObject expected, SKCoordinate actual) {
        // A tolerance of 1e-9 degrees allows only rounding error, so the coordinate must equal the
        // server's point.
        assertEquals(expected.get("lat").getAsDouble(), actual.getLatitude(), 1e-9);
        assertEquals(expected.get("lng").getAsDouble(), actual.getLongitude(), 1e-9);
    }
}
