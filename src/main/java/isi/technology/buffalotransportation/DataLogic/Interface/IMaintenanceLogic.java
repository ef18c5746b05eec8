/*
 * Callback contract for maintenance results: fetched maintenance data, a new ticket being added,
 * progress start and end, and two failure paths that each carry text. It also reports added
 * odometer and mileage records through their own model types.
 */
package isi.technology.buffalotransportation.DataLogic.Interface;

import isi.technology.buffalotransportation.Model.Maintenance.MaintenanceResponse;
import isi.technology.buffalotransportation.Model.Vehicle.Mileage;
import isi.technology.buffalotransportation.Model.Vehicle.Odometer;

public interface IMaintenanceLogic {
    void onGetMaintenance(MaintenanceResponse resp);
    void onAddNewMaintenanceTicket();
    void onShowProgress();
    void onHideProgress();
    void onRequestFail(String mess);
    /**
     * Kept apart from onRequestFail so the no-connection failure can be handled differently,
     * though both carry only a message.
     */
    void onRequestFailNoInternet(String mess);
    void onAddOdometer(Odometer resp);
    void onAddMileage(Mileage resp);
}
