/*
 * Wraps the JSON object found under "data". The maintenance text is reached through
 * getData().getMaintenance_message(), and getData() returns null when "data" was missing.
 */
package isi.technology.buffalotransportation.Model.Maintenance;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MaintenanceData {


    @Expose
    @SerializedName("data")
    protected MaintenanceMessage data;


    public MaintenanceMessage getData() {
        return data;
    }

    public void setData(MaintenanceMessage data) {
        this.data = data;
    }
}
