/*
 * Stand-in for the map SDK's SKScreenPoint (the SDK is not in this tree): a point on the screen
 * in pixels, where the app asks the compass to be drawn. No map is drawn, so nothing reads it.
 */
package com.zentatec.ngx.map;

public class SKScreenPoint {

    public SKScreenPoint(float x, float y) {
    }
}
