/*
 * Collects the ids of accepted orders, filtering off the main thread and delivering the id list on
 * the Android main thread.
 */
package isi.technology.buffalotransportation.Utils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import isi.technology.buffalotransportation.Model.Order.Order;

import java.util.ArrayList;
import java.util.List;

public class OrderUtils {

    public static Observable<List<Integer>> getOrderListId(List<Order> orderList) {
        return Observable.just(orderList)
                .observeOn(Schedulers.computation())
                .map(orders -> {
                    List<Integer> orderIds = new ArrayList<>();
                    for (int i = 0; i < orders.size(); i++) {
                        if (orders.get(i).isAccept()) {
                            orderIds.add(orders.get(i).getId());
                        }
                    }
                    return orderIds;
                })
                .observeOn(AndroidSchedulers.mainThread());
    }
}
