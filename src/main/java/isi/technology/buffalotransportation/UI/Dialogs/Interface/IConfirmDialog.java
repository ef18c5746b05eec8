/*
 * Callback interface of two no-argument methods, onAgree and onNotAgree.
 */
package isi.technology.buffalotransportation.UI.Dialogs.Interface;

public interface IConfirmDialog {
    void onAgree();

    void onNotAgree();

}
