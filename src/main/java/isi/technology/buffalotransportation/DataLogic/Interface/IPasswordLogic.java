/*
 * Callback contract for password recovery, change and reset outcomes, plus progress signals and a
 * text-carrying failure.
 */
package isi.technology.buffalotransportation.DataLogic.Interface;

public interface IPasswordLogic {
    void onRecovery();

    void onChangePassword();

    void onResetPassword();

    void onShowProgress();

    void onHideProgress();

    void onRequestFail(String mess);
}
