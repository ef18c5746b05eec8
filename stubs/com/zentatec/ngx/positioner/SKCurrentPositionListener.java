/*
 * Stand-in for the map SDK's SKCurrentPositionListener (the SDK is not in this tree).
 */
package com.zentatec.ngx.positioner;

public interface SKCurrentPositionListener {

    void onCurrentPositionUpdate(SKPosition currentPosition);
}
