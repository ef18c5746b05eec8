/*
 * Callback contract for order-screen outcomes: active and history order lists, readiness signals
 * for chat and navigation, and a training-video check. It also has two failure paths, one with a
 * message and one with no data.
 */
package isi.technology.buffalotransportation.DataLogic.Interface;

import isi.technology.buffalotransportation.Model.Order.Order;

import java.util.List;

public interface IOrdersImplementation {
    void onActiveOrdersImplementation(List<Order> list);
    void onHistoryOrdersImplementation(List<Order> list);
    void onChatReady();
    void onNavigationReady();
    void onCheckTrainingVideo();
    void onGetAllOrdersFail(String resp);
    /**
     * Has no parameter, so the no-connection failure reaches the implementer without any text.
     */
    void onGetAllOrdersFailNoInternet();
}
