/*
 * Tracks the device location and drives next-point checks from a fixed five-second timer. Location
 * callbacks from the GPS and network providers store the latest fix in current_location and
 * LocationSingleton. They also reset the ISITimer counter. Each tick sends that fix over the
 * WebSocket and, when a next point exists, runs locationLogic. locationLogic looks up the matching
 * Order and runs pickup or drop-off checks based on its status. It then posts the Location on
 * EventBus and runs the depot check. A toast is shown when no fix has arrived for long enough.
 * onDestroy stops the timer and the location updates.
 */
package isi.technology.buffalotransportation.Service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import isi.technology.buffalotransportation.API.WebSocketManager;
import isi.technology.buffalotransportation.DataLogic.NextPointLogic;
import isi.technology.buffalotransportation.DataLogic.NextPointManager;
import isi.technology.buffalotransportation.DataLogic.OrdersLogic;
import isi.technology.buffalotransportation.ISIHelper;
import isi.technology.buffalotransportation.ISISettings;
import isi.technology.buffalotransportation.ISITimer;
import isi.technology.buffalotransportation.Model.NextPoint.NextPoint;
import isi.technology.buffalotransportation.Model.Order.Order;
import isi.technology.buffalotransportation.Model.Route.Point;
import isi.technology.buffalotransportation.Model.WebSocket.LocationData;
import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.Singleton.LocationSingleton;
import isi.technology.buffalotransportation.Singleton.NextPointSingleton;
import isi.technology.buffalotransportation.Utils.ISIUtils;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class LocationService extends Service implements LocationListener {

    private static final String TAG = "ISI_LocationService";
    private static final String TAG_ISI_LOCATION = "ISI_LocationData";

    /**
     * Obtained in onStartCommand, so it stays null if the service is destroyed before any start
     * command; onDestroy checks for that.
     */
    private LocationManager locationManager;
    private Disposable timerDispose;
    /**
     * Written by onLocationChanged and read on the timer thread; it stays null until the first
     * fix, and until then the tick sends nothing.
     */
    private Location current_location;
    private NextPointManager nextPointManager;
    private NextPointLogic nextPointLogic;
    /**
     * Counts timer ticks since the last fix; onLocationChanged resets it to 0.
     */
    private ISITimer isiTimer;

    public LocationService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.w(TAG, "START");
        nextPointManager = new NextPointManager(this);
        nextPointLogic = new NextPointLogic();
        isiTimer = new ISITimer();
        // The tick shows the GPS-searching toast once getTick reaches this delay, so the delay is
        // measured in five-second ticks.
        isiTimer.setDelay_typing(3);

        final long timer = 5L;
        // interval emits its first value after 5 seconds and then every 5 seconds until
        // timerDispose is disposed.
        timerDispose = Observable.interval(timer, TimeUnit.SECONDS).subscribeOn(Schedulers.newThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                Log.w(TAG_ISI_LOCATION, "tick");
                // Any exception in one tick is printed and swallowed; if the consumer threw, the
                // interval subscription would end and later ticks would stop.
                try {

                    if (current_location != null) {

                        // The last known fix is resent on every tick, even if no new location has
                        // arrived since the previous tick.
                        onLocationSend(current_location);

                        // locationLogic dereferences the next point's end point, so it runs only
                        // when a next point is set.
                        if (NextPointSingleton.getInstance().getLastNextPoint() != null) {
                            locationLogic(current_location);
                        }
                    }

                    if (isiTimer.getTick() >= isiTimer.getDelay_typing()) {
                        showToast(getString(R.string.GPS_SEARCHING));
                    }

                    isiTimer.Tick();
                    // The next point is refreshed on every tick, whether or not a fix exists.
                    nextPointManager.updateNextPoint();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // Same foreground setup as ChatService, on its own "LocationService" channel with
        // notification id 3; it is done in onCreate so that startForegroundService is satisfied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent notificationIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            notificationIntent.setData(uri);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            String notificationChannelId = "LocationService";

            // The user-visible name of the channel.
            CharSequence name = getResources().getString(R.string.app_name);

            NotificationChannel notificationChannel = new NotificationChannel(notificationChannelId, name, NotificationManager.IMPORTANCE_NONE);
            notificationChannel.setShowBadge(false);

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
            Notification notification = new NotificationCompat.Builder(this, notificationChannelId).setSmallIcon(R.mipmap.ic_push_logo).setContentIntent(pendingIntent).setContentTitle("Driver Assistant is running").setAutoCancel(true).setContentText("Tap for more information or stop the app.").build();
            startForeground(3, notification);

        }

    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        try {
            // Both providers feed the same listener, at most once per 1000 ms and with no minimum
            // distance, so current_location holds whichever provider reported last.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this);
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, this);

        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return Service.START_STICKY;
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onDestroy() {
        Log.w(TAG, "DONE");

        try {
            // Resets a static flag shared with NextPointManager, so the next instance of the
            // service starts with it false.
            NextPointManager.isNextPointStop = false;

            // Disposing stops the ticks, so no location is sent and no checks run after
            // destruction.
            if (timerDispose != null && !timerDispose.isDisposed()) {
                timerDispose.dispose();
            }

            try {
                if (locationManager != null) {
                    // One call removes this listener from both the GPS and network providers.
                    locationManager.removeUpdates(LocationService.this);
                }
            } catch (SecurityException ex) {
                Log.w(TAG, "fail to request location update, ignore", ex);
                ex.printStackTrace();
            } catch (IllegalArgumentException ex) {
                Log.w(TAG, "network provider does not exist, " + ex.getMessage());
                ex.printStackTrace();
            }


            finalize();

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        super.onDestroy();

    }

    /**
     * Takes the current next point and resolves its Order on a new thread, dropping the item when
     * no order matches. The status checks then run on the main thread. Whether an order was found,
     * not found or failed, onComplete posts the Location. checkDepotCircle runs right away on the
     * calling timer thread and does not wait for this chain.
     */
    private void locationLogic(final Location location) {
        Observable.just(NextPointSingleton.getInstance().getLastNextPoint())
                .observeOn(Schedulers.newThread())
                .filter(new Predicate<NextPoint>() {
                    @Override
                    public boolean test(NextPoint nextPoint) throws Exception {
                        return nextPointLogic.getOrderWithNextPoint(nextPoint) != null;
                    }
                })
                .map(new Function<NextPoint, Order>() {
                    @Override
                    public Order apply(NextPoint nextPoint) throws Exception {
                        return nextPointLogic.getOrderWithNextPoint(nextPoint);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Order>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Order order) {

                        if (order != null) {
                            Log.w("ISI_Status_Location", "" + order.getStatus());
                            // Status 5, which is logged as IN ROUTE, runs the pickup checks with
                            // the pickup diameter; the end point is read again from the singleton,
                            // not from the item passed to just().
                            if (order.getStatus() == 5 && !order.isKeep_waiting()) {
                                Log.w("ISI_Status_Order", "IN ROUTE");
                                OrdersLogic.checkSecondCircle(NextPointSingleton.getInstance()
                                        .getLastNextPoint()
                                        .getEnd_point(), location, order, order.isDialogShowPickUp());
                                OrdersLogic.checkPickUp(NextPointSingleton.getInstance()
                                        .getLastNextPoint()
                                        .getEnd_point(), location, order);
                                checkRadius(location, ISISettings.getInstance().getPU_DIAMETER(),
                                        true);
                            }

                            // A fake status of 5 triggers the same pickup checks; when both status
                            // and fake status are 5, those checks run twice in one tick.
                            if (order.getFake_status() != null && !order.isKeep_waiting() && (order.getFake_status() == 5)) {
                                Log.w("ISI_Fake_Order_Status", "IN ROUTE");
                                OrdersLogic.checkSecondCircle(NextPointSingleton.getInstance()
                                        .getLastNextPoint()
                                        .getEnd_point(), location, order, order.isDialogShowPickUp());
                                OrdersLogic.checkPickUp(NextPointSingleton.getInstance()
                                        .getLastNextPoint()
                                        .getEnd_point(), location, order);
                                checkRadius(location, ISISettings.getInstance().getPU_DIAMETER(),
                                        true);
                            }

                            // Status 6, which is logged as LOADED, runs the drop-off checks with
                            // the drop-off diameter, whatever the value of keep_waiting.
                            if (order.getStatus() == 6) {
                                Log.w("ISI_Status_Order", "LOADED");
                                OrdersLogic.checkSecondCircle(NextPointSingleton.getInstance()
                                        .getLastNextPoint()
                                        .getEnd_point(), location, order, order.isDialogShowDropOff());
                                OrdersLogic.checkDropOff(NextPointSingleton.getInstance()
                                        .getLastNextPoint()
                                        .getEnd_point(), location, order);
                                checkRadius(location, ISISettings.getInstance().getDO_DIAMETER(),
                                        false);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Delegating to onComplete means the Location is posted even when the
                        // order lookup throws.
                        onComplete();
                    }

                    @Override
                    public void onComplete() {
                        // Subscribers receive the Location object on the main thread.
                        EventBus.getDefault().post(location);
                    }
                });

        checkDepotCircle();

    }

    /**
     * Called from the timer thread, so it switches to the main thread before showing the Toast,
     * which needs the UI thread.
     */
    private void showToast(final String text) {
        Observable.just(text)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        ISIUtils.showToast(getApplicationContext(), text, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Shows the no_a_radius toast only when isInLocation returns false for radius but true for the
     * second radius. isPU chooses between the second pickup and second drop-off diameters. An
     * unset next point or end point throws, and the exception is printed and swallowed.
     */
    private void checkRadius(Location location, double radius, boolean isPU) {
        try {
            double secondRadius = isPU ?
                    ISISettings.getInstance().getSECOND_PU_DIAMETER() :
                    ISISettings.getInstance().getSECOND_DO_DIAMETER();
            if (!ISIHelper.isInLocation(NextPointSingleton.getInstance()
                    .getLastNextPoint()
                    .getEnd_point()
                    .getLat(), NextPointSingleton.getInstance()
                    .getLastNextPoint()
                    .getEnd_point()
                    .getLng(), location.getLatitude(), location.getLongitude(), radius)) {

                if (ISIHelper.isInLocation(NextPointSingleton.getInstance()
                        .getLastNextPoint()
                        .getEnd_point()
                        .getLat(), NextPointSingleton.getInstance()
                        .getLastNextPoint()
                        .getEnd_point()
                        .getLng(), location.getLatitude(), location.getLongitude(), secondRadius)) {
                    showToast(getString(R.string.no_a_radius));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        if (isiTimer != null) {
            // Resetting the count here keeps the GPS-searching toast from appearing while fixes
            // keep arriving.
            isiTimer.setTick(0);
        }
        current_location = location;
        // checkDepotCircle reads these coordinates from LocationSingleton, not from the location
        // passed to locationLogic.
        LocationSingleton.getInstance()
                .setLastCoordinates(location.getLatitude(), location.getLongitude());
        Log.w(TAG, "lat: " + location.getLatitude() + " , lon: " + location.getLongitude());
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    /**
     * Sends a JSON message with type "update_location" and the fix's latitude and longitude as a
     * Point. It does nothing while WebSocketManager has no socket, and a NullPointerException
     * during the send is printed and ignored.
     */
    public void onLocationSend(Location location) {
        if (WebSocketManager.getWebSocket() != null) {
            Gson gson = new Gson();
            LocationData locationData = new LocationData();
            locationData.setType("update_location");
            Point point = new Point();
            point.setLat(location.getLatitude());
            point.setLng(location.getLongitude());
            locationData.setLocation(point);
            try {
                WebSocketManager.getWebSocket().sendText(gson.toJson(locationData));
                Log.w("ISI_WebSocketLocation", gson.toJson(locationData));
                Log.w("ISI_WebSocketLocation", "size: " + String.valueOf(gson.toJson(locationData).length
                        ()));
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }


    private void checkDepotCircle() {
        try {
            // Posts the string event "depot_circle" when the next point's kind is 7 and
            // isInLocation returns true for the drop-off diameter. A missing next point, end point
            // or coordinates throws, and the exception is swallowed.
            if (NextPointSingleton.getInstance().getLastNextPoint().getKind() == 7 && ISIHelper.isInLocation(NextPointSingleton.getInstance()
                    .getLastNextPoint()
                    .getEnd_point()
                    .getLat(), NextPointSingleton.getInstance()
                    .getLastNextPoint()
                    .getEnd_point()
                    .getLng(), LocationSingleton.getInstance()
                    .getLastCoordinates().latitude, LocationSingleton.getInstance()
                    .getLastCoordinates().longitude, ISISettings.getInstance().getDO_DIAMETER())) {
                EventBus.getDefault().post("depot_circle");
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
