/*
 * Single-method callback interface with no arguments and no return value.
 */
package isi.technology.buffalotransportation.UI.Dialogs.Interface;

public interface IMaintenanceDialog {
    void onSendSignatureForMaintenanceTicket();
}
