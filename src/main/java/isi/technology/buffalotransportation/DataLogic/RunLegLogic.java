/*
 * Sends run-leg list and accept requests through ApiRequest with the token stored in
 * SharedPreferencesManager, and passes each answer on to the single IRunLegLogic listener set by
 * setOnRunLegLogicListener. Replies arrive on this object's IRun callbacks. Those callbacks check
 * the listener for null, so requests may be made before any listener is set. A successful accept
 * also posts "update_processes" on the default EventBus, while a failure only shows a toast.
 */
package isi.technology.buffalotransportation.DataLogic;

import android.content.Context;
import android.widget.Toast;

import isi.technology.buffalotransportation.API.ApiRequest;
import isi.technology.buffalotransportation.API.Interface.IRun;
import isi.technology.buffalotransportation.DataLogic.Interface.IRunLegLogic;
import isi.technology.buffalotransportation.Model.Order.RunLeg;
import isi.technology.buffalotransportation.Model.Order.RunLegRequest;
import isi.technology.buffalotransportation.Model.Order.RunLegResponse;
import isi.technology.buffalotransportation.Singleton.SharedPreferencesManager;
import isi.technology.buffalotransportation.Utils.ISIUtils;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class RunLegLogic extends BaseLogic implements IRun
{
    private ApiRequest apiRequest;
    private IRunLegLogic iRunLegLogic;

    public RunLegLogic(Context context)
    {
        // super(context) runs first because the ApiRequest below is built from getContext(). This
        // object is registered as both the template listener and the run-leg listener, so all
        // replies to its requests come back here.
        super(context);
        apiRequest = new ApiRequest(getContext());
        apiRequest.setOnApiRequestTemplateListener(this);
        apiRequest.setOnRunLegListener(this);
    }

    public void requestGetRunLegs(Map<String,String> options)
    {
        apiRequest.setRequestRunLegs(SharedPreferencesManager.getInstance().getToken(),options);
    }

    public void requestRunLegAccept(RunLegRequest run)
    {
        apiRequest.setRequestAcceptRunLeg(SharedPreferencesManager.getInstance().getToken(),run);
    }

    public void setOnRunLegLogicListener(IRunLegLogic iRunLegLogic)
    {
        this.iRunLegLogic = iRunLegLogic;
    }

    @Override
    public void onResponseRunLegsSuccess(List<RunLeg> run_legs) {
        if (iRunLegLogic != null)
        {
            iRunLegLogic.onRungLegs(run_legs);
        }

        // After the whole list, each leg is also passed on its own in list order, so a listener
        // gets onRungLegs once and then onRungLeg for every leg.
        for (RunLeg leg:run_legs)
        {
            if (iRunLegLogic != null)
            {
                iRunLegLogic.onRungLeg(leg);
            }
        }
    }

    @Override
    public void onResponseRunLegsSuccess(RunLegResponse run_legs) {
        if (iRunLegLogic != null)
        {
            iRunLegLogic.onRungLegs(run_legs);
        }
    }

    @Override
    public void onResponseRunLegAcceptSuccess(RunLeg run_leg) {

        if (iRunLegLogic != null)
        {
            iRunLegLogic.onRungLegAccepted(run_leg);
        }

        // Posted whether or not a listener is set, so other EventBus subscribers can refresh after
        // every accepted leg.
        EventBus.getDefault().post("update_processes");

    }

    @Override
    public void onRunLegFail(int status_code, String error_message)
    {
        // Only a long toast with the server message is shown; the listener is not told about the
        // failure.
        ISIUtils.showToast(getContext(),error_message,Toast.LENGTH_LONG);
    }
}
