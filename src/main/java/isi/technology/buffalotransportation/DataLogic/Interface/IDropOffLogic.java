/*
 * Callback contract for drop-off steps: orders that need an odometer entry, simple and forced
 * completion, payment for one order, and showing a drop-off. Every callback except the odometer
 * one receives a single Order.
 */
package isi.technology.buffalotransportation.DataLogic.Interface;

import isi.technology.buffalotransportation.Model.Order.Order;

import java.util.List;

public interface IDropOffLogic {
    void onDropOffOrdersForOdometer(List<Order> orderList);
    void onSimpleComplete(Order order);
    void onForceComplete(Order order);
    void onShowDropOffPaymentForSingleOrder(Order order);
    void onShowDropOff(Order order);
}
