/*
 * Runs once per process, before any activity or service is created: onCreate initialises the
 * shared-preferences, API request and offline helper singletons in turn, then builds the
 * MapPreferences that getMapPreferences hands out for the life of the process.
 */
package isi.technology.buffalotransportation;

import android.app.Application;

import isi.technology.buffalotransportation.API.ApiRequestManager;
import isi.technology.buffalotransportation.OfflineMode.HelperFactory;
import isi.technology.buffalotransportation.SKOfflineMaps.MapPreferences;
import isi.technology.buffalotransportation.Singleton.SharedPreferencesManager;

public class ISIApplication extends Application {

    /**
     * Null until onCreate has run.
     */
    private MapPreferences mapPreferences;

    /**
     * Sets up the process-wide singletons before any activity or service starts: their getInstance
     * methods throw until this has run.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        SharedPreferencesManager.initializeInstance(this);
        ApiRequestManager.initializeInstance();
        HelperFactory.setHelper(this);
        mapPreferences = new MapPreferences(this);
    }

    public MapPreferences getMapPreferences() {
        return mapPreferences;
    }
}
