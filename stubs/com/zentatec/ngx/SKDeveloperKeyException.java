/*
 * Stand-in for the map SDK's SKDeveloperKeyException (the SDK is not in this tree). The stand-in
 * SDK makes and checks no developer key, so nothing throws it; it exists for the callers' catch.
 */
package com.zentatec.ngx;

public class SKDeveloperKeyException extends RuntimeException {
}
