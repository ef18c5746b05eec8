package com.zentatec.ngx.reversegeocode;

/**
 * Class containing native wrapping 
 */
class SKReverseGeocoderWrapper {
	/**
	 * Holds the core passed in; it is never reassigned after construction.
	 */
	SKReverseGeocoderCore core;
	
	/**
	 * 
	 * @param geocoder reverse geocoder core object
	 */
	SKReverseGeocoderWrapper(SKReverseGeocoderCore geocoder) {
		core = geocoder;
	}
}
