/*
 * Callback interface of four no-argument methods, one for each menu action it names.
 */
package isi.technology.buffalotransportation.UI.Dialogs.Interface;

public interface IMenuDialog {
    void onDownloadMap();

    void onTrainingVideo();

    void onTakeBreak();

    void onTodayOrders();
}
