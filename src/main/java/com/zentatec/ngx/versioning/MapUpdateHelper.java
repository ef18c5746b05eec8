/*
 * Chooses which remote map version to switch to, asks the core service to switch and logs what was
 * chosen, falling back to the first listed version when the requested one is not offered.
 */
package com.zentatec.ngx.versioning;

import com.zentatec.ngx.util.SKLogging;

import java.util.List;

/**
 * Helper used in map updating process
 */
class MapUpdateHelper {

    private final static String TAG = MapUpdateHelper.class.getSimpleName();

    /**
     * The manager for communication with the core for versioning operations
     */
    private VersioningCoreService versioningCoreService;

    /**
     * Parameterized constructor
     *
     * @param versioningCoreService
     */
    MapUpdateHelper(VersioningCoreService versioningCoreService) {
        this.versioningCoreService = versioningCoreService;
    }

    /**
     * Method used for setting the local map version to a remote map version. If the version provided is found in the
     * remote map version list, request will proceed with this version. Otherwise, the map is updated to the first
     * version of the remote map version list.
     *
     * @param remoteMapVersion the requested remote map version
     * @param remoteMapVersionList the available remote map versions
     * @return the result of the update, false if the list is null or empty
     */
    public final boolean updateMapToVersion(int remoteMapVersion, List<SKVersionInformation> remoteMapVersionList) {
        // With nothing to choose from, no core call is made and false is returned.
        if (remoteMapVersionList == null || remoteMapVersionList.isEmpty()) {
            return false;
        }
        SKVersionInformation matchedVersionInformation = null;
        // Linear scan; if version numbers repeat, the first match wins.
        for (SKVersionInformation skVersionInfo : remoteMapVersionList) {
            if (skVersionInfo.getVersionNumber() == remoteMapVersion) {
                matchedVersionInformation = skVersionInfo;
                break;
            }
        }
        boolean isMapVersionSet;
        // An unmatched request falls back to the list's first entry, whatever its order:
        // requesting 5 from versions [7, 6] updates to 7, and the log reports 5 as not valid.
        if (matchedVersionInformation == null) {
            isMapVersionSet = versioningCoreService.updateToVersion(remoteMapVersionList.get(0).getVersionNumber());
            SKLogging.writeLog(TAG, " Map was not updated to requested remote version  = " + remoteMapVersion + " because it is not a valid map version", SKLogging.LOG_DEBUG);
            SKLogging.writeLog(TAG, " Map was updated to latest remote version  = " + remoteMapVersionList.get(0).getVersionNumber() + " mapVersionSet =" + isMapVersionSet, SKLogging.LOG_DEBUG);
        } else {
            isMapVersionSet = versioningCoreService.updateToVersion(matchedVersionInformation.getVersionNumber());
            SKLogging.writeLog(TAG, " Map was updated to requested remote version  = " + remoteMapVersion + " mapVersionSet=" + isMapVersionSet, SKLogging.LOG_DEBUG);
        }
        // Only what the core's updateToVersion returned, in either branch.
        return isMapVersionSet;
    }
}
