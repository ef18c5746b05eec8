/*
 * Declares three abstract methods that implementers must supply: a no-argument hook, an
 * AppResponse success, and a failure given as a code and message.
 */
package isi.technology.buffalotransportation.API.Interface;

import isi.technology.buffalotransportation.Model.AppResponse;

public interface IApp {

    void responseFail(int serviceCode, String errorMessage);
    void onPrepareRequest();
    void responseSuccessApp(AppResponse appResponse);
}
