/*
 * Single-method callback interface that passes a String email to its implementer.
 */
package isi.technology.buffalotransportation.UI.Dialogs.Interface;

public interface IChangePasswordDialog {
    void onChangePasswordComplete(String email);
}
