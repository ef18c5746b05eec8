/*
 * Gson model of a maintenance item that also carries list state kept on the device; name comes
 * from the server, and vehicle is set before the item is sent back.
 */
package isi.technology.buffalotransportation.Model.Maintenance;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One inspection item, or one ticket when sent back for the vehicle. check and disable are list
 * state kept on the device.
 */
public class Maintenance {

    protected boolean check = false;
    protected boolean disable = false;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("vehicle")
    private String vehicle;

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isDisable() {
        return disable;
    }

    public void setDisable(boolean disable) {
        this.disable = disable;
    }

    public String getName() {
        return name;
    }

    public void setVehicle(String vehicle) {
        this.vehicle = vehicle;
    }
}
