/*
 * Stand-in for the map SDK's SKRouteSettings (the SDK is not in this tree): only the route mode
 * the app names.
 */
package com.zentatec.ngx.routing;

public class SKRouteSettings {

    public enum SKRouteMode {
        EFFICIENT
    }
}
