/*
 * Device-side holder with no JSON mapping; stops are added straight to the list that
 * getVehicleRouteList returns.
 */
package isi.technology.buffalotransportation.Model.Route;

import java.util.ArrayList;
import java.util.List;

/**
 * Route stops grouped on the device into one row of the trip view.
 */
public class MultiVehicleRoute {

    protected List<VehicleRoute> vehicleRouteList = new ArrayList<>();

    public List<VehicleRoute> getVehicleRouteList() {
        return vehicleRouteList;
    }
}
