/*
 * Single callback reporting the trip chosen from a payment list.
 */
package isi.technology.buffalotransportation.Adapter.Interface;

import isi.technology.buffalotransportation.Model.Order.Order;

public interface IPaymentTripAdapter {
    void onSelectTrip(Order order);
}
