/*
 * Single-method callback interface that hands an Odometer value to its implementer.
 */
package isi.technology.buffalotransportation.UI.Dialogs.Interface;

import isi.technology.buffalotransportation.Model.Vehicle.Odometer;

public interface IOdometerDialog {
    void onOdometer(Odometer type);
}
