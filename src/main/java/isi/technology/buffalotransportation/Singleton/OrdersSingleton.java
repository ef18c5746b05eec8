/*
 * Keeps the driver's orders in memory and mirrors them to SharedPreferencesManager. Each mutating
 * method ends with a save, mostly through the background saveOrders, and loadOrders reads the
 * stored list back. Lookups and removals match on id, skip null entries and act only on the first
 * match. The status filters define which orders count as active or in progress.
 */
package isi.technology.buffalotransportation.Singleton;

import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import isi.technology.buffalotransportation.ISIConstants;
import isi.technology.buffalotransportation.Model.Order.Order;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OrdersSingleton {
    private static OrdersSingleton ordersSingleton = new OrdersSingleton();
    private List<Order> allOrders;
    private static final String TAG_ORDER = "ISI_ORDER";

    public static OrdersSingleton getInstance() {
        return ordersSingleton;
    }

    private OrdersSingleton() {
        allOrders = new ArrayList<>();
    }

    /**
     * Compares ids with ==, and returns the first match or null when none is found.
     */
    public Order findOrder(Order order) {
        for (Order currentOrder : allOrders) {
            if (currentOrder != null) {
                if (currentOrder.getId() == order.getId()) {
                    return currentOrder;
                }
            }
        }
        return null;
    }

    public Order findOrderById(int id) {
        for (Order currentOrder : allOrders) {
            if (currentOrder != null) {
                if (currentOrder.getId() == id) {
                    return currentOrder;
                }
            }
        }
        return null;
    }

    /**
     * Removes at most one entry, the first with a matching id, and saves even when nothing was
     * removed.
     */
    public void removeOrder(Order order) {

        Iterator<Order> iter = allOrders.iterator();

        while (iter.hasNext()) {
            Order currentOrder = iter.next();
            if (currentOrder != null) {
                if (currentOrder.getId() == order.getId()) {
                    Log.w(TAG_ORDER, "REMOVE: " + order.getId() + " " + order.getStatus());
                    iter.remove();
                    break;
                }
            }
        }
        saveOrders();
    }

    public void removeOrderById(int id) {
        Iterator<Order> iter = allOrders.iterator();

        while (iter.hasNext()) {
            Order currentOrder = iter.next();
            if (currentOrder != null) {
                if (currentOrder.getId() == id) {
                    Log.w(TAG_ORDER, "REMOVE: " + currentOrder.getId() + " " + currentOrder.getStatus());
                    iter.remove();
                    break;
                }
            }
        }
        saveOrders();
    }

    /**
     * Puts the given order in the old one's place, at the same position, after copying over the
     * two dialog-shown flags so fresh server data does not show those dialogs again. A save
     * follows even when no id matched.
     */
    public void replaceItemPositionIsDialogShow(Order order) {
        for (int i = 0; i < allOrders.size(); i++) {
            if (order.getId() == allOrders.get(i).getId()) {
                order.setDialogShowPickUp(allOrders.get(i).isDialogShowPickUp());
                order.setDialogShowDropOff(allOrders.get(i).isDialogShowDropOff());
                allOrders.remove(i);
                allOrders.add(i, order);
                break;
            }
        }
        saveOrders();
    }

    /**
     * Clearing first empties the old list object, which callers holding it from getAllActiveOrders
     * will see. The caller's list then becomes the backing list itself and is saved at once on the
     * calling thread.
     */
    public void setOrders(List<Order> newData) {
        allOrders.clear();
        allOrders = newData;
        saveOrders(allOrders);
    }

    public void addOrder(Order order) {
        Log.w(TAG_ORDER, "ADD: " + order.getId() + " " + order.getStatus());
        allOrders.add(order);
        saveOrders();
    }

    /**
     * Adds without checking ids, so duplicate ids can exist, and the lookups then return only the
     * first.
     */
    public void addOrders(List<Order> orders) {
        allOrders.addAll(orders);
        saveOrders();
    }

    /**
     * Makes pick-up and drop-off dialogs eligible to show again for every order, then saves.
     */
    public void refreshOrders() {
        for (int i = 0; i < allOrders.size(); i++) {
            allOrders.get(i).setDialogShowPickUp(false);
            allOrders.get(i).setDialogShowDropOff(false);
        }
        saveOrders();
    }

    public void clearAll() {
        // The save copies the list before the clear, so the stored orders outlive it and the
        // offline start can still load them.
        saveOrders();
        allOrders.clear();
    }

    /**
     * Writes at once on the calling thread, unlike the no-argument overload.
     */
    private void saveOrders(List<Order> orders) {
        SharedPreferencesManager.getInstance().setUserOrders(orders);
    }

    /**
     * Writes a copy of the list as it is at the call, on a single background thread, so saves
     * happen one at a time in call order. An empty list is written too, so removing the last order
     * clears the stored copy.
     */
    private void saveOrders() {
        Observable.just(new ArrayList<>(allOrders))
                .observeOn(Schedulers.single())
                .filter(new Predicate<List<Order>>() {
                    @Override
                    public boolean test(List<Order> orders) throws Exception {
                        return orders != null;
                    }
                })
                .map(new Function<List<Order>, List<Order>>() {
                    @Override
                    public List<Order> apply(List<Order> orders) throws Exception {
                        SharedPreferencesManager.getInstance().setUserOrders(orders);
                        return orders;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Order>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<Order> orders) {
                        // Runs on the main thread after the background write and logs the stored
                        // JSON for checking.
                        if (SharedPreferencesManager.getInstance().getUserOrdersJson() != null) {
                            Log.w(TAG_ORDER, SharedPreferencesManager.getInstance().getUserOrdersJson());
                        } else {
                            Log.w(TAG_ORDER, "SharedPreferences orders is NULL");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    public boolean isOrdersNotEmpty() {

        // Checks the stored copy, not the in-memory list, and the two can differ after clearAll or
        // until the background save has finished.
        return !SharedPreferencesManager.getInstance().getUserOrders().isEmpty();
    }

    /**
     * Replaces the in-memory list with the stored copy without writing it back.
     */
    public void loadOrders() {
        if (SharedPreferencesManager.getInstance().getUserOrdersJson() != null) {
            Log.w(TAG_ORDER, SharedPreferencesManager.getInstance().getUserOrdersJson());
        }
        allOrders = SharedPreferencesManager.getInstance().getUserOrders();
    }

    /**
     * Builds a new list of orders in any of the eight listed statuses, from will-call through
     * loaded; orders in any other status are left out.
     */
    public List<Order> getActiveOrders() {

        List<Order> activeOrders = new ArrayList<>();

        for (Order currentOrder : allOrders) {
            if (currentOrder != null) {
                if (currentOrder.getStatus() == ISIConstants.OrderStatus.WILL_CALL ||
                        currentOrder.getStatus() == ISIConstants.OrderStatus.UNASSIGNED ||
                        currentOrder.getStatus() == ISIConstants.OrderStatus.ASSIGNING ||
                        currentOrder.getStatus() == ISIConstants.OrderStatus.PREASSIGNED ||
                        currentOrder.getStatus() == ISIConstants.OrderStatus.ASSIGNED ||
                        currentOrder.getStatus() == ISIConstants.OrderStatus.IN_ROUTE ||
                        currentOrder.getStatus() == ISIConstants.OrderStatus.OFFERED ||
                        currentOrder.getStatus() == ISIConstants.OrderStatus.LOADED

                ) {
                    activeOrders.add(currentOrder);
                }
            }
        }

        return activeOrders;
    }

    /**
     * Narrower than getActiveOrders: only IN_ROUTE or LOADED count, and the first such order
     * returns true.
     */
    public boolean hasActiveOrder() {
        for (Order currentOrder : allOrders) {
            if (currentOrder != null) {
                if (currentOrder.getStatus() == ISIConstants.OrderStatus.IN_ROUTE || currentOrder.getStatus() == ISIConstants.OrderStatus.LOADED) {

                    return true;
                }
            }

        }
        return false;
    }

    /**
     * True only when an order in the list has the same id as the argument and a status of exactly
     * 5.
     */
    public boolean isOrderInRoute(Order order) {
        for (Order currentOrder : allOrders) {
            if (currentOrder != null) {
                if (currentOrder.getStatus() == 5) {
                    if (currentOrder.getId() == order.getId()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns the backing list itself with every order, whatever its status. Changes made through
     * it skip saving, and setOrders or clearAll will empty it.
     */
    public List<Order> getAllActiveOrders() {
        return allOrders;
    }
}
