/*
 * Declares two abstract methods: a failure with an int code and a message, and a success carrying
 * a BreakResponse.
 */
package isi.technology.buffalotransportation.API.Interface;

import isi.technology.buffalotransportation.Model.Break.BreakResponse;

public interface IBreaks {

    void onBreakFail(int serviceCode, String message);

    void onGetBreakSuccess(BreakResponse breakResponse);
}
