/*
 * Keeps the last known device coordinates in one shared instance and serves them as a LatLng or as
 * a new Point. The value starts at (0.0, 0.0), which isLocationEmpty treats as having no fix yet.
 */
package isi.technology.buffalotransportation.Singleton;

import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

import isi.technology.buffalotransportation.Model.Route.Point;

public class LocationSingleton {
    private static LocationSingleton ourInstance = new LocationSingleton();
    private LatLng lastCoordinates;

    public static LocationSingleton getInstance() {
        return ourInstance;
    }

    private LocationSingleton() {
        lastCoordinates = new LatLng(0.0, 0.0);
    }

    public void setLastCoordinates(double latitude, double longitude) {
        // Each update builds a new LatLng object rather than changing the existing one.
        lastCoordinates = new LatLng(latitude, longitude);
    }

    /**
     * Returns a new Point on each call, so changing it does not affect the stored coordinates.
     */
    public Point getLocationPoint() {
        Point point = new Point();

        point.setLat(lastCoordinates.latitude);
        point.setLng(lastCoordinates.longitude);

        return point;
    }

    public LatLng getLastCoordinates() {

        Log.w("Last", lastCoordinates.latitude + "  " + lastCoordinates.longitude);
        return lastCoordinates;
    }

    /**
     * Both coordinates must be exactly 0.0. A real fix at that spot also reads as empty, while a
     * fix with only one zero coordinate does not.
     */
    public boolean isLocationEmpty() {
        return lastCoordinates.latitude == 0.0 && lastCoordinates.longitude == 0.0;
    }
}
