/*
 * Stand-in for the map SDK's SKVersioningManager (the SDK and its native engine are not in this
 * tree). Versions come from LocalVersioningCore instead of the engine; notifications go through
 * the in-tree VersioningNotifier on the main looper.
 */
package com.zentatec.ngx.versioning;

import android.os.Handler;
import android.os.Looper;

import com.zentatec.ngx.util.thread.HandlerWrapper;
import com.zentatec.ngx.versioning.listeners.SKMapVersioningListener;

/**
 * A lazily made singleton that reads versions from LocalVersioningCore and tells
 * VersioningNotifier whether the largest remote version exceeds the local one. While version 1 is
 * installed, it always reports no new version.
 */
public class SKVersioningManager {

    static final String TAG = "SKVersioningManager";

    private static SKVersioningManager instance;

    final VersioningCoreService versioningCoreService = new LocalVersioningCore();

    final VersioningNotifier versioningNotifier =
            new VersioningNotifier(new HandlerWrapper(new Handler(Looper.getMainLooper())));

    /**
     * Whether the version file was asked for when the SDK started; the stand-in asks for none.
     */
    boolean requestDoneAtStartup;

    private SKVersioningManager() {
    }

    public static synchronized SKVersioningManager getInstance() {
        if (instance == null) {
            instance = new SKVersioningManager();
        }
        return instance;
    }

    public void setMapVersioningListener(SKMapVersioningListener listener) {
        versioningNotifier.mapVersioningListener = listener != null ? listener : new SKMapVersioningListener.EMPTY();
    }

    public int getLocalMapVersion() {
        return versioningCoreService.getLocalMapVersion();
    }

    /**
     * Tells the listener whether the version file offers a newer map version than the local one.
     */
    void handleVersionFileUpdate() {
        int newestVersion = 0;
        for (SKVersionInformation versionInformation : versioningCoreService.getRemoteMapVersionList()) {
            newestVersion = Math.max(newestVersion, versionInformation.getVersionNumber());
        }
        if (newestVersion > getLocalMapVersion()) {
            versioningNotifier.notifyNewVersionDetected(newestVersion);
        } else {
            versioningNotifier.notifyNoNewVersionDetected();
        }
    }
}
