/*
 * Declares three abstract methods that every implementer must supply: a no-argument hook, an
 * OfferedOrderResponse success, and a failure given as a code and message.
 */
package isi.technology.buffalotransportation.API.Interface;

import isi.technology.buffalotransportation.Model.Order.OfferedOrderResponse;

public interface IAcceptOrder {

    void onPrepareRequest();

    void responseSuccess(OfferedOrderResponse offeredOrder);

    void responseFail(int responseCode, String message);
}
