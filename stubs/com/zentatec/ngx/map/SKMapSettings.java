/*
 * Stand-in for the map SDK's SKMapSettings (the SDK is not in this tree): the map view settings
 * the app sets. No renderer reads them, so the setters keep nothing.
 */
package com.zentatec.ngx.map;

public class SKMapSettings {

    public void setMapRotationEnabled(boolean mapRotationEnabled) {
    }

    public void setMapZoomingEnabled(boolean mapZoomingEnabled) {
    }

    public void setMapPanningEnabled(boolean mapPanningEnabled) {
    }

    public void setZoomWithAnchorEnabled(boolean zoomWithAnchorEnabled) {
    }

    public void setInertiaRotatingEnabled(boolean inertiaRotatingEnabled) {
    }

    public void setInertiaZoomingEnabled(boolean inertiaZoomingEnabled) {
    }

    public void setInertiaPanningEnabled(boolean inertiaPanningEnabled) {
    }

    public void setHouseNumbersShown(boolean houseNumbersShown) {
    }

    public void setCityPoisShown(boolean cityPoisShown) {
    }

    public void setCompassShown(boolean compassShown) {
    }

    public void setCompassPosition(SKScreenPoint compassPosition) {
    }
}
