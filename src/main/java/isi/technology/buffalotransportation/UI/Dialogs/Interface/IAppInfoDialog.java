/*
 * Callback interface of two no-argument notifications, onUpdateApp and onChangeCompany.
 */
package isi.technology.buffalotransportation.UI.Dialogs.Interface;

public interface IAppInfoDialog {
    void onUpdateApp();

    void onChangeCompany();
}
