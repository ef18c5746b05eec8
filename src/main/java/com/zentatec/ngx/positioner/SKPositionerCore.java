package com.zentatec.ngx.positioner;

/**
 * Class for internal use only
 * <p/>
 * This class is used to provide interfaces to report new positions and retrieve
 * last known position from the native side.
 */
class SKPositionerCore {

    static {
        // The native library must be loaded before any native method here is called; loading it
        // again from other classes is harmless.
        System.loadLibrary("ngnative");
    }

    /**
     * Returns last known position to caller.
     *
     * @param isOnline is left for internal use
     * @return last known position in a SKPosition object
     */
    native SKPosition getcurrentposition(boolean isOnline);

    /**
     * Sets a the values of the last known position in the Nav module.
     *
     * @param latitude               latitude of the last known position
     * @param longitude              longitude of the last known position
     * @param latitudeAccuracyMeters accuracy of the latitude in meters
     * @param speedInKmPerH          speed in km/h
     * @param courseAngle            angle of the course
     * @param horizontalAccuracy     accuracy of the horisontal positioning
     * @param altitude               altitude
     * @return notifies if the last known position was legal and was set
     */
    native boolean reportnewposition(double latitude, double longitude, double latitudeAccuracyMeters,
            double speedInKmPerH, double courseAngle, double horizontalAccuracy, double altitude);

}
