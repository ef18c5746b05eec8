/*
 * Declares three abstract methods: a no-argument hook, a failure given as a code and message, and
 * a success carrying a Mileage object.
 */
package isi.technology.buffalotransportation.API.Interface;

import isi.technology.buffalotransportation.Model.Vehicle.Mileage;

public interface IMileage {
    void onPrepareRequest();
    void onResponseFail(int responseCode, String message);
    void onAddMileageResponseSuccess(Mileage mileage);
}
