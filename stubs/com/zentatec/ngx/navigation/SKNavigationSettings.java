/*
 * Stand-in for the map SDK's SKNavigationSettings (the SDK is not in this tree): only the
 * navigation type the app names.
 */
package com.zentatec.ngx.navigation;

public class SKNavigationSettings {

    public enum SKNavigationType {
        /**
         * Navigation follows the real GPS position.
         */
        REAL
    }
}
