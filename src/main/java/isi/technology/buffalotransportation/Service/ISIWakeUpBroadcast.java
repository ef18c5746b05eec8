/*
 * Restarts the app's background services whenever this receiver fires. MainAppService and
 * LocationService are always started as foreground services. ChatService is started only when a
 * token is stored in SharedPreferencesManager.
 */
package isi.technology.buffalotransportation.Service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.content.ContextCompat;

import isi.technology.buffalotransportation.Singleton.SharedPreferencesManager;

public class ISIWakeUpBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.w("ISIWakeUp", "Wake Up Bro!");

        ContextCompat.startForegroundService(context, new Intent(context, MainAppService.class));
        ContextCompat.startForegroundService(context, new Intent(context, LocationService.class));
        // A null token skips the chat service and leaves the other two services running.
        if (SharedPreferencesManager.getInstance().getToken()!=null) {
            ContextCompat.startForegroundService(context, new Intent(context, ChatService.class));
        }
    }
}
