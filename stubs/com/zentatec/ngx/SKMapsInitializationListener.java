/*
 * Stand-in for the map SDK's SKMapsInitializationListener (the SDK is not in this tree).
 */
package com.zentatec.ngx;

public interface SKMapsInitializationListener {

    void onLibraryInitialized(boolean isSuccess);

    void onLibraryAlreadyInitialized();
}
