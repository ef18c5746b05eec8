/*
 * Turns a next route point into one listener callback (or none) that tells the courier screen what
 * to do next. setNextPoint runs the order lookup on a new thread and skips points for which
 * getOrderWithNextPoint finds no order. It then moves back to the Android main thread and hands
 * the point and order to getNextPointAct. getNextPointAct picks callbacks from the point's kind,
 * end_after, wait_orders, multiload and depot flags. The order ids are read from the last point
 * stored in NextPointSingleton, so that singleton must already hold a point before this runs.
 */
package isi.technology.buffalotransportation.DataLogic;

import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import isi.technology.buffalotransportation.DataLogic.Interface.INextPointLogic;
import isi.technology.buffalotransportation.Model.NextPoint.NextPoint;
import isi.technology.buffalotransportation.Model.Order.Order;
import isi.technology.buffalotransportation.Singleton.NextPointSingleton;
import isi.technology.buffalotransportation.Singleton.OrdersSingleton;

public class NextPointLogic  {

    private static final String TAG = "ISI_NextPoint_logic";

    /**
     * Receiver of the chosen callbacks; when it is null, the lookup still runs but nothing is
     * reported.
     */
    private INextPointLogic iNextPointLogic;

    public void onSetNextPointLogicListener(INextPointLogic iNextPointLogic){
        this.iNextPointLogic = iNextPointLogic;
    }

