/*
 * Builds the body of a login call: driver, assistant and attendant names with their passwords,
 * device_imei and device_sn strings, an optional Point location, qr_code and plate strings,
 * numeric vehicle and route values, and a force flag. Callers either use the five-argument
 * constructor and then set the rest, or start empty and set each field they need. Gson turns the
 * instance into JSON using the @SerializedName keys.
 */
package isi.technology.buffalotransportation.Model.Login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import isi.technology.buffalotransportation.Model.Route.Point;

public class LoginRequest {
    @Expose
    @SerializedName("driver")
    private String driver;
    @Expose
    @SerializedName("assistant")
    private String assistant;
    @Expose
    @SerializedName("device_imei")
    private String device_imei;
    @Expose
    @SerializedName("device_sn")
    private String device_sn;
    /**
     * Being primitive, force is always written into the JSON, as false unless set.
     */
    @Expose
    @SerializedName("force")
    private boolean force;
    @Expose
    @SerializedName("driver_password")
    private String driver_password;
    @Expose
    @SerializedName("assistant_password")
    private String assistant_password;
    @Expose
    @SerializedName("location")
    private Point location;
    @Expose
    @SerializedName("qr_code")
    private String qr_code;
    @Expose
    @SerializedName("plate")
    private String plate;
    @Expose
    @SerializedName("attendant")
    private String attendant;
    @Expose
    @SerializedName("attendant_password")
    private String attendant_password;
    /**
     * vehicle and route are ints, so an unset value is sent as 0 rather than left out.
     */
    @Expose
    @SerializedName("vehicle")
    private int vehicle;
    @SerializedName("route")
    @Expose
    private int route;

    /**
     * Leaves every field at its default: Strings and location null, ints 0, force false. With
     * Gson's default settings, null fields are left out of the JSON.
     */
    public LoginRequest(){}

    /**
     * Fills only the two names, the two device strings and force; passwords, location, qr_code,
     * plate, the attendant fields, vehicle and route must still be set through setters if they are
     * needed.
     */
    public LoginRequest(String driver, String assistant, String device_imei, String device_sn, boolean force) {
        this.driver = driver;
        this.assistant = assistant;
        this.device_imei = device_imei;
        this.device_sn = device_sn;
        this.force = force;
    }

    public String getDriver() {
        return driver;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }

    public String getAssistant() {
        return assistant;
    }

    public void setAssistant(String assistant) {
        this.assistant = assistant;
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

    public boolean isForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public String getDriver_password() {
        return driver_password;
    }

    public void setDriver_password(String driver_password) {
        this.driver_password = driver_password;
    }

    public String getAssistant_password() {
        return assistant_password;
    }

    public void setAssistant_password(String assistant_password) {
        this.assistant_password = assistant_password;
    }

    public Point getLocation() {
        return location;
    }

    /**
     * Stores the given Point reference as is, so later changes to that Point show in this request.
     */
    public void setLocation(Point location) {
        this.location = location;
    }

    public String getQr_code() {
        return qr_code;
    }

    public void setQr_code(String qr_code) {
        this.qr_code = qr_code;
    }

    public String getPlate() {
        return plate;
    }

    public void setPlate(String plate) {
        this.plate = plate;
    }

    public String getAttendant() {
        return attendant;
    }

    public void setAttendant(String attendant) {
        this.attendant = attendant;
    }

    public String getAttendant_password() {
        return attendant_password;
    }

    public void setAttendant_password(String attendant_password) {
        this.attendant_password = attendant_password;
    }

    public int getVehicle() {
        return vehicle;
    }

    public void setVehicle(int vehicle) {
        this.vehicle = vehicle;
    }

    public int getRoute() {
        return route;
    }

    public void setRoute(int route) {
        this.route = route;
    }
}
