/*
 * Describes one capacity entry by name, hash and an active flag. Gson fills it from JSON, and
 * Android passes it between components as a Parcelable whose read order must match its write
 * order.
 */
package isi.technology.buffalotransportation.Model.Vehicle;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CapacityDetail implements Parcelable{

    @Expose
    @SerializedName("name")
    protected String name;

    @Expose
    @SerializedName("hash")
    protected String hash;

    @Expose
    @SerializedName("is_active")
    protected boolean is_active;

    /**
     * Empty constructor for Gson and callers; every field stays null or false until it is set.
     */
    public CapacityDetail(){}

    /**
     * Reads the fields in the order writeToParcel writes them: name, hash, then the flag byte.
     */
    protected CapacityDetail(Parcel in) {
        this.name = in.readString();
        this.hash = in.readString();
        // Any nonzero byte counts as true; writeToParcel only writes 1 or 0.
        this.is_active = in.readByte() != 0;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    /**
     * The getter keeps the field's name, is_active(), rather than the usual isX form.
     */
    public boolean is_active() {
        return is_active;
    }

    public void setIs_active(boolean is_active) {
        this.is_active = is_active;
    }

    @Override
    public int describeContents () {
        return 0;
    }

    @Override
    public void writeToParcel (Parcel out, int flags) {
        out.writeString(this.name);
        out.writeString(this.hash);
        out.writeByte((byte) (this.is_active ? 1 : 0));
    }

    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<CapacityDetail> CREATOR = new Parcelable.Creator<CapacityDetail>() {
        @Override
        public CapacityDetail createFromParcel(Parcel in) {
            return new CapacityDetail(in);
        }

        @Override
        public CapacityDetail[] newArray(int size) {
            return new CapacityDetail[size];
        }
    };
}
