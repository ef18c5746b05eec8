/*
 * Declares ten abstract methods that cover lists of orders: a no-argument hook, a general failure,
 * a separate failure for future orders, and seven successes. Depending on the method, a success
 * receives an OrderResponse, a list of Order, or nothing.
 */
package isi.technology.buffalotransportation.API.Interface;

import isi.technology.buffalotransportation.Model.Order.Order;
import isi.technology.buffalotransportation.Model.Order.OrderResponse;

import java.util.List;

public interface IOrders {

    void onPrepareRequest();

    void onResponseHistoryOrdersSuccess(OrderResponse historyOrderResponse);

    void onResponsePreAssignedOrdersSuccess(OrderResponse todayOrdersResponse);

    void responseFail(int responseCode, String message);


    /**
     * Takes no arguments, unlike the other success methods here, each of which receives an
     * OrderResponse or a list of Order.
     */
    void onResponseTodayOrdersSuccess();

    void onResponseUnPaidOrdersSuccess(List<Order> myUnPaidOrders);

    void onResponseFutureOrdersSuccess(List<Order> futureOrderList);

    /**
     * Future orders have a failure method of their own, separate from the general responseFail, so
     * an implementer must handle both.
     */
    void onResponseFutureOrdersFail(int responseCode, String message);

    void onResponseActiveOrdersSuccess(List<Order> dispatchedOrders);

    void onResponseAvailableOrdersSuccess(OrderResponse order);
}
