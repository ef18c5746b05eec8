/*
 * Stand-in for the map SDK's SKDistanceUnitType (the SDK is not in this tree): only the unit the
 * app names.
 */
package com.zentatec.ngx.util;

/**
 * Declares only the miles-feet unit.
 */
public enum SKDistanceUnitType {
    DISTANCE_UNIT_MILES_FEET
}
