/*
 * Callback contract for order queries and order actions. Scheduled, active, unpaid, available and
 * future orders arrive as bare lists. Single-order outcomes, such as cancel, dispatch, searching
 * for a new order, keep-waiting and finding an order for payment, each pass one Order. Progress,
 * no-orders and more-orders signals carry nothing.
 */
package isi.technology.buffalotransportation.DataLogic.Interface;

import isi.technology.buffalotransportation.Model.Order.Order;
import isi.technology.buffalotransportation.Model.Order.OrderResponse;

import java.util.List;

public interface IOrdersLogic {

    void getOnScheduleOrders(List<Order> list);

    void getOnRequestFail(String mes);

    void onNoOrders();

    void onGetActiveOrders(List<Order> list);

    /**
     * History and pre-assigned orders come wrapped in OrderResponse, unlike the other order lists,
     * so implementers unwrap these two differently.
     */
    void onGetHistoryOrders(OrderResponse resp);

    void onGetPreAssignedOrders(OrderResponse resp);

    void onGetUnPaidOrders(List<Order> list);

    void onGetAvailableOrders(List<Order> resp);


    void onCancelOrder(Order resp);

    void onAvailableOrder(Order resp);

    void onFutureOrders(List<Order> list);

    void onDispatchOrderSuccess(Order resp);

    void onMoreOrdersScreen();

    void onShowProgress();

    void onHideProgress();

    void onSearchNewOrder(Order resp);

    void onKeepWaitingOrder(Order order);

    void findOrderForPayment(Order order);
}
