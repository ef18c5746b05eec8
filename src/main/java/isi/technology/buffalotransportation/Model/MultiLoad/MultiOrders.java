/*
 * Device-side grouping holder with no JSON mapping; callers add orders straight to the list that
 * getOrderList returns.
 */
package isi.technology.buffalotransportation.Model.MultiLoad;

import isi.technology.buffalotransportation.Model.Order.Order;

import java.util.ArrayList;
import java.util.List;

/**
 * Orders of one multi-load that share a pick-up address, grouped on the device for display.
 */
public class MultiOrders {

    protected List<Order> orderList = new ArrayList<>();

    public List<Order> getOrderList() {
        return orderList;
    }
}
