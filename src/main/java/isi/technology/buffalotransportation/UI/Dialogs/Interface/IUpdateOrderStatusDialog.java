/*
 * Single-method callback interface with one no-argument confirmation method, onConfirm.
 */
package isi.technology.buffalotransportation.UI.Dialogs.Interface;

public interface IUpdateOrderStatusDialog {
    void onConfirm();
}
