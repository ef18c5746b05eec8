/*
 * Fetches the next route point from the server and broadcasts the result on the default EventBus.
 * A point is published, and stored in NextPointSingleton, only when it has an end point. Failures
 * are posted as the error message or the ErrorResponse. The static isNextPointStop flag blocks a
 * new request while one is pending.
 */
package isi.technology.buffalotransportation.DataLogic;

import android.content.Context;
import android.util.Log;

import isi.technology.buffalotransportation.API.ApiRequest;
import isi.technology.buffalotransportation.API.Interface.INextPoint;
import isi.technology.buffalotransportation.Model.Error.ErrorResponse;
import isi.technology.buffalotransportation.Model.NextPoint.NextPoint;
import isi.technology.buffalotransportation.Singleton.NextPointSingleton;
import isi.technology.buffalotransportation.Singleton.SharedPreferencesManager;

import org.greenrobot.eventbus.EventBus;

public class NextPointManager implements INextPoint{

    private static String TAG = "ISI_NextPointManager";

    private ApiRequest apiRequest;
    /**
     * Static, so one flag is shared by every instance. updateNextPoint sets it, and in this class
     * only responseFail and responseError clear it.
     */
    public static boolean isNextPointStop = false;

    public NextPointManager(Context context){
        apiRequest = new ApiRequest(context);
        apiRequest.setOnNextPointListener(this);
    }

    @Override
    public void onPrepareRequest() {

    }

    @Override
    public void responseSuccess(NextPoint response) {
        if (response.getEnd_point()!=null) {
            Log.w(TAG, String.valueOf(response.getEnd_point().getLat())+" "+String.valueOf(response.getEnd_point().getLng())+" "+String.valueOf(response.getKind())+" "+String.valueOf(response.getKind_value()));

            // The point is stored before it is posted, so the singleton already holds it when the
            // event is sent.
            NextPointSingleton.getInstance().setLastNextPoint(response);
            EventBus.getDefault().post(response);
        }
    }

    @Override
    public void responseFail(int code_error, String e_message) {
        isNextPointStop = false;
        EventBus.getDefault().post(e_message);
    }

    @Override
    public void responseError(ErrorResponse errorResponse) {
        isNextPointStop = false;
        EventBus.getDefault().post(errorResponse);
    }

    public void updateNextPoint(){
        if (!isNextPointStop){
            // No request is made without a stored token or when the with-segments setting is off.
            // In that case the flag stays false and a later call can try again.
            if (SharedPreferencesManager.getInstance().getToken()!=null && SharedPreferencesManager.getInstance().getWithSegments()) {
                apiRequest.setRequestNextPoint(SharedPreferencesManager.getInstance().getToken());
                isNextPointStop = true;
            }
        }
    }
}
