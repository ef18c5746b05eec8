package com.zentatec.ngx.positioner;

/**
 * Class containing native wrapping 
 */
class SKPositionerWrapper {
	/**
	 * Holds the core passed in; it is never reassigned after construction.
	 */
	SKPositionerCore core;
	
	/**
	 * 
	 * @param positionercore positioner core object
	 */
	SKPositionerWrapper(SKPositionerCore positionercore) {
		core = positionercore;
	}
}
