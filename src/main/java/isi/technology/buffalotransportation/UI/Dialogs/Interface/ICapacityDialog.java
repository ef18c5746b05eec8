/*
 * Single-method callback interface that hands a chosen Wheelchairs value to its implementer.
 */
package isi.technology.buffalotransportation.UI.Dialogs.Interface;

import isi.technology.buffalotransportation.Model.Vehicle.Wheelchairs;

public interface ICapacityDialog {
    void onCapacitySelect(Wheelchairs vehicle);
}
