/*
 * Declares five abstract methods around maintenance data: a no-argument hook, a failure with a
 * code and message, and three successes.
 */
package isi.technology.buffalotransportation.API.Interface;

import isi.technology.buffalotransportation.Model.Maintenance.Maintenance;
import isi.technology.buffalotransportation.Model.Maintenance.MaintenanceResponse;

import java.util.List;

public interface IMaintenance {
    void onResponseFail(int responseCode, String message);
    void onPrepareRequest();
    void onResponseMaintenanceSuccess(MaintenanceResponse maintenanceResponse);
    /**
     * Unlike the two other successes, which receive a MaintenanceResponse, this one receives a
     * plain list of Maintenance.
     */
    void onResponseAddMaintenanceTicketSuccess(List<Maintenance> maintenances);
    void onResponseMaintenanceTicketsSuccess(MaintenanceResponse maintenanceResponse);
}
