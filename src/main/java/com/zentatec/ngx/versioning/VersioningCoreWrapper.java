/*
 * Implements VersioningCoreService by forwarding each call to the matching native method on the
 * given VersioningCoreManager. The only thing it adds is null handling for the two list results,
 * so callers always get an array or a list back.
 */
package com.zentatec.ngx.versioning;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class VersioningCoreWrapper implements VersioningCoreService {

    private VersioningCoreManager coreManager;

    VersioningCoreWrapper(VersioningCoreManager coreManager) {
        this.coreManager = coreManager;
    }

    @Override
    public final boolean downloadMetadata(int mapVersion) {
        return coreManager.downloadmetadata(mapVersion);
    }

    @Override
    public final int getMetadataStatus(int mapVersion) {
        return coreManager.metadatastatus(mapVersion);
    }

    @Override
    public final int getUpdateMapVersionStatus() {
        return coreManager.updatemapversionstatus();

    }

    @Override
    public final int getLocalMapVersion() {
        return coreManager.getlocalmapversion();

    }

    @Override
    public final void deleteMapVersion(int versionNumber) {
        coreManager.deletemapversion(versionNumber);
    }

    @Override
    public final int[] getLocalMapVersionList() {
        // A null native result becomes an empty array, so callers can loop without a null check.
        int[] versions = coreManager.getlocalmapversionlist();
        return versions == null ? new int[0] : versions;
    }

    @Override
    public final List<SKVersionInformation> getRemoteMapVersionList() {
        SKVersionInformation[] versionsArray = coreManager.getremotemapversionlist();
        // A fresh list is built on every call; a null native array yields an empty list, which
        // MapUpdateHelper treats as nothing to update.
        List<SKVersionInformation> remoteVersionsList = new ArrayList<>();
        if (versionsArray != null) {
            remoteVersionsList.addAll(Arrays.asList(versionsArray));
        }
        return remoteVersionsList;
    }

    @Override
    public final boolean updateToVersion(int mapVersion) {
        return coreManager.updatetoversion(mapVersion);
    }

    @Override
    public final boolean updateMapVersion(int mapVersion) {
        return coreManager.updatemapversion(mapVersion);
    }

}
