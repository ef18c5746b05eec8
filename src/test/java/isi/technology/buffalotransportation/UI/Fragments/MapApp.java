package isi.technology.buffalotransportation.UI.Fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import com.google.gson.JsonObject;
import com.zentatec.ngx.SKCoordinate;
import com.zentatec.ngx.sdktools.navigationui.SKToolsNavigationConfiguration;
import com.zentatec.ngx.sdktools.navigationui.SKToolsNavigationManager;

import isi.technology.buffalotransportation.DriverApp;
import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.UI.Activity.MainActivity;

import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.shadows.ShadowSystemClock;

/**
 * DriverApp with what the map jobs need: the tablet settings the dispatcher gives, the device's
 * GPS fixes, the map screen once it is open and the navigation it started.
 */
public abstract class MapApp extends DriverApp {

    protected void tabletSettings(boolean onlineMaps, boolean googleMaps) {
        server.commons.tabletSetting("mobile_use_maps_online_mode", onlineMaps);
        server.commons.tabletSetting("mobile_can_use_google_maps", googleMaps);
    }

    /** A second on, the device's GPS reports a position (listeners ask for at most one a second). */
    protected void fix(MainActivity main, double lat, double lng) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    protected NavigationZentatecMapFragment map(MainActivity main) throws InterruptedException {
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragment_map_content) instanceof NavigationZentatecMapFragment);
        return (NavigationZentatecMapFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_map_content);
    }

    /** The settings of the navigation the map started, once it has started one. */
    protected SKToolsNavigationConfiguration navigation(NavigationZentatecMapFragment map) throws Exception {
        Field manager = NavigationZentatecMapFragment.class.getDeclaredField("skNavigationManager");
        manager.setAccessible(true);
        waitFor(() -> {
            try {
                return manager.get(map) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }, 20_000);
        return ((SKToolsNavigationManager) manager.get(map)).getConfiguration();
    }

    protected static void assertPoint(JsonObject expected, SKCoordinate actual) {
        assertEquals(expected.get("lat").getAsDouble(), actual.getLatitude(), 1e-9);
        assertEquals(expected.get("lng").getAsDouble(), actual.getLongitude(), 1e-9);
    }
}