    public void setNextPoint(NextPoint nextPoint){
        Log.w(TAG,"START");

        // getOrderWithNextPoint is evaluated twice per point, once in filter and once in map, so
        // it should have no side effects. A null result is filtered out because RxJava does not
        // allow null items.
        Observable.just(nextPoint)
                .observeOn(Schedulers.newThread())
                .filter(new Predicate<NextPoint>() {
                    @Override
                    public boolean test(NextPoint nextPoint) throws Exception {
                        return getOrderWithNextPoint(nextPoint)!=null;
                    }
                })
                .map(new Function<NextPoint,Order>() {
                    @Override
                    public Order apply(NextPoint nextPoint) throws Exception {
                        return getOrderWithNextPoint(nextPoint);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(new Observer<Order>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Order order) {
                        if (iNextPointLogic!=null) {
                            getNextPointAct(nextPoint,order);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures in the background lookup end up here, for example an order id
                        // that Integer.valueOf cannot parse; they are only printed and no callback
                        // is made.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Returns the order that belongs to the point, or null if no rule matches. The checks run in
     * sequence without else, so a later match overwrites an earlier one: wait_orders beats
     * way_orders, which beats progress_orders. Depot-bound kind 0 or 1 points and kind 7 points
     * get a fresh empty Order, so they always pass the filter. The null checks look at the passed
     * point, while the ids come from NextPointSingleton's last point.
     */
    public Order getOrderWithNextPoint(NextPoint nextPoint){

        Order order = null;

        if (nextPoint.getProgress_orders()!=null){
            order = OrdersSingleton.getInstance().findOrderById(Integer.valueOf(NextPointSingleton.getInstance().getLastNextPoint().getProgress_orders()).intValue());
        }
        if (nextPoint.getWay_orders()!=null){
            order = OrdersSingleton.getInstance().findOrderById(Integer.valueOf(NextPointSingleton.getInstance().getLastNextPoint().getWay_orders()));
        }

        if (nextPoint.getWait_orders()!=null){
            order = OrdersSingleton.getInstance().findOrderById(Integer.valueOf(NextPointSingleton.getInstance().getLastNextPoint().getWait_orders()));
        }
        if ((nextPoint.getKind() == 1 || nextPoint.getKind() == 0) && nextPoint.isNext_to_depot()){
            order = new Order();
        }

        if (nextPoint.getKind() == 7){
            order = new Order();
        }

        return order;
    }

    /**
     * Each condition is a separate if, so one point can trigger more than one callback. For
     * example, kind 1 with next_to_depot true and wait_orders null calls both
     * onWaitInstructionsFromServer and onPreToDepot. Kind 1 with no wait_orders waits for the
     * server whatever end_after holds. Kinds 1 and 6 with wait_orders go to onInRoute, or to
     * onMultiInRoute when is_multiload is set. The second argument is end_after as an int, or 0
     * when it is null.
     */
    private void getNextPointAct(NextPoint nextPoint,Order order){

        if (nextPoint.getKind()==0 && !nextPoint.isNext_to_depot()){
            iNextPointLogic.onWaitInstructionsFromServer(nextPoint,order);
        }

        if (nextPoint.getKind()==1 && nextPoint.getEnd_after()==null && nextPoint.getWait_orders()==null){
            iNextPointLogic.onWaitInstructionsFromServer(nextPoint,order);
        }

        if (nextPoint.getKind()==1 && nextPoint.getEnd_after()!=null && nextPoint.getWait_orders()==null){
            iNextPointLogic.onWaitInstructionsFromServer(nextPoint,order);
        }

        // на эту надо направить курьера
        if (nextPoint.getKind()==3 || nextPoint.getKind()==4 || nextPoint.getKind()==5){
            iNextPointLogic.onStartNavigator(nextPoint,order);
        }

        // на эту надо направить курьера, в самой выдать событие движение по маршруту.
        if (nextPoint.getKind()==1 && nextPoint.getEnd_after()==null && nextPoint.getWait_orders()!=null && !nextPoint.isIs_multiload()){
            iNextPointLogic.onInRoute(nextPoint,0,order);
        }

        if (nextPoint.getKind()==1 && nextPoint.getEnd_after()!=null && nextPoint.getWait_orders()!=null && !nextPoint.isIs_multiload()){
            iNextPointLogic.onInRoute(nextPoint,Integer.valueOf(nextPoint.getEnd_after()),order);
        }

        if (nextPoint.getKind()==6 && nextPoint.getEnd_after()!=null && nextPoint.getWait_orders()!=null && !nextPoint.isIs_multiload()){
            iNextPointLogic.onInRoute(nextPoint,Integer.valueOf(nextPoint.getEnd_after()),order);
        }

        if (nextPoint.getKind()==6 && nextPoint.getEnd_after()==null && nextPoint.getWait_orders()!=null && !nextPoint.isIs_multiload()){
            iNextPointLogic.onInRoute(nextPoint,0,order);
        }

        if ((nextPoint.getKind()==1 || nextPoint.getKind()==0) && nextPoint.isNext_to_depot()){
            // Converts seconds to milliseconds for the listener, e.g. a current_time_seconds of 90
            // is passed as 90000.
            iNextPointLogic.onPreToDepot(nextPoint,nextPoint.getCurrent_time_seconds()*1000);
        }

        if (nextPoint.getKind()==7){
            iNextPointLogic.onToDepot(nextPoint);
        }

        if (nextPoint.getKind()==1 && nextPoint.getEnd_after()==null && nextPoint.getWait_orders()!=null && nextPoint.isIs_multiload()){
            iNextPointLogic.onMultiInRoute(nextPoint,0,order);
        }

        if (nextPoint.getKind()==1 && nextPoint.getEnd_after()!=null && nextPoint.getWait_orders()!=null && nextPoint.isIs_multiload()){
            iNextPointLogic.onMultiInRoute(nextPoint,Integer.valueOf(nextPoint.getEnd_after()),order);
        }

        if (nextPoint.getKind()==6 && nextPoint.getEnd_after()!=null && nextPoint.getWait_orders()!=null && nextPoint.isIs_multiload()){
            iNextPointLogic.onMultiInRoute(nextPoint,Integer.valueOf(nextPoint.getEnd_after()),order);
        }

        if (nextPoint.getKind()==6 && nextPoint.getEnd_after()==null && nextPoint.getWait_orders()!=null && nextPoint.isIs_multiload()){
            iNextPointLogic.onMultiInRoute(nextPoint,0,order);
        }
    }

}
