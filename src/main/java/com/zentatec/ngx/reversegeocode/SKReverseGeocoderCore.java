package com.zentatec.ngx.reversegeocode;

import com.zentatec.ngx.search.SKSearchResult;

/**
 * This class declares an interface for native methods which are used by 
 * the reverse geocoder class
 */
class SKReverseGeocoderCore {

	static {
		// Loads the native library that backs reversegeocodeposition, before that method is first
		// used.
		System.loadLibrary("ngnative");
	}
	
	/**
	 * Reverse geocoding using library
	 * The decoding is done using the best local match
	 * 
	 * @param latitude latitude of reverse geocoded position
	 * @param longitude longitude of reverse geocoded position
	 */
	native SKSearchResult reversegeocodeposition(float latitude, float longitude);	
}
