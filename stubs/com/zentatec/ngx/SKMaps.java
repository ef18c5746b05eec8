/*
 * Stand-in for the map SDK's SKMaps (the SDK and its native engine are not in this tree). No
 * engine is started and no developer key is made or checked: initialising creates the maps
 * folder of the given settings and reports the result to the listener at once.
 */
package com.zentatec.ngx;

import android.app.Application;

import com.zentatec.ngx.util.SKLogging;

import java.io.File;

public class SKMaps {

    private static final SKMaps instance = new SKMaps();

    private boolean initialized;

    private SKMapsInitSettings mapInitSettings;

    private SKMaps() {
    }

    public static SKMaps getInstance() {
        return instance;
    }

    public synchronized void initializeSKMaps(Application application, SKMapsInitializationListener listener,
            SKMapsInitSettings settings) {
        if (initialized) {
            listener.onLibraryAlreadyInitialized();
            return;
        }
        mapInitSettings = settings;
        File mapsDir = new File(settings.getMapsPath());
        initialized = mapsDir.isDirectory() || mapsDir.mkdirs();
        SKLogging.writeLog("SKMaps", "initialised: " + initialized, SKLogging.LOG_DEBUG);
        listener.onLibraryInitialized(initialized);
    }

    public synchronized boolean isSKMapsInitialized() {
        return initialized;
    }

    public synchronized void destroySKMaps() {
        initialized = false;
    }

    /**
     * @return the settings of the last initialisation (kept after destroySKMaps), or null before
     * the first one
     */
    public synchronized SKMapsInitSettings getMapInitSettings() {
        return mapInitSettings;
    }

    public synchronized void setConnectivityMode(int connectivityMode) {
        if (mapInitSettings != null) {
            mapInitSettings.setConnectivityMode(connectivityMode);
        }
    }

    /**
     * The stand-in has no other SDK or map version to move to.
     */
    public void setUpdateToLatestSDKVersion(boolean updateToLatestSDKVersion) {
    }
}
