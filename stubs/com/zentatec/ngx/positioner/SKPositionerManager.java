/*
 * Stand-in for the map SDK's SKPositionerManager (the SDK and its native engine are not in this
 * tree): there is no engine to hand the GPS positions reported to it on to.
 */
package com.zentatec.ngx.positioner;

public class SKPositionerManager {

    private static final SKPositionerManager instance = new SKPositionerManager();

    private SKPositionerManager() {
    }

    public static SKPositionerManager getInstance() {
        return instance;
    }

    public void reportNewGPSPosition(SKPosition position) {
    }
}
