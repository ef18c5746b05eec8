/*
 * Stand-in for the map SDK's SKCircle (the SDK is not in this tree): the description of a circle
 * overlay (colours as RGBA floats from 0 to 1, the radius in metres). No map is drawn, so nothing
 * reads it and the setters keep nothing.
 */
package com.zentatec.ngx.map;

import com.zentatec.ngx.SKCoordinate;

public class SKCircle {

    public void setCircleCenter(SKCoordinate circleCenter) {
    }

    public void setRadius(float radius) {
    }

    public void setColor(float[] color) {
    }

    public void setOutlineColor(float[] outlineColor) {
    }

    public void setOutlineSize(int outlineSize) {
    }

    public void setNumberOfPoints(int numberOfPoints) {
    }

    public void setMaskedObjectScale(float maskedObjectScale) {
    }

    public void setIdentifier(int identifier) {
    }
}
