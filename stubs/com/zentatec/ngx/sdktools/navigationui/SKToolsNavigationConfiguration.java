/*
 * Stand-in for the map SDK tools' SKToolsNavigationConfiguration (the SDK is not in this tree):
 * keeps the route's start and destination and the options the app sets.
 */
package com.zentatec.ngx.sdktools.navigationui;

import com.zentatec.ngx.SKCoordinate;
import com.zentatec.ngx.navigation.SKNavigationSettings;
import com.zentatec.ngx.routing.SKRouteSettings;
import com.zentatec.ngx.util.SKDistanceUnitType;

public class SKToolsNavigationConfiguration {

    private SKCoordinate startCoordinate;

    private SKCoordinate destinationCoordinate;

    private boolean automaticDayNight;

    private SKDistanceUnitType distanceUnitType;

    private SKNavigationSettings.SKNavigationType navigationType;

    private SKRouteSettings.SKRouteMode routeType;

    private boolean continueFreeDriveAfterNavigationEnd;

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
        this.automaticDayNight = automaticDayNight;
    }

    public void setDistanceUnitType(SKDistanceUnitType distanceUnitType) {
        this.distanceUnitType = distanceUnitType;
    }

    public void setNavigationType(SKNavigationSettings.SKNavigationType navigationType) {
        this.navigationType = navigationType;
    }

    public void setRouteType(SKRouteSettings.SKRouteMode routeType) {
        this.routeType = routeType;
    }

    public void setContinueFreeDriveAfterNavigationEnd(boolean continueFreeDriveAfterNavigationEnd) {
        this.continueFreeDriveAfterNavigationEnd = continueFreeDriveAfterNavigationEnd;
    }
}
