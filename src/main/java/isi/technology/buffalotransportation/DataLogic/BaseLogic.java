/*
 * Base for logic classes that sit between ApiRequest and the screen, turning request lifecycle
 * templates into progress start and stop calls on an ILogic listener. Subclasses pass a Context
 * and, when they register this object as the ApiRequest template listener, get a start on prepare
 * and a stop on either success or failure. With no ILogic set, every template method does nothing.
 */
package isi.technology.buffalotransportation.DataLogic;

import android.content.Context;

import isi.technology.buffalotransportation.API.Interface.IApiRequestBase;
import isi.technology.buffalotransportation.DataLogic.Interface.ILogic;
import isi.technology.buffalotransportation.Model.Error.ErrorResponse;

public class BaseLogic implements IApiRequestBase {
    protected ILogic iLogic;
    protected Context context;

    public BaseLogic(Context context) {
        this.context = context;
    }

    public void setOnLogicListener(ILogic listener){
        this.iLogic = listener;
    }

    protected Context getContext(){
        return context;
    }

    /**
     * Called before a request goes out; pairs with the stop calls in the success and failure
     * templates.
     */
    @Override
    public void onPrepareRequestTemplate() {
        if(iLogic != null){
            iLogic.onStartProgress();
        }
    }

    /**
     * Left empty, so structured error responses produce no progress change here.
     */
    @Override
    public void onRequestError(ErrorResponse errorResponse) {

    }

    @Override
    public void onResponseSuccessTemplate(String serverMessageResponse) {
        if(iLogic != null){
            iLogic.onStopProgress();
        }
    }

    /**
     * Stops progress on failure too, so a failed request does not leave the spinner running.
     */
    @Override
    public void onResponseFailTemplate(int httpCode, String errorMessage) {
        if(iLogic != null){
            iLogic.onStopProgress();
        }
    }
}
