/*
 * Stand-in for the map SDK tools' SKToolsNavigationManager (the SDK and its navigation engine are
 * not in this tree). No route is calculated and no navigation screen is shown in the container:
 * each call reports at once to the navigation listener what the engine would report, and the
 * manager keeps the configuration it navigates by.
 */
package com.zentatec.ngx.sdktools.navigationui;

import android.app.Activity;

import com.zentatec.ngx.map.SKMapViewHolder;

/**
 * Reports route calculation as started, then completed, in one synchronous call, and keeps the
 * configuration passed to startNavigation. stopNavigation reports an end only once after a start.
 * The activity, container id and map holder are ignored.
 */
public class SKToolsNavigationManager {

    private SKToolsNavigationListener navigationListener;

    private boolean navigating;

    private SKToolsNavigationConfiguration configuration;

    /**
     * @param activity    the activity holding the map
     * @param containerId the id of the view that would hold the navigation screens
     */
    public SKToolsNavigationManager(Activity activity, int containerId) {
    }

    public void setNavigationListener(SKToolsNavigationListener navigationListener) {
        this.navigationListener = navigationListener;
    }

    public void launchRouteCalculation(SKToolsNavigationConfiguration configuration, SKMapViewHolder mapHolder) {
        if (navigationListener != null) {
            navigationListener.onRouteCalculationStarted();
            navigationListener.onRouteCalculationCompleted();
        }
    }

    public void startNavigation(SKToolsNavigationConfiguration configuration, SKMapViewHolder mapHolder) {
        navigating = true;
        this.configuration = configuration;
        if (navigationListener != null) {
            navigationListener.onNavigationStarted();
        }
    }

    /**
     * @return the configuration of the last navigation started, or null before one
     */
    public SKToolsNavigationConfiguration getConfiguration() {
        return configuration;
    }

    /**
     * Ends a navigation that was started; the listener hears of it.
     */
    public void stopNavigation() {
        if (navigating) {
            navigating = false;
            if (navigationListener != null) {
                navigationListener.onNavigationEnded();
            }
        }
    }

    /**
     * There is no route calculation screen to remove.
     */
    public void removeRouteCalculationScreen() {
    }

    /**
     * There are no navigation panels to lay out again.
     */
    public void notifyOrientationChanged() {
    }
}
