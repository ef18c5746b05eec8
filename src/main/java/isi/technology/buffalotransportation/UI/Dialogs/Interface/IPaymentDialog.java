/*
 * Callback interface in which onBackStep receives an Order and onHideDialog takes no arguments.
 */
package isi.technology.buffalotransportation.UI.Dialogs.Interface;

import isi.technology.buffalotransportation.Model.Order.Order;

public interface IPaymentDialog {
    void onBackStep(Order order);

    void onHideDialog();
}
