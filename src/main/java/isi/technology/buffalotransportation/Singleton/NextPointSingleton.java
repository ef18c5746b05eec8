/*
 * Holds the last NextPoint in one shared instance that starts as an empty NextPoint.
 * setLastNextPoint replaces it, and clearAll sets it to null, so callers of getLastNextPoint must
 * handle null after a clear.
 */
package isi.technology.buffalotransportation.Singleton;

import isi.technology.buffalotransportation.Model.NextPoint.NextPoint;

public class NextPointSingleton {
    private static NextPointSingleton ourInstance = new NextPointSingleton();
    private NextPoint mNextPointData;

    public static NextPointSingleton getInstance() {
        return ourInstance;
    }

    private NextPointSingleton() {
        mNextPointData = null;
        mNextPointData = new NextPoint();
    }

    public void setLastNextPoint(NextPoint nextPointData) {
        // Stores the reference as given, so later changes to that object show up here, and a null
        // argument is stored as null.
        mNextPointData = nextPointData;
    }

    public NextPoint getLastNextPoint() {
        return mNextPointData;
    }

    /**
     *  clear all data
     */
    public void clearAll() {
        mNextPointData = null;
    }

}
