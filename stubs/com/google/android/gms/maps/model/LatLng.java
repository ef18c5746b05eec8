/*
 * Stand-in for play-services-maps' com.google.android.gms.maps.model.LatLng (no registry serves
 * it): a plain latitude/longitude pair in degrees.
 */
package com.google.android.gms.maps.model;

public final class LatLng {

    public final double latitude;

    public final double longitude;

    /**
     * Stores both values unchanged; the real LatLng clamps latitude and wraps longitude.
     */
    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
