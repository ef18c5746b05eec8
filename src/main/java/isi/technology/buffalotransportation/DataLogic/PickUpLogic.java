/*
 * Decides which orders get a pick-up prompt and which of them still need a starting odometer
 * reading. For a multiload point it walks the order ids of the last point in NextPointSingleton
 * instead of using the passed order. For each found order that is not yet loaded, it calls
 * onShowPickUp once. Orders that need an odometer reading and have no start value are collected
 * and reported together in one onPickUpOrdersForOdometer call.
 */
package isi.technology.buffalotransportation.DataLogic;

import android.util.Log;

import isi.technology.buffalotransportation.ISIConstants;
import isi.technology.buffalotransportation.DataLogic.Interface.IPickUpLogic;
import isi.technology.buffalotransportation.Model.Order.Order;
import isi.technology.buffalotransportation.Singleton.NextPointSingleton;
import isi.technology.buffalotransportation.Singleton.OrdersSingleton;

import java.util.ArrayList;
import java.util.List;

public class PickUpLogic {

    private static final String TAG = "ISI_PickUPLogic";

    private IPickUpLogic iPickUpLogic;

    public void startLogic(Order order){

        List<Order>orders = new ArrayList<>();
        // The passed order is flagged even on the multiload path, where it is otherwise only
        // handled if its id is in the multiload list.
        order.setDialogShowPickUp(true);
        if (NextPointSingleton.getInstance().getLastNextPoint().isIs_multiload()){
            for (int i = 0; i < NextPointSingleton.getInstance().getLastNextPoint().getMultiload_orders().size(); i++) {
                Order order1 = OrdersSingleton.getInstance().findOrderById(NextPointSingleton.getInstance().getLastNextPoint().getMultiload_orders().get(i));
                if (order1 != null) {
                    order1.setDialogShowPickUp(true);
                    // The two branches cover a null and a non-null fake_status, so each order goes
                    // through at most one of them. A set fake_status is checked instead of the
                    // real status.
                    if (order1.getStatus() != ISIConstants.OrderStatus.LOADED && order1.getFake_status() == null){
                        if (order1.isOdometer_reading() && order1.getOdometer_start() == null){
                            orders.add(order1);
                        }
                        if (iPickUpLogic!=null){
                            iPickUpLogic.onShowPickUp(order1);
                        }
                    }
                    if (order1.getFake_status() != null && order1.getFake_status() != ISIConstants.OrderStatus.LOADED){
                        if (order1.isOdometer_reading() && order1.getOdometer_start() == null){
                            orders.add(order1);
                        }
                        if (iPickUpLogic!=null){
                            iPickUpLogic.onShowPickUp(order1);
                        }
                    }
                } else {
                    // Ids with no order in OrdersSingleton are only logged and skipped.
                    Log.w(TAG,"order #"+String.valueOf(NextPointSingleton.getInstance().getLastNextPoint().getMultiload_orders().get(i))+" not fonded!");
                }
            }
        } else {
            if (order.isOdometer_reading() && order.getOdometer_start() == null){
                orders.add(order);
            }
            if (iPickUpLogic!=null){
                iPickUpLogic.onShowPickUp(order);
            }
        }

        // Each order in the list is also prompted through onShowPickUp above, so the odometer
        // callback comes after the individual prompts.
        if (!orders.isEmpty()){
            if (iPickUpLogic!=null){
                iPickUpLogic.onPickUpOrdersForOdometer(orders);
            }
        }
    }

    public void setOnPickUpLogicListener(IPickUpLogic iPickUpLogic){
        this.iPickUpLogic = iPickUpLogic;
    }
}
