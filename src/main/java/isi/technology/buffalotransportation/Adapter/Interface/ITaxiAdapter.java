/*
 * Single callback fired when a taxi order is accepted.
 */
package isi.technology.buffalotransportation.Adapter.Interface;

import isi.technology.buffalotransportation.Model.Order.Order;

public interface ITaxiAdapter {
    void onAcceptTaxiOrder(Order order);
}
