/*
 * Holds one shared InternetConnection object, created on the first getInstance call. Every caller
 * gets the same object, so a change made through it is seen by every other caller.
 */
package isi.technology.buffalotransportation.Singleton;

import isi.technology.buffalotransportation.Model.InternetConnection;

public class InternetConnectionSingleton {

    private static InternetConnectionSingleton internetConnectionSingleton;
    private InternetConnection internetConnection;

    public static InternetConnectionSingleton getInstance() {
        if (internetConnectionSingleton == null) {
            internetConnectionSingleton = new InternetConnectionSingleton();
        }
        return internetConnectionSingleton;
    }

    private InternetConnectionSingleton() {
        internetConnection = new InternetConnection();
    }

    public InternetConnection getInternetConnection() {

        return internetConnection;
    }
}
