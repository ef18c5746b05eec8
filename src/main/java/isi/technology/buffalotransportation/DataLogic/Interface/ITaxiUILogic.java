/*
 * Callback contract for the taxi bottom sheet opening and closing, and for accepting an Order.
 */
package isi.technology.buffalotransportation.DataLogic.Interface;

import isi.technology.buffalotransportation.Model.Order.Order;

public interface ITaxiUILogic {
    void onTaxiBottomSheetOpen();
    void onTaxiBottomSheetClose();
    void onTaxiAcceptOrder(Order order);
}
