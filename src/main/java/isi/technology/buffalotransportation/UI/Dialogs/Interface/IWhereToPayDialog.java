/*
 * Callback interface of two methods, each taking an Order, that differ only in which address they
 * name.
 */
package isi.technology.buffalotransportation.UI.Dialogs.Interface;

import isi.technology.buffalotransportation.Model.Order.Order;

public interface IWhereToPayDialog {
    void onPayToPUAddress(Order order);

    void onPayToDOAddress(Order order);
}
