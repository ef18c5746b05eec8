/*
 * Callback contract for signatures: a created SignatureData, a no-argument signal tied to logout,
 * and a text-carrying send failure.
 */
package isi.technology.buffalotransportation.DataLogic.Interface;

import isi.technology.buffalotransportation.Model.Signature.SignatureData;

public interface ISignatureLogic {
    void onPostCreateSignature(SignatureData resp);
    void onSignatureSendForLogOut();
    void onRequestSendSignatureFail(String msg);
}
