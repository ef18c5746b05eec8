/*
 * Stand-in for the map SDK's VersioningCoreService (the SDK is not in this tree): the versioning
 * calls into the map engine, as the in-tree VersioningCoreWrapper implements them.
 */
package com.zentatec.ngx.versioning;

import java.util.List;

/**
 * The contract that LocalVersioningCore implements and SKVersioningManager calls.
 */
interface VersioningCoreService {

    boolean downloadMetadata(int mapVersion);

    int getMetadataStatus(int mapVersion);

    /**
     * @return 0 updated, 1 in process, -1 nothing to update, -2 time-out
     */
    int getUpdateMapVersionStatus();

    int getLocalMapVersion();

    void deleteMapVersion(int versionNumber);

    int[] getLocalMapVersionList();

    List<SKVersionInformation> getRemoteMapVersionList();

    boolean updateToVersion(int mapVersion);

    boolean updateMapVersion(int mapVersion);
}
