/*
 * Holds one vehicle record whose private fields Gson maps to the JSON keys named in each
 * @SerializedName, and lets that record pass between Android components as a Parcelable. Gson
 * builds instances through the empty constructor, so a key missing from the JSON leaves its int at
 * 0 and its String at null. writeToParcel flattens the fields into a Parcel in a fixed sequence,
 * and the Parcel constructor, reached through CREATOR, reads them back in that same sequence. The
 * full-argument constructor and the setters let other code build or edit a record by hand.
 */
package isi.technology.buffalotransportation.Model.Vehicle;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VehicleDetail implements Parcelable {
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("vehicle_type")
    private int vehicle_type;
    @Expose
    @SerializedName("vehicle_type_value")
    private String vehicle_type_value;
    @Expose
    @SerializedName("vehicle_id")
    private String vehicle_id;
    @Expose
    @SerializedName("status")
    private int status;
    @Expose
    @SerializedName("status_value")
    private String status_value;
    @Expose
    @SerializedName("year")
    private int year;
    @Expose
    @SerializedName("millage")
    private int millage;
    @Expose
    @SerializedName("exp_date")
    private String exp_date;
    @Expose
    @SerializedName("vin")
    private String vin;
    @Expose
    @SerializedName("plate")
    private String plate;
    @Expose
    @SerializedName("expiration_date")
    private String expiration_date;
    @Expose
    @SerializedName("inspection_date")
    private String inspection_date;
    @Expose
    @SerializedName("city_country")
    private String city_country;
    @Expose
    @SerializedName("start_date")
    private String start_date;
    @Expose
    @SerializedName("insurance_company_name")
    private String insurance_company_name;
    @Expose
    @SerializedName("insurance_policy")
    private String insurance_policy;
    @Expose
    @SerializedName("color")
    private String color;
    @Expose
    @SerializedName("make")
    private String make;
    @Expose
    @SerializedName("model_name")
    private String model_name;
    @Expose
    @SerializedName("ambulatory")
    private int ambulatory;
    @Expose
    @SerializedName("purchase_date")
    private String purchase_date;
    @Expose
    @SerializedName("wanandy_mo")
    private String wanandy_mo;
    @Expose
    @SerializedName("device_imei")
    private String device_imei;
    @Expose
    @SerializedName("device_sn")
    private String device_sn;
    /**
     * Unlike the int codes status and ambulatory, is_active is held as a String, so callers must
     * compare it as text rather than as a number.
     */
    @Expose
    @SerializedName("is_active")
    private String is_active;

    /**
     * Gson uses this constructor when parsing, so every int starts at 0 and every String at null
     * until the JSON or a setter fills it.
     */
    public VehicleDetail() {

    }

    /**
     * Assigns all 26 fields with no checks, and null Strings are accepted. Many neighbouring
     * parameters are Strings, so two swapped arguments still compile and silently land in the
     * wrong fields.
     */
    public VehicleDetail(int id, int vehicle_type, String vehicle_type_value, String vehicle_id, int status, String status_value, int year, int millage, String exp_date, String vin, String plate, String expiration_date, String inspection_date, String city_country, String start_date, String insurance_company_name, String insurance_policy, String color, String make, String model_name, int ambulatory, String purchase_date, String wanandy_mo, String device_imei, String device_sn, String is_active) {
        this.id = id;
        this.vehicle_type = vehicle_type;
        this.vehicle_type_value = vehicle_type_value;
        this.vehicle_id = vehicle_id;
        this.status = status;
        this.status_value = status_value;
        this.year = year;
        this.millage = millage;
        this.exp_date = exp_date;
        this.vin = vin;
        this.plate = plate;
        this.expiration_date = expiration_date;
        this.inspection_date = inspection_date;
        this.city_country = city_country;
        this.start_date = start_date;
        this.insurance_company_name = insurance_company_name;
        this.insurance_policy = insurance_policy;
        this.color = color;
        this.make = make;
        this.model_name = model_name;
        this.ambulatory = ambulatory;
        this.purchase_date = purchase_date;
        this.wanandy_mo = wanandy_mo;
        this.device_imei = device_imei;
        this.device_sn = device_sn;
        this.is_active=is_active;
    }

    /**
     * Rebuilds a record from a Parcel. A Parcel stores values by position with no field names, so
     * these reads must match writeToParcel exactly in order and in int/String type. A field added
     * to one method but not the other shifts every later value into the wrong slot.
     */
    protected VehicleDetail(Parcel in) {
        id = in.readInt();
        vehicle_type = in.readInt();
        // readString gives back null when writeString was given null, so null fields survive the
        // round trip.
        vehicle_type_value = in.readString();
        vehicle_id = in.readString();
        status = in.readInt();
        status_value = in.readString();
        year = in.readInt();
        millage = in.readInt();
        exp_date = in.readString();
        vin = in.readString();
        plate = in.readString();
        expiration_date = in.readString();
        inspection_date = in.readString();
        city_country = in.readString();
        start_date = in.readString();
        insurance_company_name = in.readString();
        insurance_policy = in.readString();
        color = in.readString();
        make = in.readString();
        model_name = in.readString();
        // ambulatory is an int sitting between the model_name and purchase_date strings; reading
        // it with readString would misalign every field after it.
        ambulatory = in.readInt();
        purchase_date = in.readString();
        wanandy_mo = in.readString();
        device_imei = in.readString();
        device_sn = in.readString();
        is_active=in.readString();
    }

    /**
     * Android's Parcelable contract requires this public static CREATOR. The framework calls
     * createFromParcel to unmarshal one instance and newArray when it needs a typed array.
     */
    public static final Creator<VehicleDetail> CREATOR = new Creator<VehicleDetail>() {
        @Override
        public VehicleDetail createFromParcel(Parcel in) {
            return new VehicleDetail(in);
        }

        @Override
        public VehicleDetail[] newArray(int size) {
            // Returns an array of the requested length filled with nulls; the caller fills the
            // slots.
            return new VehicleDetail[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getVehicle_id() {
        return vehicle_id;
    }

    public void setVehicle_id(String vehicle_id) {
        this.vehicle_id = vehicle_id;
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

    public String getExp_date() {
        return exp_date;
    }

    public void setExp_date(String exp_date) {
        this.exp_date = exp_date;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getPlate() {
        return plate;
    }

    public void setPlate(String plate) {
        this.plate = plate;
    }

    public String getExpiration_date() {
        return expiration_date;
    }

    public void setExpiration_date(String expiration_date) {
        this.expiration_date = expiration_date;
    }

    public String getInspection_date() {
        return inspection_date;
    }

    public void setInspection_date(String inspection_date) {
        this.inspection_date = inspection_date;
    }

    public String getCity_country() {
        return city_country;
    }

    public void setCity_country(String city_country) {
        this.city_country = city_country;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getInsurance_company_name() {
        return insurance_company_name;
    }

    public void setInsurance_company_name(String insurance_company_name) {
        this.insurance_company_name = insurance_company_name;
    }

    public String getInsurance_policy() {
        return insurance_policy;
    }

    public void setInsurance_policy(String insurance_policy) {
        this.insurance_policy = insurance_policy;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getMake() {
        return make;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public String getModel_name() {
        return model_name;
    }

    public void setModel_name(String model_name) {
        this.model_name = model_name;
    }

    public int getAmbulatory() {
        return ambulatory;
    }

    public void setAmbulatory(int ambulatory) {
        this.ambulatory = ambulatory;
    }

    public String getPurchase_date() {
        return purchase_date;
    }

    public void setPurchase_date(String purchase_date) {
        this.purchase_date = purchase_date;
    }

    public String getWanandy_mo() {
        return wanandy_mo;
    }

    public void setWanandy_mo(String wanandy_mo) {
        this.wanandy_mo = wanandy_mo;
    }

    public String getDevice_imei() {
        return device_imei;
    }

    public void setDevice_imei(String device_imei) {
        this.device_imei = device_imei;
    }

    public String getDevice_sn() {
        return device_sn;
    }

    public void setDevice_sn(String device_sn) {
        this.device_sn = device_sn;
    }

    public String getIs_active() {
        return is_active;
    }

    public void setIs_active(String is_active) {
        this.is_active = is_active;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors, which matches a class whose fields are
        // all ints and Strings.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(vehicle_type);
        dest.writeString(vehicle_type_value);
        dest.writeString(vehicle_id);
        dest.writeInt(status);
        dest.writeString(status_value);
        dest.writeInt(year);
        dest.writeInt(millage);
        dest.writeString(exp_date);
        dest.writeString(vin);
        dest.writeString(plate);
        dest.writeString(expiration_date);
        dest.writeString(inspection_date);
        dest.writeString(city_country);
        dest.writeString(start_date);
        dest.writeString(insurance_company_name);
        dest.writeString(insurance_policy);
        dest.writeString(color);
        dest.writeString(make);
        dest.writeString(model_name);
        dest.writeInt(ambulatory);
        dest.writeString(purchase_date);
        dest.writeString(wanandy_mo);
        dest.writeString(device_imei);
        dest.writeString(device_sn);
        // is_active goes last, matching the final read in the Parcel constructor.
        dest.writeString(is_active);
    }
}
