/*
 * Stand-in for the map SDK's SKSearchResult (the SDK is not in this tree): only the type that the
 * in-tree SKReverseGeocoderCore returns from the native engine, which is not rebuilt.
 */
package com.zentatec.ngx.search;

/**
 * Has no fields or methods.
 */
public class SKSearchResult {
}
