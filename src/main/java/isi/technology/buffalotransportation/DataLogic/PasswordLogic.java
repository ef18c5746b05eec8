/*
 * Forwards password recovery, reset and change requests to ApiRequest and turns its callbacks into
 * progress and result events for one IPasswordLogic listener. onPrepareRequest shows progress, and
 * each response hides it before reporting a specific success or the failure message. Every
 * callback is dropped if no listener is set.
 */
package isi.technology.buffalotransportation.DataLogic;

import android.content.Context;

import isi.technology.buffalotransportation.API.ApiRequest;
import isi.technology.buffalotransportation.API.Interface.IPassword;
import isi.technology.buffalotransportation.DataLogic.Interface.IPasswordLogic;
import isi.technology.buffalotransportation.Model.Password.NewPasswordRequest;
import isi.technology.buffalotransportation.Singleton.SharedPreferencesManager;

public class PasswordLogic implements IPassword{

    private Context context;
    private ApiRequest apiRequest;
    private IPasswordLogic iPasswordLogic;

    public PasswordLogic(Context context){
        this.context = context;
        this.apiRequest = new ApiRequest(context);
        apiRequest.setOnChangePasswordListener(this);
    }

    public void setOnPasswordLogicListener(IPasswordLogic iPasswordLogic){
        this.iPasswordLogic = iPasswordLogic;
    }

    /**
     * Recovery and reset are sent without a token; only the change request uses the stored token.
     */
    public void requestRecoveryPassword(NewPasswordRequest newPasswordRequest){
        apiRequest.setRequestRecoveryCode(newPasswordRequest);
    }

    public void requestResetPassword(NewPasswordRequest newPasswordRequest){
        apiRequest.setRequestResetPassword(newPasswordRequest);
    }

    public void requestChangePassword(NewPasswordRequest newPasswordRequest){
        apiRequest.setRequestChangePassword(SharedPreferencesManager.getInstance().getToken(),newPasswordRequest);
    }

    @Override
    public void onPrepareRequest() {
        if (iPasswordLogic!=null) {
            iPasswordLogic.onShowProgress();
        }
    }

    @Override
    public void onResponseRecoveryCodeSuccess() {
        if (iPasswordLogic!=null) {
            iPasswordLogic.onHideProgress();
            iPasswordLogic.onRecovery();
        }
    }

    @Override
    public void onResponseResetPasswordSuccess() {
        if (iPasswordLogic!=null) {
            iPasswordLogic.onHideProgress();
            iPasswordLogic.onResetPassword();
        }
    }

    @Override
    public void onResponseChangePasswordSuccess() {
        if (iPasswordLogic!=null) {
            iPasswordLogic.onHideProgress();
            iPasswordLogic.onChangePassword();
        }
    }

    /**
     * One failure path serves all three requests, so the listener gets only the message and cannot
     * tell which request failed.
     */
    @Override
    public void onResponseFail(int code_error, String e_message) {
        if (iPasswordLogic!=null) {
            iPasswordLogic.onHideProgress();
            iPasswordLogic.onRequestFail(e_message);
        }
    }
}
