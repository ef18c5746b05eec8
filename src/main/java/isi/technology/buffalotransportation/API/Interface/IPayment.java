/*
 * Declares four abstract methods: a no-argument hook, a failure given as a code and message, and
 * two results, a PaymentResponse and a PrivatePayResponse, each delivered through its own method.
 */
package isi.technology.buffalotransportation.API.Interface;

import isi.technology.buffalotransportation.Model.Payment.PaymentResponse;
import isi.technology.buffalotransportation.Model.Payment.PrivatePayResponse;

public interface IPayment {

    void onPrepareRequest();

    void responseSuccessPayment(PaymentResponse paymentResponse);

    void responseFailPayment(int serviceCode, String errorMessage);

    void responsePrivatePay(PrivatePayResponse privatePayResponse);
}
