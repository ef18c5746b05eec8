/*
 * Declares two abstract methods: a success that takes no arguments and a failure with a code and a
 * message.
 */
package isi.technology.buffalotransportation.API.Interface;

public interface IVehicleToHome {

    void responseSuccess();

    void responseFail(int responseCode, String message);
}
