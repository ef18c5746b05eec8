/*
 * Declares seven abstract methods for order status changes. Four of them are successes that each
 * carry one Order, and failures arrive either through a general code-and-message method or through
 * a separate dispatch-specific one.
 */
package isi.technology.buffalotransportation.API.Interface;

import isi.technology.buffalotransportation.Model.Order.Order;

public interface IOrderUpdateStatus {

    void onPrepareRequest();

    void responseUpdateOrderSuccess(Order myOrder);

    void responseFail(int responseCode, String message);

    void onAvailableOrderSuccess(Order availableOrder);

    void onCancelOrderSuccess(Order canceledOrder);

    void onDispatchOrderFail(int responseCode, String message);

    void onResponseDispatchOrderSuccess(Order order);
}
