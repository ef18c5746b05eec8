/*
 * Declares two abstract methods: a success that receives a Vehicle and a failure with a code and a
 * message.
 */
package isi.technology.buffalotransportation.API.Interface;

import isi.technology.buffalotransportation.Model.Vehicle.Vehicle;

public interface IVehicle {

    void responseSuccess(Vehicle vehicle);

    void responseFail(int responseCode, String message);
}
