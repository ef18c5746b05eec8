/*
 * Process-wide holder of the ORMLite database helper: setHelper obtains the helper from
 * OpenHelperManager and stores it in a static field, and getHelper returns that field, which is
 * null until setHelper has run.
 */
package isi.technology.buffalotransportation.OfflineMode;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;

/**
 * Holds the one DatabaseHelper of the process. ISIApplication sets it up on start, so getHelper
 * is ready before any screen or service asks for it.
 */
public class HelperFactory {

    private static DatabaseHelper databaseHelper;

    public static DatabaseHelper getHelper() {
        return databaseHelper;
    }

    public static void setHelper(Context context) {
        databaseHelper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
    }
}
