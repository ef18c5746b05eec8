/*
 * Loads maintenance items and a vehicle's maintenance tickets, adds new tickets, mileage and
 * odometer readings, and reports progress and outcomes to one IMaintenanceLogic listener. Loading
 * is chained. requestGetMaintenanceTickets stores the ticket response, which then triggers
 * requestGetMaintenance at offset 0. In the item response, every item whose name matches an
 * existing ticket is marked disabled. The ticket request therefore has to come first, because the
 * item handler reads the stored tickets. Responses arrive through the three API listener
 * interfaces this object registers on its own ApiRequest.
 */
package isi.technology.buffalotransportation.DataLogic;

import android.content.Context;

import isi.technology.buffalotransportation.ISIConstants;
import isi.technology.buffalotransportation.API.ApiRequest;
import isi.technology.buffalotransportation.API.Interface.IMaintenance;
import isi.technology.buffalotransportation.API.Interface.IMileage;
import isi.technology.buffalotransportation.API.Interface.IOdometer;
import isi.technology.buffalotransportation.DataLogic.Interface.IMaintenanceLogic;
import isi.technology.buffalotransportation.Model.Maintenance.Maintenance;
import isi.technology.buffalotransportation.Model.Maintenance.MaintenanceResponse;
import isi.technology.buffalotransportation.Model.Vehicle.Mileage;
import isi.technology.buffalotransportation.Model.Vehicle.Odometer;
import isi.technology.buffalotransportation.Singleton.SharedPreferencesManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MaintenanceLogic extends BaseLogic implements IMaintenance, IMileage, IOdometer {


    /**
     * Holds the last ticket response; it is set only in onResponseMaintenanceTicketsSuccess and
     * read when the items arrive.
     */
    private MaintenanceResponse maintenanceTicketsResponse;
    private ApiRequest apiRequest;
    private IMaintenanceLogic iMaintenanceLogic;

    public MaintenanceLogic(Context context) {
        super(context);
        apiRequest = new ApiRequest(getContext());
        apiRequest.setOnMaintenanceListener(this);
        apiRequest.setOnMileageListener(this);
        apiRequest.setOnOdometerListener(this);
    }

    /**
     * Fixed page size of 10 with the caller's offset; the vehicle type comes from the stored user
     * profile and except_oil is always sent as "true". Numbers and booleans become strings because
     * the parameters form a string map.
     */
    public void requestGetMaintenance(int offset){
        Map<String, String> params = new HashMap<>();
        params.put("limit", String.valueOf(10));
        params.put("offset", String.valueOf(offset));
        params.put("vehicle_type", String.valueOf(SharedPreferencesManager.getInstance().getUserProfile().getProfile().getVehicle_detail().getVehicle_type()));
        params.put("except_oil", String.valueOf(true));
        apiRequest.setRequestGetMaintenance(SharedPreferencesManager.getInstance().getToken(), params);
    }

    /**
     * All four filters are sent as strings; resolved becomes "true" or "false".
     */
    public void requestGetMaintenanceTickets(int vehicleId, int limit, int offset, boolean resolved) {
        Map<String, String> params = new HashMap<>();
        params.put("vehicle_id", String.valueOf(vehicleId));
        params.put("limit", String.valueOf(limit));
        params.put("offset", String.valueOf(offset));
        params.put("resolved", String.valueOf(resolved));
        apiRequest.setRequestGetMaintenanceTickets(SharedPreferencesManager.getInstance().getToken(), params);
    }

    /**
     * Sets the stored vehicle id on each ticket before sending, changing the caller's objects in
     * place; an empty list is still sent.
     */
    public void requestAddMaintenanceTicket(List<Maintenance> maintenances) {
        for (int i = 0; i < maintenances.size(); i++) {
            maintenances.get(i).setVehicle(SharedPreferencesManager.getInstance().getVehicleID());
        }
        apiRequest.setRequestAddMaintenanceTicket(SharedPreferencesManager.getInstance().getToken(), maintenances);
    }

    public void requestAddMileage(Mileage mileage) {
        apiRequest.setRequestAddMileage(SharedPreferencesManager.getInstance().getToken(), mileage);
    }

    public void requestAddOdometer(Odometer odometer) {
        apiRequest.requestOdometer(SharedPreferencesManager.getInstance().getToken(), odometer);
    }

    public void setOnIMaintenanceLogicListener(IMaintenanceLogic iMaintenanceLogic) {
        this.iMaintenanceLogic = iMaintenanceLogic;
    }

    /**
     * Called by ApiRequest before a request starts; shows the listener's progress indicator.
     */
    @Override
    public void onPrepareRequest() {
        if (iMaintenanceLogic != null)
            iMaintenanceLogic.onShowProgress();
    }

    @Override
    public void onAddMileageResponseSuccess(Mileage mileage) {
        // The mileage flag is saved even when no listener is set, so the stored state does not
        // depend on a screen being attached.
        SharedPreferencesManager.getInstance().setIsMileage(true);
        if (iMaintenanceLogic != null) {
            iMaintenanceLogic.onAddMileage(mileage);
            iMaintenanceLogic.onHideProgress();
        }
    }

    @Override
    public void onResponseMaintenanceSuccess(MaintenanceResponse maintenanceResponse) {

        // Marks items that already have a ticket. Each ticket name is compared with every item
        // name, so the cost is tickets times items. Example: tickets [Brakes] and items [Brakes,
        // Tires] leave Brakes disabled and Tires enabled. Ticket names must be non-null because
        // equals is called on them.
        for (int i = 0; i < maintenanceTicketsResponse.getMaintenance().size(); i++) {
            for (int j = 0; j < maintenanceResponse.getMaintenance().size(); j++) {
                if (maintenanceTicketsResponse.getMaintenance().get(i).getName().equals(maintenanceResponse.getMaintenance().get(j).getName())) {
                    maintenanceResponse.getMaintenance().get(j).setDisable(true);
                }
            }

        }

        if (iMaintenanceLogic != null) {
            iMaintenanceLogic.onGetMaintenance(maintenanceResponse);
            iMaintenanceLogic.onHideProgress();
        }
    }

    @Override
    public void onResponseMaintenanceTicketsSuccess(MaintenanceResponse maintenanceResponse) {
        // Stores the tickets and at once fetches the first page of items, so onGetMaintenance
        // fires only after both requests succeed.
        maintenanceTicketsResponse = maintenanceResponse;
        requestGetMaintenance(0);
    }

    @Override
    public void onResponseAddMaintenanceTicketSuccess(List<Maintenance> maintenances) {
        if (iMaintenanceLogic != null) {
            iMaintenanceLogic.onAddNewMaintenanceTicket();
            iMaintenanceLogic.onHideProgress();
        }
    }

    @Override
    public void onResponseFail(int code, String message) {
        // Internet errors go to their own callback; in either case progress is hidden afterwards.
        if (iMaintenanceLogic != null) {
            if (code == ISIConstants.ErrorCode.INTERNET_ERROR)
                iMaintenanceLogic.onRequestFailNoInternet(message);
            else
                iMaintenanceLogic.onRequestFail(message);
            iMaintenanceLogic.onHideProgress();
        }
    }

    @Override
    public void onSetOdometer(Odometer odometer) {
        if (iMaintenanceLogic != null) {
            iMaintenanceLogic.onAddOdometer(odometer);
        }
    }

}
