/*
 * Callback interface of two no-argument methods, one for a finished and one for a cancelled map
 * download.
 */
package isi.technology.buffalotransportation.UI.Dialogs.Interface;

public interface IDownLoadMapDialog {
    void onMapDownLoadFinish();
    void onMapDownLoadCancel();
}
