/*
 * Top-level shape of every inbound socket frame, filled by Gson: the type string decides which
 * handler runs, and data, vehicle_name and messages are read only by the handlers that need them.
 */
package isi.technology.buffalotransportation.Model.WebSocket;

import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Envelope every socket message is first parsed into: {"type": ..., "data": {...}}. pinit_success
 * also has vehicle_name, and an "info" message bundles whole messages in messages.
 */
public class WebSocketResponseData {

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("data")
    private WebSocketData data;

    @Expose
    @SerializedName("vehicle_name")
    private String vehicle_name;

    /**
     * A frame without a "messages" key keeps this empty list, because Gson builds the object
     * through the implicit no-argument constructor; each element stays raw JSON, so it can later
     * be parsed as a frame of its own.
     */
    @Expose
    @SerializedName("messages")
    private List<JsonElement> messages = new ArrayList<>();

    public String getType() {
        return type;
    }

    public WebSocketData getData() {
        return data;
    }

    public String getVehicle_name() {
        return vehicle_name;
    }

    public List<JsonElement> getMessages() {
        return messages;
    }
}
