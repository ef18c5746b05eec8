/*
 * Stand-in for the map SDK's VersioningFactory (the SDK is not in this tree): what the in-tree
 * DefaultVersioningFactory makes. The stand-in SKVersioningManager does not use that factory,
 * since its core needs the native engine.
 */
package com.zentatec.ngx.versioning;

/**
 * Declares getters for the three versioning parts.
 */
interface VersioningFactory {

    VersioningCoreService getVersioningCoreService();

    NewVersionHelper getNewVersionHelper();

    VersioningNotifier getVersioningNotifier();
}
