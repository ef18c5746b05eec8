/*
 * Represents a multiload, a group of Orders with an id, a numeric kind and its text value, and a
 * viewed flag. Gson fills it from JSON, and it travels between Android components as a Parcelable.
 * webSocketMessage has no Gson annotations, so it is filled through its setter rather than from
 * JSON. It is still parcelled, as the first value, so the read and write order in this class must
 * stay matched.
 */
package isi.technology.buffalotransportation.Model.MultiLoad;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import isi.technology.buffalotransportation.Model.Order.Order;

import java.util.ArrayList;
import java.util.List;

public class MultiLoad implements Parcelable {

    @Expose
    @SerializedName("id")
    protected int id;

    @Expose
    @SerializedName("kind")
    protected int kind;

    @Expose
    @SerializedName("kind_value")
    protected String kind_value;

    @Expose
    @SerializedName("orders")
    protected List<Order> orders;

    @Expose
    @SerializedName("is_viewed")
    protected boolean is_viewed;

    //Web Socket attributes
    protected String webSocketMessage;

    /**
     * Gson uses this no-argument constructor, so orders is an empty list unless the JSON supplies
     * "orders"; an explicit null there still gives null.
     */
    public MultiLoad() {
        orders = new ArrayList<>();
    }

    /**
     * Reads in the same order as writeToParcel: the WebSocket text, id, kind, kind_value, the
     * viewed byte, then the orders.
     */
    protected MultiLoad(Parcel in) {
        webSocketMessage = in.readString();
        id = in.readInt();
        kind = in.readInt();
        kind_value = in.readString();
        is_viewed = in.readByte() != 0;
        // Each Order is rebuilt with Order.CREATOR into a new list that replaces any earlier one.
        orders = in.createTypedArrayList(Order.CREATOR);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<Order> getOrders() {
        return orders;
    }

    public void setOrders(List<Order> orders) {
        this.orders = orders;
    }

    public void setIs_viewed(boolean is_viewed) {
        this.is_viewed = is_viewed;
    }

    public String getWebSocketMessage() {
        return webSocketMessage;
    }

    public void setWebSocketMessage(String webSocketMessage) {
        this.webSocketMessage = webSocketMessage;
    }

    public boolean isIs_viewed() {
        return is_viewed;
    }

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public String getKind_value() {
        return kind_value;
    }

    public void setKind_value(String kind_value) {
        this.kind_value = kind_value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // webSocketMessage is parcelled even though Gson skips it, so a local value survives a
        // hand-off between components.
        dest.writeString(webSocketMessage);
        dest.writeInt(id);
        dest.writeInt(kind);
        dest.writeString(kind_value);
        dest.writeByte((byte) (is_viewed ? 1 : 0));
        // Orders are written as a typed list, which Order.CREATOR reads back in the Parcel
        // constructor.
        dest.writeTypedList(orders);
    }

    public static final Creator<MultiLoad> CREATOR = new Creator<MultiLoad>() {
        @Override
        public MultiLoad createFromParcel(Parcel in) {
            return new MultiLoad(in);
        }

        @Override
        public MultiLoad[] newArray(int size) {
            return new MultiLoad[size];
        }
    };
}
