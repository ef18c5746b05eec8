/*
 * Callback contract with one method per order status outcome, each receiving the affected Order.
 * Plain statuses have their own callbacks, and IN_ROUTE and ASSIGNED are split further by
 * call-out, no-show, keep-waiting or missing segments. The Fake IN_ROUTE variants mirror the real
 * IN_ROUTE ones, and a start/success pair brackets completing an update.
 */
package isi.technology.buffalotransportation.DataLogic.Interface;

import isi.technology.buffalotransportation.Model.Order.Order;

public interface IUpdateOrderLogic {

    void onOrderASSIGNED(Order o);

    void onOrderUNASSIGNED(Order o);

    void onOrderNO_SHOW(Order o);

    void onOrderIN_ROUTEAndCallOut(Order o);

    void onOrderIN_ROUTEAndNoCallOut(Order o);

    void onOrderLOADED(Order o);

    void onOrderCOMPELETE(Order o);

    void onOrderIN_ROUTEAndNoShowAndNoKeepWaiting(Order o);

    void onOrderASSIGNEDAndWithOutSegments(Order o);

    void onOrderASSIGNEDAndWithOutSegmentsAndNoSHow(Order o);

    /**
     * Declared before its start counterpart below, but the two are separate callbacks and the
     * interface enforces no order between them.
     */
    void onOrderUpdateCompleteSuccess(Order order);

    void onOrderUpdateCompleteSuccessStart(Order order);

    void onOrderFakeIN_ROUTEAndNoShowAndNoKeepWaiting(Order o);

    void onOrderFakeIN_ROUTEAndNoCallOut(Order o);

    void onOrderFakeIN_ROUTEAndCallOut(Order o);
}
