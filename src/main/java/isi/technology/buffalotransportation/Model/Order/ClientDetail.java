/*
 * Gson model of an order's client that is also Parcelable; the Parcel constructor and
 * writeToParcel must keep one field order, two ints around three strings.
 */
package isi.technology.buffalotransportation.Model.Order;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The client riding an order, parcelled inside Order. id 0 means no client record, and then no
 * client notes are asked for.
 */
public class ClientDetail implements Parcelable {

    /**
     * Stays 0 when the JSON has no id key, which is the no-client case.
     */
    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("first_name")
    private String firstName;

    @Expose
    @SerializedName("last_name")
    private String lastName;

    @Expose
    @SerializedName("phone1")
    private String phone1;

    /**
     * Weight in pounds.
     */
    @Expose
    @SerializedName("weight")
    private int weight;

    /**
     * No-arg constructor for creation outside a Parcel; Gson calls it when one exists.
     */
    public ClientDetail() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them.
     */
    protected ClientDetail(Parcel in) {
        // For id 7 and weight 180, the Parcel holds 7, then the three strings, then 180, and they
        // are read back in that order.
        id = in.readInt();
        firstName = in.readString();
        lastName = in.readString();
        phone1 = in.readString();
        weight = in.readInt();
    }

    public int getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getPhone1() {
        return phone1;
    }

    public int getWeight() {
        return weight;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adding a field means writing it here and reading it at the same position in the Parcel
        // constructor.
        dest.writeInt(id);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(phone1);
        dest.writeInt(weight);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    public static final Creator<ClientDetail> CREATOR = new Creator<ClientDetail>() {
        @Override
        public ClientDetail createFromParcel(Parcel in) {
            return new ClientDetail(in);
        }

        @Override
        public ClientDetail[] newArray(int size) {
            return new ClientDetail[size];
        }
    };
}
