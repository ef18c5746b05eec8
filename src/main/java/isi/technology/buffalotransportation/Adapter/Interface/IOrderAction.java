/*
 * One callback per action on an order: in-app or Google navigation, loaded, in route, complete,
 * cancel, no-show, call-out, accept, decline, view, the go-now prompt with its yes/no answers, and
 * dispatch.
 */
package isi.technology.buffalotransportation.Adapter.Interface;

import isi.technology.buffalotransportation.Model.Order.Order;

public interface IOrderAction {
    void onNavigateToGoogle(Order order);
    void onNavigateTo(Order order);
    void onLoaded(Order order);
    void onInRoute(Order order);
    void onComplete(Order order);
    void onCancel(Order order);
    void onNoShow(Order order);
    void onCallOut(Order order);
    void onDecline(Order order);
    void onAccept(Order order);
    void onView(Order order);
    void onGoNow(Order order);
    void onGoNowNo(Order order);
    void onGoNowYes(Order order);
    void onDispatch(Order order);
}
