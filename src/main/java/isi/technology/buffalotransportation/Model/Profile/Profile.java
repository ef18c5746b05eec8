/*
 * A driver or staff profile that Gson fills from JSON, each field bound to the key in its
 * @SerializedName, and that Android can pass between components as a Parcelable. The fields cover
 * identity and type codes with their display strings, vehicle details, license and personal data,
 * status, home address and a set of boolean permission flags. writeToParcel and the Parcel
 * constructor must handle the fields in the same order and with the same types, because a Parcel
 * is read back by position. CREATOR calls that constructor when the platform rebuilds the object,
 * and the other methods read or write single fields.
 */
package isi.technology.buffalotransportation.Model.Profile;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import isi.technology.buffalotransportation.Model.Vehicle.VehicleDetail;

public class Profile implements Parcelable {

    @SerializedName("id")
    @Expose
    private int id;
    /**
     * Numeric code from "driver_type"; its text comes separately in driver_type_value, and this
     * class does not check that the two agree.
     */
    @SerializedName("driver_type")
    @Expose
    private int driver_type;
    @SerializedName("driver_type_value")
    @Expose
    private String driver_type_value;
    @SerializedName("vehicle_home")
    @Expose
    private boolean vehicle_home;
    /**
     * Nested object parsed from "vehicle_detail"; it must itself be Parcelable, since
     * writeToParcel hands it to writeParcelable.
     */
    @SerializedName("vehicle_detail")
    @Expose
    private VehicleDetail vehicle_detail;
    @SerializedName("license")
    @Expose
    private String license;



    @SerializedName("ss_number")
    @Expose
    private String ss_number;
    /**
     * Kept as raw text from the JSON, like hire; this class does no date parsing.
     */
    @SerializedName("birthday")
    @Expose
    private String birthday;
    @SerializedName("hire")
    @Expose
    private String hire;
    @SerializedName("license_type")
    @Expose
    private String license_type;


    @SerializedName("terminate_reason")
    @Expose
    private String terminate_reason;
    /**
     * Another code-and-text pair like driver_type; the Parcel carries the int first and then the
     * String.
     */
    @SerializedName("driver_status")
    @Expose
    private int driver_status;
    @SerializedName("driver_status_value")
    @Expose
    private String driver_status_value;
    @SerializedName("signature_url")
    @Expose
    private String signature_url;



    @SerializedName("weight_limitation")
    @Expose
    private boolean weight_limitation;
    @SerializedName("is_assistant")
    @Expose
    private boolean is_assistant;
    @SerializedName("home_address")
    @Expose
    private String home_address;
    /**
     * A String here, unlike the int id, so it goes through writeString and readString.
     */
    @SerializedName("home_address_id")
    @Expose
    private String home_address_id;
    @SerializedName("manage_orders")
    @Expose
    private boolean manage_orders;
    @SerializedName("staff_type")
    @Expose
    private String staff_type;
    @SerializedName("staff_type_value")
    @Expose
    private String staff_type_value;
    @SerializedName("training_video_seen")
    @Expose
    private boolean training_video_seen;
    @SerializedName("manage_will_calls")
    @Expose
    private boolean manage_will_calls;
    @SerializedName("can_see_available_orders")
    @Expose
    private boolean can_see_available_orders;
    @SerializedName("can_cancel_orders")
    @Expose
    private boolean can_cancel_orders;
    @SerializedName("show_orders_pricing")
    @Expose
    private boolean show_orders_pricing=false;
    @SerializedName("single_load_only")
    @Expose
    private boolean single_load_only=false;


    /**
     * Gson uses this no-argument constructor when deserialising, so field initialisers such as
     * show_orders_pricing=false run before the JSON values are applied.
     */
    public Profile() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDriver_type() {
        return driver_type;
    }

    public void setDriver_type(int driver_type) {
        this.driver_type = driver_type;
    }

    public String getDriver_type_value() {
        return driver_type_value;
    }

