/*
 * Posts a system notification for an incoming message; tapping it opens MainActivity and dismisses
 * the notification. The notification manager is fetched on the first createMessageNotification
 * call. The last message id is kept so removeISINotification can cancel that notification, and
 * calling remove before any create does nothing.
 */
package isi.technology.buffalotransportation.UI.Notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import isi.technology.buffalotransportation.Model.Message.Message;
import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.UI.Activity.MainActivity;

public class ISINotification {

    private Context context;
    private NotificationManager notificationManager = null;
    private int id_notification = 0;

    public ISINotification(Context context) {
        this.context = context;
        id_notification = 1;
    }

    public void createMessageNotification(Message message) {
        // The notification id comes from the message id, so posting the same message again
        // replaces its earlier notification.
        id_notification = Integer.valueOf(message.getMessage_id());
        notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(context, MainActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = new Notification.Builder(context).setTicker("New message!")
                .setContentTitle((message.getSender() != null ? message.getSender() : message.getClient_sender()).getName())
                .setContentText(message.getMessage_text())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(pendingIntent).build();
        notification.contentIntent = pendingIntent;
        // FLAG_AUTO_CANCEL removes the notification when the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        Uri notificationSound = Uri.parse("android.resource://" + context.getPackageName()
                + "/2131755009");
        notification.sound = notificationSound;
        notificationManager.notify(id_notification, notification);
    }

    public void removeISINotification() {
        if (notificationManager != null) {
            // Only the most recently posted id is cancelled; earlier notifications stay.
            notificationManager.cancel(id_notification);
        }
    }
}
