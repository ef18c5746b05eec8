/*
 * Stand-in for the map SDK tools' SKToolsNavigationConfiguration (the SDK is not in this tree):
 * keeps the route's start and destination; with no navigation engine, the options the app sets
 * are dropped.
 */
package com.zentatec.ngx.sdktools.navigationui;

import com.zentatec.ngx.SKCoordinate;
import com.zentatec.ngx.navigation.SKNavigationSettings;
import com.zentatec.ngx.routing.SKRouteSettings;
import com.zentatec.ngx.util.SKDistanceUnitType;

public class SKToolsNavigationConfiguration {

    private SKCoordinate startCoordinate;

    private SKCoordinate destinationCoordinate;

    public SKCoordinate getStartCoordinate() {
        return startCoordinate;
    }

    public void setStartCoordinate(SKCoordinate startCoordinate) {
        this.startCoordinate = startCoordinate;
    }

    public SKCoordinate getDestinationCoordinate() {
        return destinationCoordinate;
    }

    public void setDestinationCoordinate(SKCoordinate destinationCoordinate) {
        this.destinationCoordinate = destinationCoordinate;
    }

    public void setAutomaticDayNight(boolean automaticDayNight) {
    }

    public void setDistanceUnitType(SKDistanceUnitType distanceUnitType) {
    }

    public void setNavigationType(SKNavigationSettings.SKNavigationType navigationType) {
    }

    public void setRouteType(SKRouteSettings.SKRouteMode routeType) {
    }

    public void setContinueFreeDriveAfterNavigationEnd(boolean continueFreeDriveAfterNavigationEnd) {
    }
}
