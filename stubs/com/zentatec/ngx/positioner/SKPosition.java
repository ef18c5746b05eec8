/*
 * Stand-in for the map SDK's SKPosition (the SDK is not in this tree): a plain GPS position in
 * degrees.
 */
package com.zentatec.ngx.positioner;

public class SKPosition {

    private final double latitude;

    private final double longitude;

    public SKPosition(double latitude, double longitude) {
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
