/*
 * Stand-in for the map SDK's SKCircle (the SDK is not in this tree): a plain description of a
 * circle overlay. Colours are RGBA floats from 0 to 1; the radius is in metres.
 */
package com.zentatec.ngx.map;

import com.zentatec.ngx.SKCoordinate;

public class SKCircle {

    private SKCoordinate circleCenter;

    private float radius;

    private float[] color;

    private float[] outlineColor;

    private int outlineSize;

    private int numberOfPoints;

    private float maskedObjectScale;

    private int identifier;

    public SKCoordinate getCircleCenter() {
        return circleCenter;
    }

    public void setCircleCenter(SKCoordinate circleCenter) {
        this.circleCenter = circleCenter;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setColor(float[] color) {
        this.color = color;
    }

    public void setOutlineColor(float[] outlineColor) {
        this.outlineColor = outlineColor;
    }

    public void setOutlineSize(int outlineSize) {
        this.outlineSize = outlineSize;
    }

    public void setNumberOfPoints(int numberOfPoints) {
        this.numberOfPoints = numberOfPoints;
    }

    public void setMaskedObjectScale(float maskedObjectScale) {
        this.maskedObjectScale = maskedObjectScale;
    }

    public int getIdentifier() {
        return identifier;
    }

    public void setIdentifier(int identifier) {
        this.identifier = identifier;
    }
}
