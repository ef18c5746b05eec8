/*
 * Callback contract for multi-order status updates, each passing one Order. Four callbacks cover
 * the ASSIGNED cases, separated by whether a call-out, a no-show or keep-waiting applies, or
 * whether the order is treated as LOADED. The other two mark the start and the successful
 * completion of an update.
 */
package isi.technology.buffalotransportation.DataLogic.Interface;

import isi.technology.buffalotransportation.Model.Order.Order;

public interface IUpdateMultiOrderLogic {
    void onMultiOrderASSIGNEDFakeIN_ROUTEandNoShowAndNoKeepWaiting(Order order);

    void onMultiOrderASSIGNEDFakeIN_ROUTEandNoCallOut(Order order);

    void onMultiOrderASSIGNEDFakeIN_ROUTEandCallOut(Order order);

    void onMultiOrderASSIGNEDFakeLOADED(Order order);

    void onMultiOrderUpdateStart(Order order);

    void onMultiOrderUpdateCompleteSuccess(Order order);
}
