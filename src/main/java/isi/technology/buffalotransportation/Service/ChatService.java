/*
 * Runs as a foreground service that turns chat messages from the default EventBus into
 * notifications. onCreate registers the service on the bus and creates the ISINotification helper.
 * From then on, each MessageWebSocketResponse posted to the bus reaches onEvent, which hands the
 * message text to that helper. On API 26 and later, onStartCommand creates a silent "Chat" channel
 * and promotes the service to the foreground. onDestroy unregisters from the bus and removes the
 * notification.
 */
package isi.technology.buffalotransportation.Service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import isi.technology.buffalotransportation.Model.Message.MessageWebSocketResponse;
import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.UI.Notification.ISINotification;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ChatService extends Service {
    private static final String TAG = "ISI_ChatService";
    /**
     * Created in onCreate and used by both onEvent and onDestroy, so it is null only before
     * onCreate has run.
     */
    private ISINotification isiNotification;

    public ChatService(){

    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.w(TAG,"CREATE");
        // Pairs with the unregister in onDestroy, so a destroyed service keeps no subscription on
        // the shared bus.
        EventBus.getDefault().register(this);
        isiNotification = new ISINotification(this);
    }

    @Override
    public IBinder onBind(Intent arg0) {
        // Started-only service: returning null means no client can bind to it.
        return null;
    }


    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {

        // ISIWakeUpBroadcast starts this service with startForegroundService, which on API 26+
        // requires a startForeground call shortly after; below API 26 no channel or foreground
        // notification is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent notificationIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            notificationIntent.setData(uri);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Tapping the notification opens the system settings page for this app's package.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            String notificationChannelId = "Chat";
            NotificationChannel notificationChannel = new NotificationChannel(notificationChannelId,getResources().getString(R.string.app_name), NotificationManager.IMPORTANCE_NONE);
            notificationChannel.setShowBadge(false);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
            Notification notification = new NotificationCompat.Builder(this, notificationChannelId).setSmallIcon(R.mipmap.ic_push_logo).setContentIntent(pendingIntent).setContentTitle("Driver Assistant is running").setAutoCancel(true).setContentText("Tap for more information or stop the app.").build();
            // Id 2 keeps this notification apart from LocationService, which uses id 3.
            startForeground(2, notification);

        }

        // START_STICKY asks the system to recreate the service after it is killed.
        return Service.START_STICKY;
    }

    @Subscribe
    public void onEvent(MessageWebSocketResponse messageWebSocketResponse) {
        // Under EventBus's default thread mode, this runs on whatever thread posted the event.
        isiNotification.createMessageNotification(messageWebSocketResponse.getMessage());
    }


    @Override
    public void onDestroy() {
        Log.w(TAG,"DESTROY");
        EventBus.getDefault().unregister(this);
        isiNotification.removeISINotification();
        super.onDestroy();
    }

}
