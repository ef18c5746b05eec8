/*
 * Holds app-wide tuning values in one shared instance: three dialog timers, pickup and drop-off
 * distance thresholds in first and second tiers, and two map flags. The distance and map fields
 * carry Gson names matching server JSON keys. A parsed object can replace the shared instance
 * through setSettings, and getInstance lazily creates a default one before that happens.
 */
package isi.technology.buffalotransportation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ISISettings {
    private static ISISettings ourInstance;

    public static ISISettings getInstance() {
        if (ourInstance == null)
            ourInstance = new ISISettings();
        return ourInstance;
    }

    /**
     * Although this is an instance method, it swaps the static shared instance, so later
     * getInstance calls return obj rather than this object.
     */
    public void setSettings(ISISettings obj) {
        ourInstance = obj;
    }

    /**
     * These three public timers have no Gson annotations, so they keep the values written here.
     */
    public int TIME_PICK_UP_DIALOG = 30;

    public int TIME_DROP_OFF_DIALOG = 30;

    public int ACCEPT_DIALOG = 120;

    /**
     * When a JSON key is absent, Gson leaves the field at its initializer value, because the class
     * has a no-argument constructor that runs the initializers.
     */
    @Expose
    @SerializedName("mobile_pu_distance")
    private double PU_DIAMETER = 0.2;
    @Expose
    @SerializedName("mobile_do_distance")
    private double DO_DIAMETER = 0.2;

    @Expose
    @SerializedName("mobile_pu_distance_second")
    private double SECOND_PU_DIAMETER = 0.8;
    @Expose
    @SerializedName("mobile_do_distance_second")
    private double SECOND_DO_DIAMETER = 0.8;

    @Expose
    @SerializedName("mobile_use_maps_online_mode")
    private boolean mobile_use_maps_online_mode = false;

    @Expose
    @SerializedName("mobile_can_use_google_maps")
    private boolean mobile_can_use_google_maps = false;

    public double getPU_DIAMETER() {
        return PU_DIAMETER;
    }

    public void setPU_DIAMETER(double PU_DIAMETER) {
        this.PU_DIAMETER = PU_DIAMETER;
    }

    public double getDO_DIAMETER() {
        return DO_DIAMETER;
    }

    public void setDO_DIAMETER(double DO_DIAMETER) {
        this.DO_DIAMETER = DO_DIAMETER;
    }

    public double getSECOND_PU_DIAMETER() {
        return SECOND_PU_DIAMETER;
    }

    public void setSECOND_PU_DIAMETER(double SECOND_PU_DIAMETER) {
        this.SECOND_PU_DIAMETER = SECOND_PU_DIAMETER;
    }

    public double getSECOND_DO_DIAMETER() {
        return SECOND_DO_DIAMETER;
    }

    public void setSECOND_DO_DIAMETER(double SECOND_DO_DIAMETER) {
        this.SECOND_DO_DIAMETER = SECOND_DO_DIAMETER;
    }

    public boolean isMobile_use_maps_online_mode() {
        return mobile_use_maps_online_mode;
    }

    public void setMobile_use_maps_online_mode(boolean mobile_use_maps_online_mode) {
        this.mobile_use_maps_online_mode = mobile_use_maps_online_mode;
    }

    public boolean isMobile_can_use_google_maps() {
        return mobile_can_use_google_maps;
    }

    public void setMobile_can_use_google_maps(boolean mobile_can_use_google_maps) {
        this.mobile_can_use_google_maps = mobile_can_use_google_maps;
    }
}
