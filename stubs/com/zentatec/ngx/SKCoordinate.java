/*
 * Stand-in for the map SDK's SKCoordinate (the SDK is not in this tree): a plain GPS coordinate
 * in degrees.
 */
package com.zentatec.ngx;

public class SKCoordinate {

    private final double latitude;

    private final double longitude;

    public SKCoordinate(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
