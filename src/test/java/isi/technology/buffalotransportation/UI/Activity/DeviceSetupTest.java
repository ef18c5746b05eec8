/*
 * Runs the first-start setup twice, each time on a fresh login screen. The system services are
 * first primed through Robolectric shadows: IMEI, phone number and GPS off. Each permission
 * request the login screen made is then answered by calling onRequestPermissionsResult directly,
 * with a result array from answers. The denied run checks the toast, the finishing and that no
 * IMEI was stored. The granted run checks what SharedPreferencesManager stored and follows the GPS
 * dialog to the location settings intent. It expects LocationService to start only after GPS is
 * switched on and the settings result is delivered.
 */
package isi.technology.buffalotransportation.UI.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.appcompat.app.AlertDialog;

import isi.technology.buffalotransportation.DriverApp;
import isi.technology.buffalotransportation.Service.LocationService;
import isi.technology.buffalotransportation.Singleton.SharedPreferencesManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

/**
 * J1: at the app's start the login screen asks for the device permissions. Denied, the app says
 * it can't work and closes; at the next start, granted, the tablet's IMEI, serial number and phone
 * number are stored, and with GPS off the driver is sent to the location settings, on the way back
 * from which LocationService starts.
 */
public class DeviceSetupTest extends DriverApp {

    @Test
    public void deniedPermissionClosesTheAppGrantedStoresTheDeviceAndGpsStartsLocationService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The same IMEI and phone number are read back from SharedPreferencesManager after the
        // granted run, so the values here and in those assertions must match.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setImei("356938035643809");
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("+17165550134");
        // GPS starts off, so the granted run shows the GPS dialog instead of starting
        // LocationService at once.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // Overlay drawing is allowed up front, which leaves only the runtime permissions and GPS
        // to be handled.
        ShadowSettings.setCanDrawOverlays(true);

        // The camera is refused.
        LoginActivity refused = open();
        PermissionsRequest request = shadowOf(refused).getLastRequestedPermission();
        // Index 5 is the sixth permission asked for, and it is the only one denied here.
        refused.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, answers(request, 5));
        assertTrue(ShadowToast.showedToast("Sorry, application can't work without permission"));
        assertTrue(refused.isFinishing());
        // Nothing from the device is stored when a permission is refused.
        assertNull(SharedPreferencesManager.getInstance().getDvImei());

        // Next start: all six are granted.
        LoginActivity login = open();
        request = shadowOf(login).getLastRequestedPermission();
        // Granting through the application shadow makes later permission checks pass; the result
        // array alone only reports the answer to the activity.
        shadowOf(app).grantPermissions(request.requestedPermissions);
        login.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, answers(request, -1));
        assertFalse(login.isFinishing());
        assertEquals("356938035643809", SharedPreferencesManager.getInstance().getDvImei());
        assertEquals("+17165550134", SharedPreferencesManager.getInstance().getDvPhone());
        assertNotNull(SharedPreferencesManager.getInstance().getDvSerialNumber());

        AlertDialog gps = shownDialog(AlertDialog.class);
        assertTrue(gps.isShowing());
        // Clearing first makes getNextStartedActivity below return the settings intent and not the
        // earlier request.
        shadowOf(login).clearNextStartedActivities(); // the permission request
        gps.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent settings = shadowOf(login).getNextStartedActivity();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        // LocationService must not start while GPS is still off.
        assertNull(shadowOf(app).peekNextStartedService());

        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // RESULT_CANCELED is passed and the service still starts, so it is the GPS provider's
        // state, switched on just above, that decides.
        shadowOf(login).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals(LocationService.class.getName(), shadowOf(app).peekNextStartedService().getComponent().getClassName());
    }

    /** The user's answer to each permission asked for: all granted but the one at index `denied`. */
    private static int[] answers(PermissionsRequest request, int denied) {
        // A new int array is all zeros, which equals PackageManager.PERMISSION_GRANTED, so only
        // the denied slot is written. For six permissions and denied 5 the result is five grants
        // followed by PERMISSION_DENIED. A negative index denies nothing, and an index at or past
        // the length throws ArrayIndexOutOfBoundsException.
        int[] results = new int[request.requestedPermissions.length];
        if (denied >= 0) {
            results[denied] = PackageManager.PERMISSION_DENIED;
        }
        return results;
    }
}
