/*
 * Delivers versioning events to the current listeners by wrapping each listener call in a Runnable
 * and handing it to the ThreadMessenger, which in the default factory posts to a Handler on the
 * main looper. Both listener fields start as the EMPTY implementations rather than null, and code
 * in the package assigns them directly. The field is read when the Runnable runs, not when it is
 * posted, so a listener set in between receives the event.
 */
package com.zentatec.ngx.versioning;

import com.zentatec.ngx.util.thread.ThreadMessenger;
import com.zentatec.ngx.versioning.listeners.SKMapVersioningListener;
import com.zentatec.ngx.versioning.listeners.SKMetaDataListener;

/**
 * Utility class used for triggering versioning related notifications.
 */
class VersioningNotifier {

    /**
     * Versioning listener, used on map update process.
     */
    SKMapVersioningListener mapVersioningListener = new SKMapVersioningListener.EMPTY();

    /**
     * Meta data listener.
     */
    SKMetaDataListener metaDataListener = new SKMetaDataListener.EMPTY();

    /**
     * Utility class that posts runnables to the SDK main thread.
     */
    ThreadMessenger threadMessenger;

    VersioningNotifier(ThreadMessenger threadMessenger) {
        this.threadMessenger = threadMessenger;
    }

    /**
     * Notifies listener that no new versions are detected.
     */
    final void notifyNoNewVersionDetected(){
        threadMessenger.execute(new Runnable() {
            @Override
            public void run() {
                mapVersioningListener.onNoNewVersionDetected();
            }
        });
    }

    final void notifyMapVersionSet(final int versionNumber){
        // The version number is captured as a final value at call time; only the listener is
        // looked up later.
        threadMessenger.execute(new Runnable() {
            @Override
            public void run() {
                mapVersioningListener.onMapVersionSet(versionNumber);
            }
        });
    }

    final void notifyNewVersionDetected(final int remoteMapVersion) {
        this.threadMessenger.execute(new Runnable() {
            @Override
            public void run() {
                mapVersioningListener.onNewVersionDetected(remoteMapVersion);

            }
        });
    }

    /**
     * Notifies listener that the version file download timed out.
     */
    final void notifyVersionFileDownloadTimeout() {
        threadMessenger.execute(new Runnable() {
            @Override
            public void run() {
                mapVersioningListener.onVersionFileDownloadTimeout();
            }
        });
    }

    /**
     * Notifies the meta data listener that the meta data download finished.
     */
    final void notifyMetaDataDownloadFinished(final int versionNumber) {
        threadMessenger.execute(new Runnable() {
            @Override
            public void run() {
                metaDataListener.onMetaDataDownloadFinished(versionNumber);
            }
        });
    }
}
