/*
 * Holds one point record that Gson fills from JSON keys such as "start_point" and
 * "current_time_seconds", and that Android can pass between components as a Parcelable. The
 * protected Parcel constructor reads fields in exactly the order writeToParcel writes them, so
 * both lists must always change together. The two nested Point values are parceled through Point's
 * own Parcelable code, and each boolean travels as a single byte. All other methods are plain
 * getters and setters that store or return a field with no checks.
 */
package isi.technology.buffalotransportation.Model.NextPoint;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import isi.technology.buffalotransportation.Model.Route.Point;

import java.util.ArrayList;
import java.util.List;

public class NextPoint implements Parcelable {

    /**
     * Starts as an empty list. Because Gson builds the object through the no-arg constructor, this
     * initializer survives when the JSON has no "non_field_errors" key, so readers see an empty
     * list instead of null.
     */
    @Expose
    @SerializedName("non_field_errors")
    private List<String> nonFieldsErrors = new ArrayList<>();
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("kind")
    private int kind;
    @Expose
    @SerializedName("kind_value")
    private String kind_value;
    @Expose
    @SerializedName("distance")
    private double distance;
    @Expose
    @SerializedName("duration")
    private int duration;
    @Expose
    @SerializedName("start_point")
    private Point start_point;
    @Expose
    @SerializedName("end_point")
    private Point end_point;
    @Expose
    @SerializedName("start_time")
    private String start_time;
    @Expose
    @SerializedName("end_time")
    private String end_time;
    @Expose
    @SerializedName("is_passed")
    private boolean is_passed;
    @Expose
    @SerializedName("progress_orders")
    private String progress_orders;
    @Expose
    @SerializedName("way_orders")
    private String way_orders;
    @Expose
    @SerializedName("wait_orders")
    private String wait_orders;
    @Expose
    @SerializedName("start_after")
    private String start_after;
    @Expose
    @SerializedName("end_after")
    private String end_after;
    @Expose
    @SerializedName("current_time")
    private String current_time;
    @Expose
    @SerializedName("current_time_seconds")
    private int current_time_seconds = 0;
    @Expose
    @SerializedName("next_to_depot")
    private boolean next_to_depot;
    @Expose
    @SerializedName("vehicle_home")
    private boolean vehicle_home;

    @Expose
    @SerializedName("is_multiload")
    private boolean is_multiload = false;

    @Expose
    @SerializedName("multiload_orders")
    private List<Integer> multiload_orders;

    /**
     * Gson uses this constructor to create the instance before it fills fields, which keeps the
     * field initializers above in effect for keys missing from the JSON.
     */
    public NextPoint() {
    }

    /**
     * Rebuilds an instance from a parcel produced by writeToParcel. A Parcel stores no field
     * names, so each read must match the type and position of the matching write; if one read is
     * shifted, every later field gets misaligned data.
     */
    protected NextPoint(Parcel in) {
        nonFieldsErrors = in.createStringArrayList();
        id = in.readInt();
        kind = in.readInt();
        kind_value = in.readString();
        distance = in.readDouble();
        duration = in.readInt();
        // Point's class loader is passed so the parceled Point can be instantiated here; start is
        // read before end, matching the write order.
        start_point = in.readParcelable(Point.class.getClassLoader());
        end_point = in.readParcelable(Point.class.getClassLoader());
        start_time = in.readString();
        end_time = in.readString();
        // A boolean arrives as one byte, and any nonzero value reads as true, matching the 1 or 0
        // written in writeToParcel.
        is_passed = in.readByte() != 0;
        progress_orders = in.readString();
        way_orders = in.readString();
        wait_orders = in.readString();
        start_after = in.readString();
        end_after = in.readString();
        current_time = in.readString();
        current_time_seconds = in.readInt();
        next_to_depot = in.readByte() != 0;
        vehicle_home = in.readByte() != 0;
        is_multiload = in.readByte() != 0;
    }

