/*
 * Drives login and logout for three roles (driver, assistant, attendant) against the API and keeps
 * SharedPreferencesManager in step with the results. Requests go out through one ApiRequest that
 * calls back into this object for both login and logout. A successful login is reported as a
 * whole, then each role present is persisted before its own callback; logouts drop stored data
 * before notifying the listener. The static save and remove helpers touch only shared preferences
 * and need no instance.
 */
package isi.technology.buffalotransportation.DataLogic;

import android.content.Context;

import isi.technology.buffalotransportation.API.ApiRequest;
import isi.technology.buffalotransportation.API.Interface.ILogoutPersonal;
import isi.technology.buffalotransportation.API.Interface.IPersonalLogin;
import isi.technology.buffalotransportation.DataLogic.Interface.IAuthorizationLogic;
import isi.technology.buffalotransportation.Model.Login.LoginAssistant;
import isi.technology.buffalotransportation.Model.Login.LoginAttendant;
import isi.technology.buffalotransportation.Model.Login.LoginRequest;
import isi.technology.buffalotransportation.Model.Login.LoginResponse;
import isi.technology.buffalotransportation.Model.Logout.Logout;
import isi.technology.buffalotransportation.Model.Logout.LogoutResponse;
import isi.technology.buffalotransportation.Singleton.SharedPreferencesManager;

public class AuthorizationLogic extends BaseLogic implements IPersonalLogin, ILogoutPersonal {

    private ApiRequest apiRequest;
    private IAuthorizationLogic iAuthorizationLogic;

    /**
     * Registers this object for both login and logout callbacks on its own ApiRequest; login
     * results return through onRequestLoginSuccess and the failure methods.
     */
    public AuthorizationLogic(Context context) {
        super(context);
        apiRequest = new ApiRequest(context);
        apiRequest.setOnPersonalLoginListener(this);
        apiRequest.setOnPersonalLogoutListener(this);
    }

    /**
     * Driver login; the three login methods differ only in which ApiRequest call they make, and
     * outcomes arrive asynchronously through the callbacks below.
     */
    public void requestLogin(LoginRequest loginRequest){
        apiRequest.setPersonalLogin(loginRequest);
    }

    public void requestAssistantLogin(LoginRequest loginRequest){
        apiRequest.setAssistantLogin(loginRequest);
    }
    public void requestAttendantLogin(LoginRequest loginRequest){
        apiRequest.setAttendantLogin(loginRequest);
    }

    // type: 0 = driver, 1 = assistant, 2 = attendant
    public void requestLogout(Logout logout, int type) {
        // Each role logs out with its own stored token; a type outside 0 to 2 sends no request and
        // triggers no callback.
        if (type == 0) {
            apiRequest.setLogout(SharedPreferencesManager.getInstance().getToken(), logout);
        }
        if (type == 1) {
            apiRequest.setAssistantLogout(SharedPreferencesManager.getInstance().getAssistantToken(), logout);
        }
        if (type == 2) {
            apiRequest.setAttendantLogout(SharedPreferencesManager.getInstance().getAttendantToken(), logout);
        }
    }



    /**
     * Receives every login and logout outcome; when null, results are still persisted by
     * onRequestLoginSuccess, but logout data is not removed.
     */
    public void setOnAuthorizationLogicListener(IAuthorizationLogic listener){
        this.iAuthorizationLogic = listener;
    }

    @Override
    public void onPrepareRequest() {

    }

    /**
     * Only the message reaches the listener; the HTTP code is not forwarded, so driver, assistant
     * and generic failures look the same to onLoginError.
     */
    @Override
    public void responseFail(int httpCode, String message) {
        if(iAuthorizationLogic != null){
            iAuthorizationLogic.onLoginError(message);
        }
    }

    /**
     * onLogin fires first with the whole response, then each role present is saved before its own
     * callback. Example: a response with driver and assistant gives onLogin, saveData (which
     * already stores the assistant), onDriverLogin, a second saveAssistantData writing the same
     * values, then onAssistantLogin.
     */
    @Override
    public void onRequestLoginSuccess(LoginResponse response) {
        if (iAuthorizationLogic != null) {
            iAuthorizationLogic.onLogin(response);
        }

        // Saving happens even without a listener, so a login response updates stored session data
        // regardless of who is listening.
        if (response.getDriver() != null) {
            saveData(response);
            if (iAuthorizationLogic != null) {
                iAuthorizationLogic.onDriverLogin(response.getDriver());
            }
        }

        if (response.getAssistant() != null) {
            saveAssistantData(response.getAssistant());
            if (iAuthorizationLogic != null) {
                iAuthorizationLogic.onAssistantLogin(response.getAssistant());
            }
        }
        if (response.getAttendant() != null) {
            saveAttendantData(response.getAttendant());
            if (iAuthorizationLogic != null) {
                iAuthorizationLogic.onAttendantLogin(response.getAttendant());
            }
        }
    }

    @Override
    public void onRequestFailDriver(int httpCode, String message) {
        if(iAuthorizationLogic != null){
            iAuthorizationLogic.onLoginError(message);
        }
    }

    @Override
    public void onRequestFailAssistant(int httpCode, String message) {
        if(iAuthorizationLogic != null){
            iAuthorizationLogic.onLoginError(message);
        }
    }

