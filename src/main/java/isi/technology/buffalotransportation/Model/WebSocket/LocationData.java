/*
 * Outgoing location frame: the sender sets the message type and the current Point, and Gson writes
 * them under the keys "type" and "location".
 */
package isi.technology.buffalotransportation.Model.WebSocket;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import isi.technology.buffalotransportation.Model.Route.Point;

/**
 * Socket message the app sends with each location fix ("update_location").
 */
public class LocationData {

    /**
     * Nothing in this class fills the type, so every sender must set it before the message is
     * serialized.
     */
    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("location")
    private Point location;

    public void setType(String type) {
        this.type = type;
    }

    public void setLocation(Point location) {
        this.location = location;
    }
}
