/*
 * Stand-in for the map SDK's SKPositionerManager (the SDK and its native engine are not in this
 * tree): keeps the last GPS position reported to it, which no engine reads.
 */
package com.zentatec.ngx.positioner;

public class SKPositionerManager {

    private static final SKPositionerManager instance = new SKPositionerManager();

    private SKPosition currentGPSPosition;

    private SKPositionerManager() {
    }

    public static SKPositionerManager getInstance() {
        return instance;
    }

    public synchronized void reportNewGPSPosition(SKPosition position) {
        currentGPSPosition = position;
    }

    public synchronized SKPosition getCurrentGPSPosition() {
        return currentGPSPosition;
    }
}