    public void setDriver_type_value(String driver_type_value) {
        this.driver_type_value = driver_type_value;
    }

    public boolean isVehicle_home() {
        return vehicle_home;
    }

    public void setVehicle_home(boolean vehicle_home) {
        this.vehicle_home = vehicle_home;
    }

    /**
     * Returns the nested object itself, so changes made to it show up in this profile.
     */
    public VehicleDetail getVehicle_detail() {
        return vehicle_detail;
    }

    public void setVehicle_detail(VehicleDetail vehicle_detail) {
        this.vehicle_detail = vehicle_detail;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public String getSs_number() {
        return ss_number;
    }

    public void setSs_number(String ss_number) {
        this.ss_number = ss_number;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getHire() {
        return hire;
    }

    public void setHire(String hire) {
        this.hire = hire;
    }

    public String getLicense_type() {
        return license_type;
    }

    public void setLicense_type(String license_type) {
        this.license_type = license_type;
    }

    public String getTerminate_reason() {
        return terminate_reason;
    }

    public void setTerminate_reason(String terminate_reason) {
        this.terminate_reason = terminate_reason;
    }

    public int getDriver_status() {
        return driver_status;
    }

    public void setDriver_status(int driver_status) {
        this.driver_status = driver_status;
    }

    public String getDriver_status_value() {
        return driver_status_value;
    }

    public void setDriver_status_value(String driver_status_value) {
        this.driver_status_value = driver_status_value;
    }

    public String getSignature_url() {
        return signature_url;
    }

    public void setSignature_url(String signature_url) {
        this.signature_url = signature_url;
    }

    public boolean isWeight_limitation() {
        return weight_limitation;
    }

    public void setWeight_limitation(boolean weight_limitation) {
        this.weight_limitation = weight_limitation;
    }

    /**
     * Reads the same field as isIs_assistant further down; setIs_assistant is the only setter for
     * both.
     */
    public boolean is_assistant() {
        return is_assistant;
    }

    public void setIs_assistant(boolean is_assistant) {
        this.is_assistant = is_assistant;
    }

    public String getHome_address() {
        return home_address;
    }

    public void setHome_address(String home_address) {
        this.home_address = home_address;
    }


    public String getHome_address_id() {
        return home_address_id;
    }

    public void setHome_address_id(String home_address_id) {
        this.home_address_id = home_address_id;
    }

    public boolean isIs_assistant() {
        return is_assistant;
    }

    public boolean isManage_orders() {
        return manage_orders;
    }

    public void setManage_orders(boolean manage_orders) {
        this.manage_orders = manage_orders;
    }

    public String getStaff_type() {
        return staff_type;
    }

    public void setStaff_type(String staff_type) {
        this.staff_type = staff_type;
    }

    public String getStaff_type_value() {
        return staff_type_value;
    }

    public void setStaff_type_value(String staff_type_value) {
        this.staff_type_value = staff_type_value;
    }
    public boolean isTraining_video_seen() {
        return training_video_seen;
    }

    public void setTraining_video_seen(boolean training_video_seen) {
        this.training_video_seen = training_video_seen;
    }
    public boolean isManage_will_calls() {
        return manage_will_calls;
    }

    public void setManage_will_calls(boolean manage_will_calls) {
        this.manage_will_calls = manage_will_calls;
    }
    public boolean isCan_see_available_orders() {
        return can_see_available_orders;
    }

    public void setCan_see_available_orders(boolean can_see_available_orders) {
        this.can_see_available_orders = can_see_available_orders;
    }

    public boolean isCan_cancel_orders() {
        return can_cancel_orders;
    }

    public void setCan_cancel_orders(boolean can_cancel_orders) {
        this.can_cancel_orders = can_cancel_orders;
    }

    public boolean isShow_orders_pricing() {
        return show_orders_pricing;
    }

    public void setShow_orders_pricing(boolean show_orders_pricing) {
        this.show_orders_pricing = show_orders_pricing;
    }

    public boolean isSingle_load_only() {
        return single_load_only;
    }

    public void setSingle_load_only(boolean single_load_only) {
        this.single_load_only = single_load_only;
    }

    /**
     * Rebuilds a Profile from a Parcel written by writeToParcel, reading values in the exact order
     * and types they were written. Adding, removing or reordering a line here without the same
     * change there shifts every later value into the wrong field.
     */
    protected Profile(Parcel in) {
        id = in.readInt();
        driver_type = in.readInt();
        driver_type_value = in.readString();
        vehicle_home = in.readByte() != 0;
        // Passes VehicleDetail's class loader so readParcelable can load the class whose name
        // writeParcelable stored; a null vehicle_detail is written as null and read back as null.
        vehicle_detail = in.readParcelable(VehicleDetail.class.getClassLoader());
        license = in.readString();

        ss_number = in.readString();
        birthday = in.readString();
        hire = in.readString();
        license_type = in.readString();
        terminate_reason = in.readString();
        driver_status = in.readInt();
        driver_status_value = in.readString();
        signature_url = in.readString();


        weight_limitation = in.readByte() != 0;
        is_assistant = in.readByte() != 0;
        home_address = in.readString();
        home_address_id = in.readString();
        manage_orders = in.readByte() != 0;
        // manage_will_calls comes right after manage_orders, before the staff strings, which
        // differs from the declaration order but matches writeToParcel.
        manage_will_calls = in.readByte() != 0;
        staff_type = in.readString();
        staff_type_value = in.readString();
        training_video_seen = in.readByte() != 0;
        can_see_available_orders = in.readByte() != 0;
        can_cancel_orders = in.readByte() != 0;
        show_orders_pricing = in.readByte() != 0;
        single_load_only = in.readByte() != 0;

    }

    /**
     * Writes each field in the sequence the Parcel constructor reads them, and passes flags on to
     * the nested VehicleDetail.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(driver_type);
        dest.writeString(driver_type_value);
        // Each flag goes out as byte 1 or 0 and the constructor turns it back with != 0, so true
        // becomes 1 and then true again.
        dest.writeByte((byte) (vehicle_home ? 1 : 0));
        dest.writeParcelable(vehicle_detail, flags);
        dest.writeString(license);
        dest.writeString(ss_number);
        dest.writeString(birthday);
        dest.writeString(hire);
        dest.writeString(license_type);
        dest.writeString(terminate_reason);
        dest.writeInt(driver_status);
        dest.writeString(driver_status_value);
        dest.writeString(signature_url);
        dest.writeByte((byte) (weight_limitation ? 1 : 0));
        dest.writeByte((byte) (is_assistant ? 1 : 0));
        dest.writeString(home_address);
        dest.writeString(home_address_id);
        dest.writeByte((byte) (manage_orders ? 1 : 0));
        dest.writeByte((byte) (manage_will_calls ? 1 : 0));
        dest.writeString(staff_type);
        dest.writeString(staff_type_value);
        dest.writeByte((byte) (training_video_seen ? 1 : 0));
        dest.writeByte((byte) (can_see_available_orders ? 1 : 0));
        dest.writeByte((byte) (can_cancel_orders ? 1 : 0));
        dest.writeByte((byte) (show_orders_pricing ? 1 : 0));
        dest.writeByte((byte) (single_load_only ? 1 : 0));
    }

    /**
     * The platform finds this factory by the name CREATOR to rebuild Profile objects; newArray
     * only allocates, leaving every slot null.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<Profile> CREATOR = new Parcelable.Creator<Profile>() {
        @Override
        public Profile createFromParcel(Parcel in) {
            return new Profile(in);
        }

        @Override
        public Profile[] newArray(int size) {
            return new Profile[size];
        }
    };

    /**
     * Returns 0, declaring that the flattened Profile carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

}
