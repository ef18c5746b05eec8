/*
 * Callbacks for a multi-order list: accept or decline either one order or a grouped set, each with
 * its list position, plus item selection and a notice that the list is empty.
 */
package isi.technology.buffalotransportation.Adapter.Interface;

import isi.technology.buffalotransportation.Model.MultiLoad.MultiOrders;
import isi.technology.buffalotransportation.Model.Order.Order;

public interface IMultiOrderAdapter {
    void onOrderAccept(Order order, int position);
    void onOrderDecline(Order order, int position);
    void onOrdersAccept(MultiOrders multiOrders, int position);
    void onOrdersDecline(MultiOrders multiOrders, int position);
    void onMultiOrderSelect(Order item, int position_item);
    void onMultiOrderIsEmpty();
}
