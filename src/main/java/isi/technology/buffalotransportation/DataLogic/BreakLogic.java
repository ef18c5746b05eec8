/*
 * Requests the driver's current break state and reports whether a break is active to an
 * IBreakLogic listener. The constructor wires one ApiRequest for both break results and the
 * BaseLogic progress templates, so a request also drives start and stop progress on any ILogic
 * listener. requestBreak needs the token and route id stored at login, and results arrive
 * asynchronously via onGetBreakSuccess.
 */
package isi.technology.buffalotransportation.DataLogic;

import android.content.Context;

import isi.technology.buffalotransportation.API.ApiRequest;
import isi.technology.buffalotransportation.API.Interface.IBreaks;
import isi.technology.buffalotransportation.DataLogic.Interface.IBreakLogic;
import isi.technology.buffalotransportation.Model.Break.BreakResponse;
import isi.technology.buffalotransportation.Singleton.SharedPreferencesManager;

public class BreakLogic extends BaseLogic implements IBreaks {

    private ApiRequest apiRequest;
    private IBreakLogic iBreakLogic;

    /**
     * Registering as the template listener connects BaseLogic's progress callbacks to this
     * request; the break listener delivers the parsed result.
     */
    public BreakLogic(Context context) {
        super(context);
        this.apiRequest = new ApiRequest(context);
        apiRequest.setOnApiRequestTemplateListener(this);
        apiRequest.setOnBreakResponseListener(this);
    }

    public void requestBreak(){
        // Reads the token and route id saved by AuthorizationLogic.saveData, so this should run
        // only after a driver login has been persisted.
        apiRequest.requestGetBreak(SharedPreferencesManager.getInstance().getToken(), SharedPreferencesManager.getInstance().getRouteId());
    }

    @Override
    public void onGetBreakSuccess(BreakResponse response) {
        breakLogic(response);
    }

    /**
     * Left empty, so a failed break request reaches neither the IBreakLogic listener nor an error
     * path here.
     */
    @Override
    public void onBreakFail(int httpCode, String message) {

    }

    /**
     * Public, so any BreakResponse can be routed through the same decision: at_break true calls
     * onStartBreak, false calls onStopBreak, and with no listener set nothing happens.
     */
    public void breakLogic(BreakResponse response){
        if(response.isAt_break()){
            if(iBreakLogic != null)
                iBreakLogic.onStartBreak(response);
        }else{
            if(iBreakLogic != null)
                iBreakLogic.onStopBreak(response);
        }
    }

    public void setOnBreakLogicListener(IBreakLogic iBreakLogic){
        this.iBreakLogic = iBreakLogic;
    }


}
