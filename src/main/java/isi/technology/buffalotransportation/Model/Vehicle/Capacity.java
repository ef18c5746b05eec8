/*
 * Groups a vehicle's capacity entries into four lists, ambulatory, wheelchair, stretcher and
 * mixed, each holding CapacityDetail items read from the JSON keys of those names. It implements
 * Parcelable, so an instance can be written to an Android Parcel and rebuilt through CREATOR, with
 * each list handed to CapacityDetail's own parcel code.
 */
package isi.technology.buffalotransportation.Model.Vehicle;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Capacity implements Parcelable {

    @Expose
    @SerializedName("ambulatory")
    protected List<CapacityDetail> ambulatory;

    @Expose
    @SerializedName("wheelchair")
    protected List<CapacityDetail> wheelchair;

    @Expose
    @SerializedName("stretcher")
    protected List<CapacityDetail> stretcher;

    @Expose
    @SerializedName("mixed")
    protected List<CapacityDetail> mixed;

    /**
     * Starts every list empty, so lists missing from the JSON read as empty and not null.
     */
    public Capacity() {
        this.ambulatory = new ArrayList<>();
        this.wheelchair = new ArrayList<>();
        this.stretcher = new ArrayList<>();
        this.mixed = new ArrayList<>();
    }

    /**
     * Reads the lists in the exact order writeToParcel writes them; changing the order on either
     * side puts each later list into the wrong field.
     */
    protected Capacity(Parcel in) {
        this.ambulatory = in.createTypedArrayList(CapacityDetail.CREATOR);
        this.wheelchair = in.createTypedArrayList(CapacityDetail.CREATOR);
        this.stretcher = in.createTypedArrayList(CapacityDetail.CREATOR);
        this.mixed = in.createTypedArrayList(CapacityDetail.CREATOR);
    }

    public List<CapacityDetail> getAmbulatory() {
        return ambulatory;
    }

    public void setAmbulatory(List<CapacityDetail> ambulatory) {
        this.ambulatory = ambulatory;
    }

    public List<CapacityDetail> getWheelchair() {
        return wheelchair;
    }

    public void setWheelchair(List<CapacityDetail> wheelchair) {
        this.wheelchair = wheelchair;
    }

    public List<CapacityDetail> getStretcher() {
        return stretcher;
    }

    public void setStretcher(List<CapacityDetail> stretcher) {
        this.stretcher = stretcher;
    }

    public List<CapacityDetail> getMixed() {
        return mixed;
    }

    public void setMixed(List<CapacityDetail> mixed) {
        this.mixed = mixed;
    }

    /**
     * Returns 0 because no list element holds a file descriptor.
     */
    @Override
    public int describeContents () {
        return 0;
    }

    /**
     * A null list is written as a marker that createTypedArrayList reads back as null, so null
     * survives the round trip.
     */
    @Override
    public void writeToParcel (Parcel out, int flags) {
        out.writeTypedList(this.ambulatory);
        out.writeTypedList(this.wheelchair);
        out.writeTypedList(this.stretcher);
        out.writeTypedList(this.mixed);
    }

    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<Capacity> CREATOR = new Parcelable.Creator<Capacity>() {
        @Override
        public Capacity createFromParcel(Parcel in) {
            return new Capacity(in);
        }

        @Override
        public Capacity[] newArray(int size) {
            return new Capacity[size];
        }
    };
}
