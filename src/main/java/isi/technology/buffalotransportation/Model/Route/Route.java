/*
 * Holds a route's integer id and its with_segments flag, which Gson maps from the JSON keys of the
 * same names; the class has only plain getters and setters.
 */
package isi.technology.buffalotransportation.Model.Route;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Route {

    @Expose
    @SerializedName("id")
    protected int id;

    @Expose
    @SerializedName("with_segments")
    protected boolean with_segments;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isWith_segments() {
        return with_segments;
    }

    public void setWith_segments(boolean with_segments) {
        this.with_segments = with_segments;
    }
}
