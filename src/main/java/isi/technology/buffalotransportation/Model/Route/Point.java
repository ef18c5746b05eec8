/*
 * Mutable coordinate pair that Gson fills from lat and lng and that is also Parcelable, written
 * and read as two doubles in the same order.
 */
package isi.technology.buffalotransportation.Model.Route;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A coordinate in degrees, as lat and lng.
 */
public class Point implements Parcelable {

    @Expose
    @SerializedName("lat")
    private double lat;

    @Expose
    @SerializedName("lng")
    private double lng;

    /**
     * Gson and other code can use this constructor; both values start at 0.0.
     */
    public Point() {
    }

    public Point(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    /**
     * Reads fields in the same order writeToParcel writes them.
     */
    protected Point(Parcel in) {
        // Doubles are copied bit for bit, so lat 40.5 and lng -74.25 come back exactly; swapping
        // these two reads would swap the coordinates.
        lat = in.readDouble();
        lng = in.readDouble();
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(lat);
        dest.writeDouble(lng);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    public static final Creator<Point> CREATOR = new Creator<Point>() {
        @Override
        public Point createFromParcel(Parcel in) {
            return new Point(in);
        }

        @Override
        public Point[] newArray(int size) {
            return new Point[size];
        }
    };
}
