/*
 * Callback interface whose two methods each receive an Order and a signature string.
 */
package isi.technology.buffalotransportation.UI.Dialogs.Interface;

import isi.technology.buffalotransportation.Model.Order.Order;

public interface IAccountingDialog {
    void onComplete(Order order, String signature);

    void onSignature(Order order,String signature);
}
