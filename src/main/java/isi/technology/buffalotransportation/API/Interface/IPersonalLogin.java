/*
 * Declares five abstract methods. Failures come through three separate code-and-message methods,
 * one general and two role-specific, alongside a LoginResponse success and a no-argument hook.
 */
package isi.technology.buffalotransportation.API.Interface;

import isi.technology.buffalotransportation.Model.Login.LoginResponse;

public interface IPersonalLogin {
    void responseFail(int responseCode, String message);
    void onRequestFailAssistant(int responseCode, String message);
    void onRequestFailDriver(int responseCode, String message);
    void onPrepareRequest();
    void onRequestLoginSuccess(LoginResponse loginResponse);
}
