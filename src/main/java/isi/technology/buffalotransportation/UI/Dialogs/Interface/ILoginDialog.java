/*
 * Callback interface of two methods, each receiving a LoginRequest, one named for assistant and
 * one for attendant login.
 */
package isi.technology.buffalotransportation.UI.Dialogs.Interface;

import isi.technology.buffalotransportation.Model.Login.LoginRequest;

public interface ILoginDialog {
    void onLoginAssistantDialog(LoginRequest loginRequest);

    void onLoginAttendantDialog(LoginRequest loginRequest);
}
