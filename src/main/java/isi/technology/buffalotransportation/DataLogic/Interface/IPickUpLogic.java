/*
 * Callback contract for pick-up: orders needing an odometer entry and a single order to show.
 */
package isi.technology.buffalotransportation.DataLogic.Interface;

import isi.technology.buffalotransportation.Model.Order.Order;

import java.util.List;

public interface IPickUpLogic {
    void onPickUpOrdersForOdometer(List<Order> orderList);
    void onShowPickUp(Order order);
}
