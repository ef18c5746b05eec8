/*
 * Declares five abstract methods: a no-argument hook, one failure with a code and message, and
 * three success methods that take no arguments.
 */
package isi.technology.buffalotransportation.API.Interface;

public interface IPassword {

    void onPrepareRequest();

    void onResponseChangePasswordSuccess();

    void onResponseFail(int responseCode, String message);

    void onResponseResetPasswordSuccess();

    void onResponseRecoveryCodeSuccess();
}
