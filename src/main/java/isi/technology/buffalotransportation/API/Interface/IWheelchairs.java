package isi.technology.buffalotransportation.API.Interface;

import isi.technology.buffalotransportation.Model.Vehicle.Wheelchairs;

/**
 * Declares three abstract methods that implementers must supply: a Wheelchairs success, a failure
 * given as a code and message, and a no-argument hook.
 */
public interface IWheelchairs {

    void responseWheelchairsSuccess(Wheelchairs wheelchairs);

    void responseWheelchairsFail(int responseCode, String message);

    void onPrepareRequest();

}