    /**
     * Android looks up this public static CREATOR field to turn parcels back into NextPoint
     * objects and to allocate arrays of them.
     */
    public static final Creator<NextPoint> CREATOR = new Creator<NextPoint>() {
        @Override
        public NextPoint createFromParcel(Parcel in) {
            return new NextPoint(in);
        }

        @Override
        public NextPoint[] newArray(int size) {
            return new NextPoint[size];
        }
    };

    public List<String> getNonFieldsErrors() {
        return nonFieldsErrors;
    }

    public void setNonFieldsErrors(List<String> nonFieldsErrors) {
        this.nonFieldsErrors = nonFieldsErrors;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public Point getStart_point() {
        return start_point;
    }

    public void setStart_point(Point start_point) {
        this.start_point = start_point;
    }

    public Point getEnd_point() {
        return end_point;
    }

    public void setEnd_point(Point end_point) {
        this.end_point = end_point;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    /**
     * Reads the same is_passed field that isIs_passed returns, so the two accessors always agree.
     */
    public boolean is_passed() {
        return is_passed;
    }

    public void setIs_passed(boolean is_passed) {
        this.is_passed = is_passed;
    }

    public String getProgress_orders() {
        return progress_orders;
    }

    public void setProgress_orders(String progress_orders) {
        this.progress_orders = progress_orders;
    }

    public String getWay_orders() {
        return way_orders;
    }

    public void setWay_orders(String way_orders) {
        this.way_orders = way_orders;
    }

    public String getWait_orders() {
        return wait_orders;
    }

    public void setWait_orders(String wait_orders) {
        this.wait_orders = wait_orders;
    }

    public String getStart_after() {
        return start_after;
    }

    public void setStart_after(String start_after) {
        this.start_after = start_after;
    }

    public String getEnd_after() {
        return end_after;
    }

    public void setEnd_after(String end_after) {
        this.end_after = end_after;
    }

    public String getCurrent_time() {
        return current_time;
    }

    public void setCurrent_time(String current_time) {
        this.current_time = current_time;
    }

    public boolean isNext_to_depot() {
        return next_to_depot;
    }

    public void setNext_to_depot(boolean next_to_depot) {
        this.next_to_depot = next_to_depot;
    }

    public boolean isVehicle_home() {
        return vehicle_home;
    }

    public void setVehicle_home(boolean vehicle_home) {
        this.vehicle_home = vehicle_home;
    }

    public boolean isIs_passed() {
        return is_passed;
    }

    public boolean isIs_multiload() {
        return is_multiload;
    }

    public void setIs_multiload(boolean is_multiload) {
        this.is_multiload = is_multiload;
    }

    public List<Integer> getMultiload_orders() {
        return multiload_orders;
    }

    public void setMultiload_orders(List<Integer> multiload_orders) {
        this.multiload_orders = multiload_orders;
    }

    public int getCurrent_time_seconds() {
        return current_time_seconds;
    }

    public void setCurrent_time_seconds(int current_time_seconds) {
        this.current_time_seconds = current_time_seconds;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in the fixed order that the Parcel constructor reads them. A new field needs a
     * write here and a read at the same position there, or every later value is read into the
     * wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(nonFieldsErrors);
        dest.writeInt(id);
        dest.writeInt(kind);
        dest.writeString(kind_value);
        dest.writeDouble(distance);
        dest.writeInt(duration);
        // The incoming flags are passed on so each nested Point is written in the same context as
        // this object.
        dest.writeParcelable(start_point, flags);
        dest.writeParcelable(end_point, flags);
        dest.writeString(start_time);
        dest.writeString(end_time);
        // Encodes the boolean as 1 or 0, since the constructor decodes it with readByte() != 0.
        dest.writeByte((byte) (is_passed ? 1 : 0));
        dest.writeString(progress_orders);
        dest.writeString(way_orders);
        dest.writeString(wait_orders);
        dest.writeString(start_after);
        dest.writeString(end_after);
        dest.writeString(current_time);
        dest.writeInt(current_time_seconds);
        dest.writeByte((byte) (next_to_depot ? 1 : 0));
        dest.writeByte((byte) (vehicle_home ? 1 : 0));
        dest.writeByte((byte) (is_multiload ? 1 : 0));
    }
}
