/*
 * Stand-in for the map SDK's SKCurrentPositionProvider (the SDK is not in this tree): hands the
 * fixes of Android's LocationManager, on the main looper, to its listener.
 */
package com.zentatec.ngx.positioner;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

public class SKCurrentPositionProvider implements LocationListener {

    private static final String TAG = "SKCurrentPositionProvider";

    private final LocationManager locationManager;

    private SKCurrentPositionListener currentPositionListener;

    public SKCurrentPositionProvider(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setCurrentPositionListener(SKCurrentPositionListener listener) {
        currentPositionListener = listener;
    }

    /**
     * Listens to each of the chosen providers that the device has.
     *
     * @param useGps     fixes from the GPS provider
     * @param useNetwork fixes from the network provider
     * @param usePassive fixes that other apps asked for
     */
    public void requestLocationUpdates(boolean useGps, boolean useNetwork, boolean usePassive) {
        request(useGps, LocationManager.GPS_PROVIDER);
        request(useNetwork, LocationManager.NETWORK_PROVIDER);
        request(usePassive, LocationManager.PASSIVE_PROVIDER);
    }

    private void request(boolean use, String provider) {
        if (!use || !locationManager.getAllProviders().contains(provider)) {
            return;
        }
        try {
            locationManager.requestLocationUpdates(provider, 1000L, 0f, this, Looper.getMainLooper());
        } catch (SecurityException e) {
            Log.e(TAG, "no location permission for " + provider, e);
        }
    }

    public void stopLocationUpdates() {
        locationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        if (currentPositionListener != null) {
            currentPositionListener.onCurrentPositionUpdate(new SKPosition(location.getLatitude(), location.getLongitude()));
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
