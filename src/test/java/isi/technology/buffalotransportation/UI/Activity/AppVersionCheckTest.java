/*
 * Sets the installed version, IMEI and store release, then launches the login screen. Only once
 * the log shows the first check has finished does the test assert that no update dialog appeared
 * for an equal version. It then raises the release, opens the info dialog and checks both ways to
 * the update dialog and its button that starts the store.
 */
package isi.technology.buffalotransportation.UI.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;

import isi.technology.buffalotransportation.DriverApp;
import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.UI.Dialogs.AppInfoDialog;
import isi.technology.buffalotransportation.UI.Dialogs.UpdateAppDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * J32, app info and version check: the login screen asks GET commons/tablet_url/ for the store's
 * version when it starts, and again from AppInfoDialog (IMEI, serial, version). Only a newer
 * version, compared part by part (1.3.0 against 1.2.10 installed), brings UpdateAppDialog and the
 * dialog's update button, which both lead to the store.
 */
public class AppVersionCheckTest extends DriverApp {

    @Test
    public void loginScreenOffersTheStoreVersionOnlyWhenItIsNewer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The installed version is set through the shadow package manager, and the release matches
        // it, so the first check finds nothing newer.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.2.10";
        shadowOf(app.getSystemService(TelephonyManager.class)).setImei("356938035643809");
        server.commons.release("1.2.10");
        LoginActivity login = launch();
        // The log entry under this tag marks the check as finished; only then does the absence of
        // UpdateAppDialog mean anything.
        waitFor(() -> !ShadowLog.getLogsForTag("ISI_App_Version").isEmpty());
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(dialog -> dialog instanceof UpdateAppDialog));

        // The release is raised before the info dialog is opened, so the dialog's own request sees
        // 1.3.0.
        server.commons.release("1.3.0");
        login.findViewById(R.id.tv_app_info).performClick();
        AppInfoDialog info = shownDialog(AppInfoDialog.class);
        assertEquals("356938035643809", text(info.findViewById(R.id.tv_imei)));
        assertEquals("1.2.10", text(info.findViewById(R.id.tv_version)));
        // The button turns visible only once the request returns a newer version, so the test
        // waits for it.
        waitFor(() -> info.findViewById(R.id.btn_update_app).getVisibility() == View.VISIBLE);
        UpdateAppDialog update = shownDialog(UpdateAppDialog.class);
        assertNotNull(update);
        update.findViewById(R.id.btn_later).performClick();
        // Later only dismisses the dialog; the info dialog's button can still bring it back.
        assertFalse(update.isShowing());

        info.findViewById(R.id.btn_update_app).performClick();
        waitFor(update::isShowing);
        update.findViewById(R.id.btn_update).performClick();
        // The store is started from the login activity, so its shadow holds the intent.
        Intent store = shadowOf(login).getNextStartedActivity();
        assertEquals("market://details?id=isi.technology.buffalotransportation", store.getDataString());
    }
}
