/*
 * Stand-in for the map SDK's SKPosition (the SDK is not in this tree): a GPS position, a plain
 * coordinate in degrees.
 */
package com.zentatec.ngx.positioner;

import com.zentatec.ngx.SKCoordinate;

public class SKPosition extends SKCoordinate {

    public SKPosition(double latitude, double longitude) {
        super(latitude, longitude);
    }
}
