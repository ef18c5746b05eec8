/*
 * Stand-in for the map SDK's SKMapSettings (the SDK is not in this tree): keeps the map view
 * settings the app sets. No renderer reads them.
 */
package com.zentatec.ngx.map;

public class SKMapSettings {

    private boolean mapRotationEnabled;

    private boolean mapZoomingEnabled;

    private boolean mapPanningEnabled;

    private boolean zoomWithAnchorEnabled;

    private boolean inertiaRotatingEnabled;

    private boolean inertiaZoomingEnabled;

    private boolean inertiaPanningEnabled;

    private boolean houseNumbersShown;

    private boolean cityPoisShown;

    private boolean compassShown;

    private SKScreenPoint compassPosition;

    public void setMapRotationEnabled(boolean mapRotationEnabled) {
        this.mapRotationEnabled = mapRotationEnabled;
    }

    public void setMapZoomingEnabled(boolean mapZoomingEnabled) {
        this.mapZoomingEnabled = mapZoomingEnabled;
    }

    public void setMapPanningEnabled(boolean mapPanningEnabled) {
        this.mapPanningEnabled = mapPanningEnabled;
    }

    public void setZoomWithAnchorEnabled(boolean zoomWithAnchorEnabled) {
        this.zoomWithAnchorEnabled = zoomWithAnchorEnabled;
    }

    public void setInertiaRotatingEnabled(boolean inertiaRotatingEnabled) {
        this.inertiaRotatingEnabled = inertiaRotatingEnabled;
    }

    public void setInertiaZoomingEnabled(boolean inertiaZoomingEnabled) {
        this.inertiaZoomingEnabled = inertiaZoomingEnabled;
    }

    public void setInertiaPanningEnabled(boolean inertiaPanningEnabled) {
        this.inertiaPanningEnabled = inertiaPanningEnabled;
    }

    public void setHouseNumbersShown(boolean houseNumbersShown) {
        this.houseNumbersShown = houseNumbersShown;
    }

    public void setCityPoisShown(boolean cityPoisShown) {
        this.cityPoisShown = cityPoisShown;
    }

    public void setCompassShown(boolean compassShown) {
        this.compassShown = compassShown;
    }

    public void setCompassPosition(SKScreenPoint compassPosition) {
        this.compassPosition = compassPosition;
    }
}
