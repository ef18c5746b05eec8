/*
 * Holds a Gson-mapped logout response: a text under "logout_text" and a Point under "next_start".
 * The accessors read and replace the two fields directly, with no checks.
 */
package isi.technology.buffalotransportation.Model.Logout;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import isi.technology.buffalotransportation.Model.Route.Point;

public class Logout {

    @Expose
    @SerializedName("logout_text")
    private String logoutText;

    /**
     * Gson builds this Point from the nested "next_start" JSON object; it stays null when that key
     * is absent.
     */
    @Expose
    @SerializedName("next_start")
    private Point next_start;

    public String getLogoutText() {
        return logoutText;
    }

    public void setLogoutText(String logoutText) {
        this.logoutText = logoutText;
    }

    public Point getNext_start() {
        return next_start;
    }

    public void setNext_start(Point next_start) {
        this.next_start = next_start;
    }
}
