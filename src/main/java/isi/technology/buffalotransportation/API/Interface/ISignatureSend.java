/*
 * Declares three abstract methods, where the success receives two strings, a name and a signature.
 */
package isi.technology.buffalotransportation.API.Interface;

public interface ISignatureSend {
    void onPrepareRequest();

    void responseSignatureSuccess(String name, String signature);

    void responseFail(int responseCode, String message);
}
