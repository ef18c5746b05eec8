/*
 * Order list callbacks: selection also passes the row's LinearLayout, and payment is requested per
 * order.
 */
package isi.technology.buffalotransportation.Adapter.Interface;

import android.widget.LinearLayout;

import isi.technology.buffalotransportation.Model.Order.Order;

public interface IOrdersAdapter {
    void onSelectOrder(Order order, LinearLayout layout);
    void onOrderPayment(Order order);
}
