/*
 * Groups the core service, map update helper and notifier so code in the same package can reach
 * all three through one object; the fields are package-private and set once by the constructor.
 */
package com.zentatec.ngx.versioning;

/**
 * Helper holding the services used when handling new map versions
 */

class NewVersionHelper {

    static final String TAG = NewVersionHelper.class.getSimpleName();

    /**
     * The manager for communication with the core for versioning operations
     */
    VersioningCoreService versioningCoreService;

    MapUpdateHelper mapUpdateHelper;

    /**
     * Utility class used for triggering versioning related notifications.
     */
    VersioningNotifier versioningNotifier;

    NewVersionHelper(MapUpdateHelper mapUpdateHelper, VersioningCoreService versioningCoreService, VersioningNotifier versioningNotifier) {
        this.versioningCoreService = versioningCoreService;
        this.mapUpdateHelper = mapUpdateHelper;
        this.versioningNotifier = versioningNotifier;
    }
}
