/*
 * Tags crash reports with the stored user ID and user name, and sends a text message to
 * Crashlytics as a non-fatal exception after refreshing that identity.
 */
package isi.technology.buffalotransportation;

import com.crashlytics.android.Crashlytics;

import isi.technology.buffalotransportation.Singleton.SharedPreferencesManager;

public class CrashlyticsHelper {
    public static void addCrashlyticsIdentifier() {
        Crashlytics.setUserIdentifier(SharedPreferencesManager.getInstance().getUserID());
        // The auth token is kept out of crash reports
        Crashlytics.setUserName(
                "UserName: " + SharedPreferencesManager.getInstance().getUserName());
    }

    public static void sendMessageToCrashlytics(String message) {
        // Identity is set first so that the logged exception carries the current user.
        addCrashlyticsIdentifier();
        Crashlytics.logException(new Throwable(message));
    }
}
