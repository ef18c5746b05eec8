/*
 * Decides which orders at the last next point get a drop-off dialog and which still need an
 * odometer end reading, using NextPointSingleton for the point and OrdersSingleton to look up
 * orders. startLogic flags orders and reports each one through the listener, then reports the
 * odometer batch once at the end. onCompleteOrder chooses between a simple and a forced
 * completion. All results go through an optional listener, which must be set beforehand for them
 * to be seen.
 */
package isi.technology.buffalotransportation.DataLogic;

import isi.technology.buffalotransportation.DataLogic.Interface.IDropOffLogic;
import isi.technology.buffalotransportation.Model.Order.Order;
import isi.technology.buffalotransportation.Singleton.NextPointSingleton;
import isi.technology.buffalotransportation.Singleton.OrdersSingleton;

import java.util.ArrayList;
import java.util.List;

public class DropOffLogic {

    private IDropOffLogic iDropOffLogic;
    private static final String TAG = "ISI_DropOffLogic";


    public void startLogic(Order order) {
        // Collects orders with no odometer end reading; they are reported as one batch after the
        // branch.
        List<Order> mileageOrders = new ArrayList<>();
        order.setDialogShowDropOff(true);

        // At a multiload point the passed order is flagged, but only orders listed in
        // multiload_orders are examined; ids not found in OrdersSingleton are skipped.
        if (NextPointSingleton.getInstance().getLastNextPoint().isIs_multiload()) {
            for (int i = 0; i < NextPointSingleton.getInstance().getLastNextPoint().getMultiload_orders().size(); i++) {
                Order multiLoaded = OrdersSingleton.getInstance().findOrderById(NextPointSingleton.getInstance().getLastNextPoint().getMultiload_orders().get(i));
                if (multiLoaded != null) {
                    multiLoaded.setDialogShowDropOff(true);
                    // Only status 6 with a null fake status gets a dialog; for example, status 6
                    // with fake status 5 is flagged but neither shown nor counted for mileage.
                    if (multiLoaded.getStatus() == 6 && multiLoaded.getFake_status() == null) {
                        if (multiLoaded.isOdometer_reading() && multiLoaded.getOdometer_end() == null)
                            mileageOrders.add(multiLoaded);

                        if (iDropOffLogic != null)
                            iDropOffLogic.onShowDropOff(multiLoaded);
                    }
                }
            }
        } else {
            if (order.isOdometer_reading() && order.getOdometer_end() == null) {
                mileageOrders.add(order);
            }
            if (iDropOffLogic != null) {
                iDropOffLogic.onShowDropOff(order);
                // Single-order drops also trigger the payment callback, which the multiload branch
                // never sends.
                iDropOffLogic.onShowDropOffPaymentForSingleOrder(order);
            }
        }

        // Sent once, and only if at least one order needs a reading.
        if (!mileageOrders.isEmpty() && iDropOffLogic != null) {
            iDropOffLogic.onDropOffOrdersForOdometer(mileageOrders);
        }
    }

    public void onCompleteOrder(Order order) {
        // progress_orders is a string parsed with Integer.valueOf, so a non-numeric value throws
        // NumberFormatException; a null value or a different id leads to a forced completion.
        // Example: progress_orders "42" with order id 42 gives onSimpleComplete.
        if (NextPointSingleton.getInstance().getLastNextPoint().getProgress_orders() != null && Integer.valueOf(NextPointSingleton.getInstance().getLastNextPoint().getProgress_orders()) == order.getId()) {
            if (iDropOffLogic != null) {
                iDropOffLogic.onSimpleComplete(order);
            }
        }else{
            if (iDropOffLogic != null) {
                iDropOffLogic.onForceComplete(order);
            }
        }
    }

    public void setOnDropOffLogicListener(IDropOffLogic iDropOffLogicListener) {
        this.iDropOffLogic = iDropOffLogicListener;
    }
}
