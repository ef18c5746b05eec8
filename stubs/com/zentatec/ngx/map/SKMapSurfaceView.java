/*
 * Stand-in for the map SDK's SKMapSurfaceView (the SDK and its native renderer are not in this
 * tree): a plain view that draws no map, so what the app moves, zooms or draws on it is dropped.
 * The GPS/Mercator conversions are the spherical (web) Mercator projection in metres.
 */
package com.zentatec.ngx.map;

import android.content.Context;
import android.view.View;

import com.zentatec.ngx.SKCoordinate;

public class SKMapSurfaceView extends View {

    /**
     * Earth radius of the spherical Mercator projection, in metres.
     */
    private static final double EARTH_RADIUS = 6378137.0;

    private final SKMapSettings mapSettings = new SKMapSettings();

    public SKMapSurfaceView(Context context) {
        super(context);
    }

    /**
     * The stand-in keeps no GL context.
     */
    public static void setPreserveGLContext(boolean preserveGLContext) {
    }

    public void setMapVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public SKMapSettings getMapSettings() {
        return mapSettings;
    }

    public void animateToLocation(SKCoordinate location, int durationMillis) {
    }

    public void setZoom(float zoom) {
    }

    public void addCircle(SKCircle circle) {
    }

    public void clearAllOverlays() {
    }

    /**
     * @return {x, y} in metres
     */
    public double[] gpsToMercator(SKCoordinate coordinate) {
        double x = EARTH_RADIUS * Math.toRadians(coordinate.getLongitude());
        double y = EARTH_RADIUS * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(coordinate.getLatitude()) / 2));
        return new double[]{x, y};
    }

    public SKCoordinate mercatorToGps(double x, double y) {
        double longitude = Math.toDegrees(x / EARTH_RADIUS);
        double latitude = Math.toDegrees(2 * Math.atan(Math.exp(y / EARTH_RADIUS)) - Math.PI / 2);
        return new SKCoordinate(latitude, longitude);
    }
}
