/*
 * Builds the versioning objects once and hands out the same instances through the
 * VersioningFactory getters. The order matters: the core service is built first because
 * MapUpdateHelper and NewVersionHelper share it, and the notifier is built before
 * NewVersionHelper, which holds it. Creating VersioningCoreManager loads the native library and
 * registers its callbacks, and the notifier's ThreadMessenger wraps a Handler on the main looper.
 */
package com.zentatec.ngx.versioning;

import android.os.Handler;
import android.os.Looper;

import com.zentatec.ngx.util.thread.HandlerWrapper;
import com.zentatec.ngx.util.thread.ThreadMessenger;

class DefaultVersioningFactory implements VersioningFactory {

    private VersioningCoreService versioningCoreService;

    private ThreadMessenger threadMessenger;

    private NewVersionHelper newVersionHelper;

    private VersioningNotifier versioningNotifier;


    DefaultVersioningFactory(){
        versioningCoreService = new VersioningCoreWrapper(new VersioningCoreManager());
        threadMessenger = new HandlerWrapper(new Handler(Looper.getMainLooper()));
        versioningNotifier = new VersioningNotifier(threadMessenger);
        newVersionHelper = new NewVersionHelper(new MapUpdateHelper(versioningCoreService),
                versioningCoreService, versioningNotifier);
    }

    @Override
    public final VersioningCoreService getVersioningCoreService() {
        return versioningCoreService;
    }

    @Override
    public final NewVersionHelper getNewVersionHelper() {
        return newVersionHelper;
    }

    @Override
    public final VersioningNotifier getVersioningNotifier() {
        return versioningNotifier;
    }
}