    @Override
    public void onLogoutDriverSuccess(LogoutResponse logoutResponse) {
        // clear() empties the whole preference store, assistant and attendant entries included,
        // and runs only when a listener is set.
        if(iAuthorizationLogic != null){
            SharedPreferencesManager.getInstance().clear();
            iAuthorizationLogic.onLogoutDriver(logoutResponse);
        }
    }

    @Override
    public void onLogoutAssistantSuccess(LogoutResponse logoutResponse) {
        // Only the assistant entries are removed here, so the driver session stays stored.
        if(iAuthorizationLogic != null){
            removeAssistantData();
            iAuthorizationLogic.onLogoutAssistant(logoutResponse);
        }
    }
    @Override
    public void onLogoutAttendantSuccess(LogoutResponse logoutResponse) {
        if(iAuthorizationLogic != null){
            removeAttendantData();
            iAuthorizationLogic.onLogoutAttendant(logoutResponse);
        }
    }

    /**
     * Persists the driver session from a login response. Expects getDriver(), its content types
     * and getRoute() to be non-null; a response without a route or content types would throw here
     * before anything after that point is stored. Numeric ids are stored as strings, e.g. a driver
     * id of 42 becomes "42".
     */
    public static void saveData(LoginResponse loginResponse) {
        SharedPreferencesManager.getInstance().setUserName(loginResponse.getDriver().getUsername());
        SharedPreferencesManager.getInstance().setUserID(String.valueOf(loginResponse.getDriver().getId()));
        SharedPreferencesManager.getInstance().setToken(loginResponse.getDriver().getToken());
        SharedPreferencesManager.getInstance().setVehicleID(String.valueOf(loginResponse.getDriver().getVehicle_id()));
        SharedPreferencesManager.getInstance().setContentTypes(loginResponse.getDriver().getContent_types());
        SharedPreferencesManager.getInstance().setUserCT(String.valueOf(loginResponse.getDriver().getContent_types().getUser()));
        SharedPreferencesManager.getInstance().setOrderCT(String.valueOf(loginResponse.getDriver().getContent_types().getOrder()));
        SharedPreferencesManager.getInstance().setVehicleCT(String.valueOf(loginResponse.getDriver().getContent_types().getVehicle()));
        SharedPreferencesManager.getInstance().setUserProfileCT(String.valueOf(loginResponse.getDriver().getContent_types().getDriverprofile()));
        SharedPreferencesManager.getInstance().setCtAttention(String.valueOf(loginResponse.getDriver().getContent_types().getAttentionmessage()));
        SharedPreferencesManager.getInstance().setRouteCT(String.valueOf(loginResponse.getDriver().getContent_types().getRoute()));
        SharedPreferencesManager.getInstance().setMaintenanceCT(String.valueOf(loginResponse.getDriver().getContent_types().getMaintenanceticket()));
        SharedPreferencesManager.getInstance().setUserProfileID(String.valueOf(loginResponse.getDriver().getProfile_id()));
        // Route id and segment flag come from the response's route, not the driver, and are what
        // BreakLogic later reads through getRouteId().
        SharedPreferencesManager.getInstance().setRouteId(loginResponse.getRoute().getId());
        SharedPreferencesManager.getInstance().setWithSegments(loginResponse.getRoute().isWith_segments());
        SharedPreferencesManager.getInstance().setIsDelay(loginResponse.isDelay());
        SharedPreferencesManager.getInstance().setIsForce(loginResponse.isForce());
        SharedPreferencesManager.getInstance().setIsSignatureDialog(loginResponse.getDriver().isHas_signature());
        SharedPreferencesManager.getInstance().setAuthorizeNetApiLoginId(loginResponse.getDriver().getAuthorize_login_id());
        SharedPreferencesManager.getInstance().setAuthorizeNetClientKey(loginResponse.getDriver().getAuthorize_client_key());
        // Assistant and attendant sessions that arrive with the driver are stored in the same
        // pass.
        if (loginResponse.getAssistant() != null) {
            saveAssistantData(loginResponse.getAssistant());
        }
        if (loginResponse.getAttendant() != null) {
            saveAttendantData(loginResponse.getAttendant());
        }
    }

    public static void saveAssistantData(LoginAssistant assistant) {
        // A missing assistant or token skips the write entirely, leaving any previously stored
        // assistant data in place.
        if (assistant != null && assistant.getToken() != null) {
            SharedPreferencesManager.getInstance().setAssistantToken(assistant.getToken());
            SharedPreferencesManager.getInstance().setAssistant(assistant);
        }
    }

    public static void removeAssistantData() {
        // Removes by literal key names, so these strings have to stay in step with the keys
        // SharedPreferencesManager writes for the assistant.
        SharedPreferencesManager.getInstance().remove("ASSISTANT_TOKEN");
        SharedPreferencesManager.getInstance().remove("ASSISTANT");
    }

    public static void saveAttendantData(LoginAttendant attendant) {
        // Same rule as for the assistant: without a token nothing is written and old attendant
        // data remains.
        if (attendant != null && attendant.getToken() != null) {
            SharedPreferencesManager.getInstance().setAttendantToken(attendant.getToken());
            SharedPreferencesManager.getInstance().setAttendant(attendant);
        }
    }

    public static void removeAttendantData() {
        // Literal keys must match those SharedPreferencesManager uses for the attendant token and
        // object.
        SharedPreferencesManager.getInstance().remove("ATTENDANT_TOKEN");
        SharedPreferencesManager.getInstance().remove("ATTENDANT");
    }
}
