/*
 * Callback contract for sign-in and sign-out outcomes, with no return values, so every result
 * flows only into the implementer. It has a general login response, a plain-text login error, and
 * a separate login and logout callback for each of three roles: driver, attendant and assistant.
 * The role-specific login callbacks take a distinct model type per role, while all three logout
 * callbacks share LogoutResponse.
 */
package isi.technology.buffalotransportation.DataLogic.Interface;

import isi.technology.buffalotransportation.Model.Login.LoginAssistant;
import isi.technology.buffalotransportation.Model.Login.LoginAttendant;
import isi.technology.buffalotransportation.Model.Login.LoginDriver;
import isi.technology.buffalotransportation.Model.Login.LoginResponse;
import isi.technology.buffalotransportation.Model.Logout.LogoutResponse;

public interface IAuthorizationLogic {

    void onLogin(LoginResponse loginResponse);

    /**
     * Failure arrives as bare text rather than a response object, so no structured error data
     * reaches the implementer.
     */
    void onLoginError(String message);

    void onLogoutDriver(LogoutResponse logoutResponse);

    void onLogoutAttendant(LogoutResponse logoutResponse);

    void onLogoutAssistant(LogoutResponse logoutResponse);

    void onDriverLogin(LoginDriver loginResponse);

    void onAttendantLogin(LoginAttendant loginResponse);

    void onAssistantLogin(LoginAssistant loginResponse);

}
