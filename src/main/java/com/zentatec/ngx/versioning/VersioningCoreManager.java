/*
 * Bridges Java and the native map core: it declares the native versioning calls and receives two
 * callbacks from native code. Constructing it registers this class and the two private callback
 * methods by name with the core, so the library loaded in the static block has to be available
 * first. On a new-version callback it reads the update status again through the
 * SKVersioningManager singleton and then has that manager handle the version file or posts a
 * notification; on a metadata callback it forwards the version number to the notifier.
 */
package com.zentatec.ngx.versioning;

import com.zentatec.ngx.util.SKLogging;

/**
 * Versioning manager for the communication with the core
 */
class VersioningCoreManager {

    static {
        // Runs when the class is first initialized, before any native method or the constructor's
        // registration, so a missing library fails here.
        System.loadLibrary("ngnative");
    }

    /**
     * Registers the declared callback methods
     *
     * @param className        name of the class that should be found
     * @param newVersionMethod name of the new version callback method
     * @param metaDataMethod   name of the meta data callback method
     */
    private native int setversioncallbacks(String className, String newVersionMethod, String metaDataMethod);

    /**
     * Native method used to download the meta data of a map version.
     *
     * @param mapVersion the version of the map whose meta data should be downloaded
     */
    native boolean downloadmetadata(int mapVersion);

    native int metadatastatus(int mapVersion);

    native int updatemapversionstatus();

    native int getlocalmapversion();

    private native int getlocalmapversionthirdparty();

    native void deletemapversion(int mapVersion);

    private native void deletethirdpartymapversion(int mapVersion);

    native int[] getlocalmapversionlist();

    private native int[] getlocalmapversionlistthirdparty();

    native SKVersionInformation[] getremotemapversionlist();

    native boolean updatetoversion(int mapVersion);

    native boolean updatemapversion(int mapVersion);

    private native boolean updatetothirdpartyversion(int mapVersion);

    /**
     * Method called by the core to trigger new version notification.
     */
    private void newversioncallback() {
        // Invoked from native code by the name registered in the constructor, so renaming it
        // breaks the callback.
        SKVersioningManager versioningManager = SKVersioningManager.getInstance();
        int updateStatus = versioningManager.versioningCoreService.getUpdateMapVersionStatus();
        // Status meanings follow the log texts: 0 success, 1 in process, -1 nothing to update, -2
        // timeout; any other value is logged as a warning.
        switch (updateStatus) {
            case 0:
                SKLogging.writeLog(SKVersioningManager.TAG, "Version file update status = 0  success ", SKLogging.LOG_DEBUG);
                break;
            case 1:
                SKLogging.writeLog(SKVersioningManager.TAG, "Version file update status = 1 in process", SKLogging.LOG_DEBUG);
                break;
            case -1:
                SKLogging.writeLog(SKVersioningManager.TAG, "Version file update status = -1 nothing to update", SKLogging.LOG_DEBUG);
                break;
            case -2:
                SKLogging.writeLog(SKVersioningManager.TAG, "Version file update status = -2 timeout ", SKLogging.LOG_DEBUG);
                break;
            default:
                SKLogging.writeLog(SKVersioningManager.TAG, "UNKNOWN version file update status", SKLogging.LOG_WARNING);
                break;
        }
        String logMessage = versioningManager.requestDoneAtStartup ? "Request done at  startup " : "Request was NOT done at startup ";
        SKLogging.writeLog(SKVersioningManager.TAG, logMessage, SKLogging.LOG_DEBUG);

        // With -1 the version file is still handled when the request was made at startup;
        // otherwise listeners are told no new version exists. Status 1 and unknown values trigger
        // nothing.
        switch (updateStatus) {
            case -1:
                if (versioningManager.requestDoneAtStartup) {
                    versioningManager.handleVersionFileUpdate();
                } else {
                    SKLogging.writeLog(SKVersioningManager.TAG, " No version detected  status = -1 ", SKLogging.LOG_DEBUG);
                    versioningManager.versioningNotifier.notifyNoNewVersionDetected();
                }
                break;

            case 0:
                versioningManager.handleVersionFileUpdate();
                break;

            case -2:
                SKLogging.writeLog(SKVersioningManager.TAG, " Timeout for downloading the version file ", SKLogging.LOG_DEBUG);
                versioningManager.versioningNotifier.notifyVersionFileDownloadTimeout();
                break;
            default:
                break;
        }
    }

    /**
     * Method called by core when the meta data is downloaded.
     */
    private void metadatacallback(final int downloadedVersion) {
        // Logs and forwards the downloaded version to the notifier, which posts it through its
        // ThreadMessenger.
        final SKVersioningManager versioningManager = SKVersioningManager.getInstance();
        SKLogging.writeLog(SKVersioningManager.TAG, "Meta data callback " + String.valueOf(downloadedVersion), SKLogging.LOG_DEBUG);
        versioningManager.versioningNotifier.notifyMetaDataDownloadFinished(downloadedVersion);
    }

    VersioningCoreManager() {
        // The class path is in slash form, and the names must match the private callback methods
        // exactly, or the core cannot find them.
        setversioncallbacks("com/zentatec/ngx/versioning/VersioningCoreManager", "newversioncallback",
                "metadatacallback");
    }

}
