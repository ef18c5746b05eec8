/*
 * Holds String fields that Gson maps to the JSON keys type, token, device_imei, device_sn,
 * app_version, device_phone, qr_code, plate and device_id. Callers fill the fields through the
 * setters, or set type and token through the three-argument constructor, and any field left unset
 * stays null. With Gson's default settings, null fields are left out of the serialized JSON, so
 * the output holds only the keys that were set.
 */
package isi.technology.buffalotransportation.Model.WebSocket;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WebSocketInitData {
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("token")
    private String token;
    @Expose
    @SerializedName("device_imei")
    private String device_imei;
    @Expose
    @SerializedName("device_sn")
    private String  device_sn;
    @Expose
    @SerializedName("app_version")
    private String app_version;
    @Expose
    @SerializedName("device_phone")
    private String  device_phone;
    @Expose
    @SerializedName("qr_code")
    private String  qr_code;
    @Expose
    @SerializedName("plate")
    private String  plate;

    /**
     * Gson uses this no-arg constructor when parsing, so every field starts at null.
     */
    public WebSocketInitData() {

    }

    public WebSocketInitData(String type, String token, String device_id) {
        this.type = type;
        this.token = token;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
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

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public String getDevice_phone() {
        return device_phone;
    }

    public void setDevice_phone(String device_phone) {
        this.device_phone = device_phone;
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

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    /**
     * This field is declared after the accessors but is serialized like the others, because Gson
     * finds fields by reflection rather than by their place in the source.
     */
    @Expose
    @SerializedName("device_id")
    private String  device_id;

}
