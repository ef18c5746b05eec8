/*
 * Declares one shared failure method and three success methods, each taking a LogoutResponse, so
 * an implementer can handle the assistant, driver and attendant outcomes separately.
 */
package isi.technology.buffalotransportation.API.Interface;

import isi.technology.buffalotransportation.Model.Logout.LogoutResponse;

public interface ILogoutPersonal {
    void responseFail(int responseCode, String message);

    void onLogoutAssistantSuccess(LogoutResponse logoutResponse);
    void onLogoutDriverSuccess(LogoutResponse logoutResponse);
    void onLogoutAttendantSuccess(LogoutResponse logoutResponse);
}
