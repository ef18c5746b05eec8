/*
 * Stand-in for the map SDK's SKScreenPoint (the SDK is not in this tree): a plain point on the
 * screen in pixels.
 */
package com.zentatec.ngx.map;

public class SKScreenPoint {

    private final float x;

    private final float y;

    public SKScreenPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
