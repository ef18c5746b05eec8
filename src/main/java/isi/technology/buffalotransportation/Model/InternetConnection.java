/*
 * Mutable flag recording whether an internet connection is present.
 */
package isi.technology.buffalotransportation.Model;

public class InternetConnection {
    protected boolean isInternet;

    /**
     * Leaves isInternet at Java's default of false, so a no-argument instance reports no
     * connection until set.
     */
    public InternetConnection(){

    }

    public InternetConnection(boolean isInternet){
        this.isInternet = isInternet;
    }

    public boolean isInternet() {
        return isInternet;
    }

    /**
     * The setter is named setInternet to pair with isInternet, and it writes the same field.
     */
    public void setInternet(boolean internet) {
        isInternet = internet;
    }
}
