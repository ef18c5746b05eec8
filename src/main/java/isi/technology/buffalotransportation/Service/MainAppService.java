/*
 * A sticky Android service that sets up the app's background work when created. It reads the
 * installed version name, opens the web socket, builds the update and offline helpers, and on
 * Android O or later runs in the foreground under a notification that opens this app's system
 * settings page. It then reacts to EventBus posts by their type. Connection changes drive a tick
 * counter that can switch on offline mode, and restore calls offlineModeLogic.sendAllRequest.
 * String commands refresh orders, reopen the socket or reset the next point. Login responses open
 * the login screen, update messages and next points start update checks, and orders bring the main
 * screen forward when it is hidden. Handlers only run between registration in onCreate and
 * unregistration in onDestroy.
 */
package isi.technology.buffalotransportation.Service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import isi.technology.buffalotransportation.API.WebSocketManager;
import isi.technology.buffalotransportation.DataLogic.UpdateAppLogic;
import isi.technology.buffalotransportation.ISITimer;
import isi.technology.buffalotransportation.Model.InternetConnection;
import isi.technology.buffalotransportation.Model.Login.LoginResponse;
import isi.technology.buffalotransportation.Model.NextPoint.NextPoint;
import isi.technology.buffalotransportation.Model.Order.Order;
import isi.technology.buffalotransportation.Model.WebSocket.WebSocketResponseData;
import isi.technology.buffalotransportation.OfflineMode.OfflineModeLogic;
import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.Singleton.NextPointSingleton;
import isi.technology.buffalotransportation.Singleton.OrdersSingleton;
import isi.technology.buffalotransportation.UI.Activity.LoginActivity;
import isi.technology.buffalotransportation.UI.Activity.MainActivity;
import isi.technology.buffalotransportation.Utils.ISIUtils;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainAppService extends Service {
    private static final String TAG = "ISI_MainAppService";
    private UpdateAppLogic updateAppLogic;
    /**
     * Public and static so other code can read the version name. It holds "0" until onCreate reads
     * the real value, and keeps that value if the lookup throws.
     */
    public static String APP_VERSION = "0";
    /**
     * Counts connection-lost events and decides when offline mode starts; delay_typing is set to 2
     * in onCreate and used as the reset threshold.
     */
    private ISITimer isiTimer;
    private OfflineModeLogic offlineModeLogic;
    private WebSocketManager webSocketManager;


    /**
     * Every handler body below is moved to the main thread, so an event that arrives while this
     * method is still running is handled only after it returns. By then the fields the handlers
     * use are already assigned.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
        Log.w(TAG, "CREATE");
        try {
            // On NameNotFoundException the stack trace is printed and APP_VERSION keeps its
            // previous value.
            APP_VERSION = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
            Log.w(TAG, "APP VERSION: " + APP_VERSION);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        updateAppLogic = new UpdateAppLogic(this);
        isiTimer = new ISITimer();
        // With a delay of 2, a restored connection resets the tick only once at least two
        // lost-connection events have been counted.
        isiTimer.setDelay_typing(2);
        webSocketManager = new WebSocketManager();
        // The socket is opened here once; later reconnects come through the
        // "try_to_connect_websocket" string event.
        webSocketManager.openWebSocket();
        offlineModeLogic = new OfflineModeLogic(this);
        // Only API 26 and later get the channel and startForeground; on older versions the service
        // runs without a foreground notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Tapping the notification opens this app's system details page, built from its
            // package name, rather than an app screen.
            Intent notificationIntent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            notificationIntent.setData(Uri.fromParts("package", this.getPackageName(), null));


            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // FLAG_UPDATE_CURRENT makes a matching existing PendingIntent take this intent's data
            // instead of creating a new one.
            PendingIntent pendingIntent = PendingIntent.getActivity(this,
                    0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);


            String channelId = "MainAppService";
            CharSequence name = this.getResources().getString(R.string.app_name);
            // IMPORTANCE_NONE asks the system not to show notifications on this channel while the
            // service still passes a notification to startForeground.
            int importance = NotificationManager.IMPORTANCE_NONE;

            NotificationChannel mChannel = new NotificationChannel(channelId, name, importance);
            mChannel.setShowBadge(false);
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(mChannel);


            Notification notification = new NotificationCompat.Builder(this, channelId)
                    .setSmallIcon(R.mipmap.ic_push_logo)
                    .setContentIntent(pendingIntent)
                    .setContentTitle("iSi Technology Navigator is running")
                    .setAutoCancel(true)
                    .setContentText("Tap for more information or stop the app.").build();

            // startForeground needs a nonzero notification id, so the literal 1 must not be
            // changed to 0.
            startForeground(1, notification);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so clients can only start the service.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after killing it, possibly with a
        // null intent, which this method never reads.
        return START_STICKY;
    }


    @Subscribe
    public void onEvent(final InternetConnection internetConnection) {
        // The flag is read on a new thread and the result is handled on the main thread. If the
        // value takes longer than one second, timeout ends the stream with an error that onError
        // only prints, and that event is dropped.
        Observable.just(internetConnection)
                .observeOn(Schedulers.newThread())
                .map(new Function<InternetConnection, Boolean>() {
                    @Override
                    public Boolean apply(InternetConnection internetConnection) throws Exception {
                        return internetConnection.isInternet();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .timeout(1, TimeUnit.SECONDS)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {

                            // The tick resets only when it has reached the delay of 2. Example:
                            // after one lost event the tick is 1, a restore leaves it at 1, and
                            // the next outage continues from 2.
                            if (isiTimer.getTick() >= isiTimer.getDelay_typing()) {
                                isiTimer.setTick(0);
                            }

                            // Called on every connected event, including repeated ones, not only
                            // on a change from offline.
                            offlineModeLogic.sendAllRequest();

                            Log.w("ISI_WebSocket", "connected");
                            ISIUtils.showToast(getApplicationContext(), getResources().getText(R.string.connection_is_established), Toast.LENGTH_SHORT);
                        } else {
                            // Each disconnected event adds one tick, and ticks keep growing past
                            // 10 while the link stays down.
                            isiTimer.Tick();
                            Log.w("ISI_Internet", String.valueOf(isiTimer.getTick()));

                            // Offline mode is set only when the tick equals exactly 10. Example:
                            // ten disconnected events in a row from a tick of 0 turn it on at the
                            // tenth, and the eleventh and later events do not set it again.
                            if (isiTimer.getTick() == 10) {
                                OfflineModeLogic.setOfflineMode(true);
                                Log.w("ISI_WebSocket", "Offline Mode turn!");
                            }
                            Log.w("ISI_WebSocket", "no connection");
                            ISIUtils.showToast(getApplicationContext(), getResources().getText(R.string.lost_server), Toast.LENGTH_SHORT);

                        }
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
     * EventBus delivers every posted String here, so plain strings work as commands; unknown
     * values are only logged under TAG.
     */
    @Subscribe
    public void onEvent(final String type) {
        Observable.just(type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        switch (s) {
                            case "update_event":
                                Log.w("ISI_EVENT", type);
                                // Clears the pick-up and drop-off dialog flags on all orders,
                                // which are then saved.
                                OrdersSingleton.getInstance().refreshOrders();
                                break;
                            case "try_to_connect_websocket":
                                webSocketManager.openWebSocket();
                                break;
                            case "delete_next_point":
                                // Resets the next point to an empty NextPoint rather than null,
                                // unlike NextPointSingleton.clearAll.
                                NextPointSingleton.getInstance().setLastNextPoint(new NextPoint());
                                break;
                            default:
                                Log.w(TAG, type);
                                break;
                        }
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

    @Subscribe
    public void onEvent(final LoginResponse loginResponse) {
        Observable.just(loginResponse)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LoginResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(LoginResponse loginResponse) {
                        Intent refresh = new Intent(MainAppService.this, LoginActivity.class);
                        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a
                        // service, which has no activity task of its own.
                        refresh.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(refresh);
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

    @Subscribe
    public void onEvent(final WebSocketResponseData webSocketResponseData) {
        // Only messages of type "update_app" start the update logic; every other type is ignored
        // here.
        if (webSocketResponseData.getType().equals("update_app")) {
            Observable.just(webSocketResponseData)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<WebSocketResponseData>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(WebSocketResponseData webSocketResponseData) {
                            updateAppLogic.startLogic();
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
    }

    @Subscribe
    public void onEvent(final NextPoint nextPoint) {
        Observable.just(nextPoint)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<NextPoint>() {
                    @Override
                    public void accept(NextPoint nextPoint) throws Exception {
                        updateAppLogic.autoUpdateApp();
                    }
                });
    }

    @Subscribe
    public void onEvent(final Order order) {
        Observable.just(order)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Order>() {
                    @Override
                    public void accept(Order order) throws Exception {
                        // The main screen is started only when MainActivity's static isVisible
                        // flag is false, so an order event while that screen is showing does
                        // nothing.
                        if (!MainActivity.isVisible) {

                            Intent refresh = new Intent(MainAppService.this, MainActivity.class);
                            refresh.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(refresh);

                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        Log.w(TAG, "DESTROY");
        // Unregistering first stops new events reaching the handlers before the socket they may
        // use is closed.
        EventBus.getDefault().unregister(this);
        webSocketManager.closeWebSocket();
        super.onDestroy();
    }
}
