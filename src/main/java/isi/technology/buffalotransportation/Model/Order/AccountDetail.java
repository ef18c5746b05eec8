/*
 * Holds one string, mobile_name, which Gson fills from the JSON key of the same name and which
 * Android can parcel. The parcel carries only that string, written by writeToParcel and read back
 * by the Parcel constructor.
 */
package isi.technology.buffalotransportation.Model.Order;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AccountDetail implements Parcelable {

    @Expose
    @SerializedName("mobile_name")
    protected String mobile_name;

    public AccountDetail() {

    }

    protected AccountDetail(Parcel in) {
        mobile_name = in.readString();
    }

    /**
     * Android looks up this CREATOR field to rebuild AccountDetail instances and arrays of them
     * from a parcel.
     */
    public static final Creator<AccountDetail> CREATOR = new Creator<AccountDetail>() {
        @Override
        public AccountDetail createFromParcel(Parcel in) {
            return new AccountDetail(in);
        }

        @Override
        public AccountDetail[] newArray(int size) {
            return new AccountDetail[size];
        }
    };

    public String getMobile_name() {
        return mobile_name;
    }

    public void setMobile_name(String mobile_name) {
        this.mobile_name = mobile_name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mobile_name);
    }
}
