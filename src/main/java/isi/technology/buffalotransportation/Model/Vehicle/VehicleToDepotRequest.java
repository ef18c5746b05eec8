/*
 * Write-only request body: the caller fills both ids through the setters, and Gson writes them
 * under the keys "driver" and "vehicle"; an id that was never set goes out as 0, the int default.
 */
package isi.technology.buffalotransportation.Model.Vehicle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of orders/driver_to_depot/: the driver's user id and the vehicle id.
 */
public class VehicleToDepotRequest {

    @Expose
    @SerializedName("driver")
    private int driver;

    @Expose
    @SerializedName("vehicle")
    private int vehicle;

    public void setDriver(int driver) {
        this.driver = driver;
    }

    public void setVehicle(int vehicle) {
        this.vehicle = vehicle;
    }
}
