/*
 * Stand-in for the map SDK's SKVersionInformation (the SDK is not in this tree): the number of a
 * map version.
 */
package com.zentatec.ngx.versioning;

/**
 * Holds one version number that cannot change.
 */
public class SKVersionInformation {

    private final int versionNumber;

    public SKVersionInformation(int versionNumber) {
        this.versionNumber = versionNumber;
    }

    public int getVersionNumber() {
        return versionNumber;
    }
}
