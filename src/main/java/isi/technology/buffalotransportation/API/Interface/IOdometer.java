/*
 * Declares a single abstract method that receives an Odometer, so a lambda or a method reference
 * can implement it.
 */
package isi.technology.buffalotransportation.API.Interface;

import isi.technology.buffalotransportation.Model.Vehicle.Odometer;

public interface IOdometer {
    void onSetOdometer(Odometer odometer);
}
