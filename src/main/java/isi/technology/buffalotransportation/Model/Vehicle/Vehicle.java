/*
 * Models one vehicle as received in JSON: its identifiers, type and status codes each paired with
 * a string value, year, millage, capacity figures, current coordinates as a Point and a nested
 * Capacity. Gson fills it through the SerializedName keys. The Parcelable code lets Android copy
 * it between components by writing thirteen fields in a fixed order and reading them back in that
 * same order through CREATOR. Nested Point and Capacity objects go through their own parcel code,
 * so changing either of those classes can change what a parcelled Vehicle holds.
 */
package isi.technology.buffalotransportation.Model.Vehicle;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import isi.technology.buffalotransportation.Model.Route.Point;

public class Vehicle implements Parcelable {

    @Expose
    @SerializedName("id")
    private int id;

    /**
     * vehicle_id is a string label, separate from the int id above; the two are stored and
     * parcelled on their own.
     */
    @Expose
    @SerializedName("vehicle_id")
    private String vehicle_id;

    @Expose
    @SerializedName("vehicle_type")
    private int vehicle_type;

    @Expose
    @SerializedName("vehicle_type_value")
    private String vehicle_type_value;

    @Expose
    @SerializedName("status")
    private int status;

    @Expose
    @SerializedName("status_value")
    private String status_value;

    @Expose
    @SerializedName("year")
    private int year;

    /**
     * The JSON key is spelled "millage"; changing the key stops the value from being read from
     * JSON that uses that spelling.
     */
    @Expose
    @SerializedName("millage")
    private int millage;

    @Expose
    @SerializedName("typed_capacity")
    private int typed_capacity;

    /**
     * The only double field; it is written with writeDouble and must be read with readDouble at
     * the same position.
     */
    @Expose
    @SerializedName("typed_capacity_weight")
    private double typed_capacity_weight;

    @Expose
    @SerializedName("additional_capacity")
    private int additional_capacity;

    @Expose
    @SerializedName("current_coordinates")
    private Point current_coordinates;

    @Expose
    @SerializedName("capacity")
    private Capacity capacity;

    /**
     * Empty constructor for Gson and callers; capacity and current_coordinates stay null until
     * set, unlike the lists inside Capacity, which start empty.
     */
    public Vehicle(){}

    /**
     * Reads the fields in exactly the order writeToParcel writes them; a new field needs its write
     * and its read at the same position, or every later value is read from the wrong bytes.
     */
    protected Vehicle(Parcel in) {
        this.id = in.readInt();
        this.vehicle_id = in.readString();
        this.vehicle_type = in.readInt();
        this.vehicle_type_value = in.readString();
        this.status = in.readInt();
        this.status_value = in.readString();
        this.year = in.readInt();
        this.millage = in.readInt();
        this.typed_capacity = in.readInt();
        this.typed_capacity_weight = in.readDouble();
        this.additional_capacity = in.readInt();
        // Uses Point's class loader so the nested object can be rebuilt; a null written by
        // writeParcelable comes back as null.
        this.current_coordinates = in.readParcelable(Point.class.getClassLoader());
        this.capacity = in.readParcelable(Capacity.class.getClassLoader());
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getVehicle_id() {
        return vehicle_id;
    }

    public void setVehicle_id(String vehicle_id) {
        this.vehicle_id = vehicle_id;
    }

    public int getVehicle_type() {
        return vehicle_type;
    }

    public void setVehicle_type(int vehicle_type) {
        this.vehicle_type = vehicle_type;
    }

    public String getVehicle_type_value() {
        return vehicle_type_value;
    }

    public void setVehicle_type_value(String vehicle_type_value) {
        this.vehicle_type_value = vehicle_type_value;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatus_value() {
        return status_value;
    }

    public void setStatus_value(String status_value) {
        this.status_value = status_value;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMillage() {
        return millage;
    }

    public void setMillage(int millage) {
        this.millage = millage;
    }

    public int getTyped_capacity() {
        return typed_capacity;
    }

    public void setTyped_capacity(int typed_capacity) {
        this.typed_capacity = typed_capacity;
    }

    public double getTyped_capacity_weight() {
        return typed_capacity_weight;
    }

    public void setTyped_capacity_weight(double typed_capacity_weight) {
        this.typed_capacity_weight = typed_capacity_weight;
    }

    public int getAdditional_capacity() {
        return additional_capacity;
    }

    public void setAdditional_capacity(int additional_capacity) {
        this.additional_capacity = additional_capacity;
    }

    public Point getCurrent_coordinates() {
        return current_coordinates;
    }

    public void setCurrent_coordinates(Point current_coordinates) {
        this.current_coordinates = current_coordinates;
    }

    public Capacity getCapacity() {
        return capacity;
    }

    public void setCapacity(Capacity capacity) {
        this.capacity = capacity;
    }

    @Override
    public int describeContents () {
        return 0;
    }

    @Override
    public void writeToParcel (Parcel out, int flags) {
        out.writeInt(this.id);
        out.writeString(this.vehicle_id);
        out.writeInt(this.vehicle_type);
        out.writeString(this.vehicle_type_value);
        out.writeInt(this.status);
        out.writeString(this.status_value);
        out.writeInt(this.year);
        out.writeInt(this.millage);
        out.writeInt(this.typed_capacity);
        out.writeDouble(this.typed_capacity_weight);
        out.writeInt(this.additional_capacity);
        // Passes the caller's flags on to each nested object's own writeToParcel.
        out.writeParcelable(this.current_coordinates, flags);
        out.writeParcelable(this.capacity, flags);
    }

    /**
     * Android uses CREATOR to rebuild a Vehicle from a parcel and to allocate arrays of them.
     */
    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<Vehicle> CREATOR = new Parcelable.Creator<Vehicle>() {
        @Override
        public Vehicle createFromParcel(Parcel in) {
            return new Vehicle(in);
        }

        @Override
        public Vehicle[] newArray(int size) {
            return new Vehicle[size];
        }
    };
}
