/*
 * Stand-in for the map SDK tools' SKToolsNavigationListener (the SDK is not in this tree).
 */
package com.zentatec.ngx.sdktools.navigationui;

public interface SKToolsNavigationListener {

    void onNavigationStarted();

    void onNavigationEnded();

    void onRouteCalculationStarted();

    void onRouteCalculationCompleted();

    void onRouteCalculationCanceled();
}
