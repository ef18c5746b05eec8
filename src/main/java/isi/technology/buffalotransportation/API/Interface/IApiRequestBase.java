/*
 * Declares four abstract methods with no default bodies: a no-argument hook, a plain String
 * success, an ErrorResponse object, and an int code with a message.
 */
package isi.technology.buffalotransportation.API.Interface;

import isi.technology.buffalotransportation.Model.Error.ErrorResponse;

public interface IApiRequestBase {
    void onResponseFailTemplate(int serviceCode, String errorMessage);
    void onRequestError(ErrorResponse errorResponse);
    void onPrepareRequestTemplate();
    /**
     * The only success here carries just a String message, with no response object.
     */
    void onResponseSuccessTemplate(String message);
}
