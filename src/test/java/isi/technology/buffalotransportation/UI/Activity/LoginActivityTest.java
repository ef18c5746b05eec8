package isi.technology.buffalotransportation.UI.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import dispatch.DispatchServer;
import isi.technology.buffalotransportation.API.IApiRequest;
import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.Service.MainAppService;
import isi.technology.buffalotransportation.Singleton.SharedPreferencesManager;

import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

/**
 * J2: the driver pairs the tablet with a vehicle by its plate and signs in, against the dispatch
 * server's replacement: pre_init, pinit_error for an unknown tablet, the plate, pinit_success and
 * pre_login_success, then POST accounts/personal_login/, init and GET accounts/profile/{id}/ before
 * MainActivity opens.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private static DispatchServer server;
    private static String vmName;

    /**
     * Retrofit delivers its callbacks on the main looper, as on a device, only when it finds
     * itself on Dalvik; it decides once, when the application's ApiRequestManager first builds it.
     * Both settings must be in place before any earlier test of the same sandbox starts the
     * application, since ApiRequestManager and Retrofit's choice are static.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        vmName = System.setProperty("java.vm.name", "Dalvik");
        server = new DispatchServer();
        server.start(0);
        System.setProperty(IApiRequest.SERVER_PROPERTY, server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
        System.clearProperty(IApiRequest.SERVER_PROPERTY);
        System.setProperty("java.vm.name", vmName);
    }

    @Test
    public void driverPairsByPlateAndSignsIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        ShadowSettings.setCanDrawOverlays(true);

        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity activity = login.get();
        Button btn_login = activity.findViewById(R.id.btn_login);
        TextView tv_vehicle_name = activity.findViewById(R.id.tv_vehicle_name);
        assertFalse(btn_login.isEnabled());

        // The screen starts the service that owns the WebSocket; this tablet is unknown to the
        // server, so its pre_init is refused.
        boolean started = false;
        for (Intent service : shadowOf(app).getAllStartedServices()) {
            started |= MainAppService.class.getName().equals(service.getComponent().getClassName());
        }
        assertTrue(started);
        ServiceController<MainAppService> mainAppService = Robolectric.buildService(MainAppService.class).create();
        try {
            waitFor(() -> ShadowToast.showedToast(activity.getString(R.string.vehicle_not_found)));
            assertFalse(btn_login.isEnabled());

            // The driver gives the vehicle by its plate.
            activity.findViewById(R.id.btn_plate).performClick();
            ShadowActivity.IntentForResult toVehicle = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(VehicleActivity.class.getName(), toVehicle.intent.getComponent().getClassName());
            ActivityController<VehicleActivity> vehicle = Robolectric.buildActivity(VehicleActivity.class, toVehicle.intent).setup();
            ((EditText) vehicle.get().findViewById(R.id.edt_plate)).setText("HXA1234");
            vehicle.get().findViewById(R.id.btn_save).performClick();
            assertTrue(vehicle.get().isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(vehicle.get()).getResultCode());
            shadowOf(activity).receiveResult(toVehicle.intent, Activity.RESULT_OK, null);

            // pre_init again, now with the plate: the server names the vehicle and lets the
            // driver log in.
            waitFor(() -> btn_login.isEnabled());
            assertEquals("Van 12", tv_vehicle_name.getText().toString());

            ((EditText) activity.findViewById(R.id.edt_login)).setText("jsmith");
            ((EditText) activity.findViewById(R.id.edt_password)).setText("bus-stop-7");
            btn_login.performClick();

            waitFor(() -> SharedPreferencesManager.getInstance().getUserProfile() != null);
            assertEquals("jsmith", SharedPreferencesManager.getInstance().getUserProfile().getUsername());
            assertNotNull(SharedPreferencesManager.getInstance().getToken());
            ShadowActivity.IntentForResult toMain = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(MainActivity.class.getName(), toMain.intent.getComponent().getClassName());
        } finally {
            mainAppService.destroy();
            login.pause().stop().destroy();
        }
    }

    /**
     * The server answers on its own threads; Retrofit and the screen's event handlers then run on
     * the main looper.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
        }
    }
}
