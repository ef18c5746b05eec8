/*
 * Single-method callback interface that passes miles as a String, not as a number.
 */
package isi.technology.buffalotransportation.UI.Dialogs.Interface;

public interface IMileageDialog {
    void onGetMileage(String miles);
}
