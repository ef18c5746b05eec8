/*
 * Carries one string that Gson reads from the "maintenance_message" key; MaintenanceData holds
 * this object under "data". The field stays null when the key is missing from the JSON.
 */
package isi.technology.buffalotransportation.Model.Maintenance;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MaintenanceMessage {

    @Expose
    @SerializedName("maintenance_message")
    protected String maintenance_message;

    public String getMaintenance_message() {
        return maintenance_message;
    }

    public void setMaintenance_message(String maintenance_message) {
        this.maintenance_message = maintenance_message;
    }
}
