/*
 * Declares four abstract methods in which failures come in two shapes, either an ErrorResponse
 * object or an int code with a message, alongside a NextPoint success and a no-argument hook.
 */
package isi.technology.buffalotransportation.API.Interface;

import isi.technology.buffalotransportation.Model.Error.ErrorResponse;
import isi.technology.buffalotransportation.Model.NextPoint.NextPoint;

public interface INextPoint {
    void onPrepareRequest();

    void responseSuccess(NextPoint nextPoint);

    void responseError(ErrorResponse error);

    void responseFail(int serviceCode, String errorMessage);
}
