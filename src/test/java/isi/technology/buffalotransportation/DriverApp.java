package isi.technology.buffalotransportation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import dispatch.DispatchServer;
import isi.technology.buffalotransportation.API.IApiRequest;
import isi.technology.buffalotransportation.UI.Activity.LaunchActivity;
import isi.technology.buffalotransportation.UI.Activity.LoginActivity;
import isi.technology.buffalotransportation.UI.Activity.MainActivity;
import isi.technology.buffalotransportation.UI.Activity.VehicleActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app from its start (LaunchActivity) under Robolectric, its host here, against the
 * dispatch server's replacement (stubs/server), for the job tests and AppStart. Like a device, the
 * host starts the services and activities the app asks for; the driver's taps are the callers'.
 * Each test class runs in a JVM of its own (pom.xml), since the app keeps its singletons in statics.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class DriverApp {

    protected static DispatchServer server;
    /** The activity next() opened last, for what the device does to it (a turn of the screen). */
    protected ActivityController<?> shown;
    /** The login screen of the last signIn, under MainActivity as on a device. */
    protected LoginActivity login;
    /** The services running now, by class name: the system keeps one instance of each. */
    private final Map<String, ServiceController<?>> services = new HashMap<>();
    private int startId;
    private final List<ActivityController<?>> activities = new ArrayList<>();

    /** Before the application is created: its ApiRequestManager reads both settings once. */
    @BeforeClass
    public static void startServer() throws Exception {
        // Retrofit delivers its callbacks on the main looper, as on a device, only on Dalvik.
        System.setProperty("java.vm.name", "Dalvik");
        server = new DispatchServer();
        server.start(0);
        System.setProperty(IApiRequest.SERVER_PROPERTY, server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    @After
    public void stopServices() {
        for (ServiceController<?> service : services.values()) {
            service.destroy();
        }
    }

    /** The user grants what the app asks for; the splash screen opens the login screen after 5 s. */
    protected LoginActivity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE);
        ShadowSettings.setCanDrawOverlays(true);
        return open();
    }

    /** The splash screen opens the login screen after 5 s. */
    protected LoginActivity open() throws Exception {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        waitFor(launch::isFinishing);
        return next(launch, LoginActivity.class);
    }

    /** Pairs the tablet with the vehicle by its plate, signs the driver in and opens MainActivity. */
    protected MainActivity signIn(String plate, String username, String password) throws Exception {
        login = launch();
        // The server refuses the unknown tablet first (pinit_error closes the socket); pairing
        // before that answer would lose the next one with the socket.
        waitFor(() -> ShadowToast.showedToast(login.getString(R.string.vehicle_not_found)));
        login.findViewById(R.id.btn_plate).performClick();
        Intent toVehicle = shadowOf(login).getNextStartedActivity();
        VehicleActivity vehicle = Robolectric.buildActivity(VehicleActivity.class, toVehicle).setup().get();
        ((EditText) vehicle.findViewById(R.id.edt_plate)).setText(plate);
        vehicle.findViewById(R.id.btn_save).performClick();
        shadowOf(login).receiveResult(toVehicle, shadowOf(vehicle).getResultCode(), shadowOf(vehicle).getResultIntent());
        waitRunning(() -> login.findViewById(R.id.btn_login).isEnabled());
        ((EditText) login.findViewById(R.id.edt_login)).setText(username);
        ((EditText) login.findViewById(R.id.edt_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return next(login, MainActivity.class);
    }

    /** The activity that `from` started last, created and resumed as the system would. */
    protected <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        activities.add(controller);
        shown = controller;
        startServices();
        return controller.get();
    }

    /** The system destroys an activity that `next` opened (the screen is gone; its services stay). */
    protected void destroy(Activity activity) {
        for (ActivityController<?> controller : activities) {
            if (controller.get() == activity && !activity.isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }

    /**
     * Stops and starts the services the app asked to since the last call, as the system would: a
     * stopped service is destroyed, a start reaches the running instance or creates one.
     */
    @SuppressWarnings("unchecked")
    protected void startServices() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null) {
            ServiceController<?> stopped = services.remove(intent.getComponent().getClassName());
            if (stopped != null) {
                stopped.destroy();
            }
        }
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            ServiceController<?> running = services.get(intent.getComponent().getClassName());
            try {
                if (running == null) {
                    Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                    services.put(type.getName(), Robolectric.buildService(type, intent).create().startCommand(0, ++startId));
                } else {
                    running.withIntent(intent).startCommand(0, ++startId);
                }
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Whether the service runs now (started and not stopped since). */
    protected boolean running(Class<? extends Service> type) {
        return services.containsKey(type.getName());
    }

    /**
     * The device's GPS gets a fix at this point (for the LocationService the app started), a
     * second after the last: the service asked for fixes at most once a second.
     */
    protected void fix(double lat, double lng) {
        idleFor(1);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app's clock runs on by so many seconds, with what falls due on the main looper. */
    protected static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The driver's finger draws a stroke on a signature pad (the pixels need @GraphicsMode NATIVE). */
    protected void sign(View pad) {
        long start = SystemClock.uptimeMillis();
        int[][] stroke = {{20, 20}, {60, 50}, {110, 25}, {150, 60}};
        for (int i = 0; i < stroke.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == stroke.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            pad.dispatchTouchEvent(MotionEvent.obtain(start, start + 10 * i, action, stroke[i][0], stroke[i][1], 0));
        }
    }

    /** The driver types the text on the keyboard that the field asks for: its keys only go in. */
    protected static void type(EditText field, String text) {
        for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(text.toCharArray())) {
            field.dispatchKeyEvent(key);
        }
    }

    /** The dialog of this type that is showing now, or null. */
    protected static <T extends Dialog> T shownDialog(Class<T> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                return type.cast(dialog);
            }
        }
        return null;
    }

    /** The text view that shows the text, in the view or under it (null: none). */
    protected static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        TextView found = null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = find(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }

    /** The dialog on the screen that shows the text (null: none). */
    protected static Dialog dialog(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && find(dialog.getWindow().getDecorView(), text) != null) {
                return dialog;
            }
        }
        return null;
    }

    /** The driver taps the main screen's tab (FrameworkTabHost: the framework's own tabs). */
    protected static void tab(Activity main, int index) {
        ((TabHost) main.findViewById(R.id.tabhost)).getTabWidget().getChildTabViewAt(index).performClick();
    }

    /** Whether a TextView in the view's tree shows a text that contains the given one. */
    protected static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    protected void waitFor(BooleanSupplier condition) throws InterruptedException {
        waitFor(condition, 30_000);
    }

    /**
     * As waitFor, with the app's clock running on along with the real one, so that the app's own
     * 5 s socket check can open the socket again when a connect fails, as it would on a device.
     */
    protected void waitRunning(BooleanSupplier condition) throws InterruptedException {
        long[] clock = {System.nanoTime()};
        waitFor(() -> {
            if (System.nanoTime() - clock[0] >= 1_000_000_000L) {
                clock[0] += 1_000_000_000L;
                idleFor(1);
            }
            return condition.getAsBoolean();
        });
    }

    /**
     * The server answers on its own threads; the app's callbacks then run on the main looper. The
     * waits count elapsed time (nanoTime), which a step of the machine's wall clock leaves alone.
     */
    protected void waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.nanoTime() + millis * 1_000_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            startServices();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.nanoTime() - end > 0) {
                fail("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** The texts of the shown TextViews (buttons too) under the view, in screen order. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                texts.add(((TextView) view).getText().toString());
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The text that the TextView shows. */
    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The rows of the list, each scrolled into view as the driver would, by their texts. */
    protected static List<List<String>> rows(RecyclerView list) {
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(texts(row(list, i)));
        }
        return rows;
    }

    /** The row of the list at the position, scrolled into view. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The row of the list that shows the text, scrolled into view (null: none, or no list yet). */
    protected static View row(RecyclerView list, String text) {
        for (int i = 0; list != null && i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            if (row != null && find(row, text) != null) {
                return row;
            }
        }
        return null;
    }
}
