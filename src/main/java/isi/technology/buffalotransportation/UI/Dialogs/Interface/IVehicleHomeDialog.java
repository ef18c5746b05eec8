/*
 * Single-method callback interface that passes a yes-or-no answer as a boolean.
 */
package isi.technology.buffalotransportation.UI.Dialogs.Interface;

public interface IVehicleHomeDialog {
    void isVehicleToHome(boolean answer);
}
