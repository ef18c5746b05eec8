/*
 * Stand-in for the map SDK's native versioning core (the engine is not rebuilt): map version 1 is
 * installed and is the only version on offer, so there is never anything to update.
 */
package com.zentatec.ngx.versioning;

import java.util.Collections;
import java.util.List;

/**
 * Keeps one local version, which starts at 1. Deleting it leaves 0 and an empty local list, and
 * updateToVersion(1) installs it again, while any other version is refused. Metadata status is 0
 * for every version, and update status is always -1.
 */
class LocalVersioningCore implements VersioningCoreService {

    private static final int MAP_VERSION = 1;

    private int localMapVersion = MAP_VERSION;

    @Override
    public boolean downloadMetadata(int mapVersion) {
        return mapVersion == MAP_VERSION;
    }

    /**
     * @return 0: the metadata of the version is at hand
     */
    @Override
    public int getMetadataStatus(int mapVersion) {
        return 0;
    }

    @Override
    public int getUpdateMapVersionStatus() {
        return -1;
    }

    @Override
    public synchronized int getLocalMapVersion() {
        return localMapVersion;
    }

    @Override
    public synchronized void deleteMapVersion(int versionNumber) {
        if (versionNumber == localMapVersion) {
            localMapVersion = 0;
        }
    }

    @Override
    public synchronized int[] getLocalMapVersionList() {
        return localMapVersion == 0 ? new int[0] : new int[]{localMapVersion};
    }

    @Override
    public List<SKVersionInformation> getRemoteMapVersionList() {
        return Collections.singletonList(new SKVersionInformation(MAP_VERSION));
    }

    @Override
    public synchronized boolean updateToVersion(int mapVersion) {
        if (mapVersion != MAP_VERSION) {
            return false;
        }
        localMapVersion = mapVersion;
        return true;
    }

    @Override
    public boolean updateMapVersion(int mapVersion) {
        return updateToVersion(mapVersion);
    }
}
