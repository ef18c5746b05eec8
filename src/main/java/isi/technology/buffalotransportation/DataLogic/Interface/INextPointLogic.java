/*
 * Callback contract for moving to the next point. Each callback receives the NextPoint, and the
 * in-route, waiting and navigation cases also carry the related Order.
 */
package isi.technology.buffalotransportation.DataLogic.Interface;

import isi.technology.buffalotransportation.Model.NextPoint.NextPoint;
import isi.technology.buffalotransportation.Model.Order.Order;

public interface INextPointLogic {
    /**
     * Only this callback passes a long time value with the NextPoint.
     */
    void onPreToDepot(NextPoint nextPoint, long time);
    void onToDepot(NextPoint nextPoint);
    /**
     * Shares its exact signature with onInRoute, so the two cases are told apart only by which
     * method is called, not by their arguments.
     */
    void onMultiInRoute(NextPoint nextPoint, int code, Order order);
    void onInRoute(NextPoint nextPoint, int code, Order order);
    void onWaitInstructionsFromServer(NextPoint nextPoint, Order order);
    void onStartNavigator(NextPoint nextPoint, Order order);

}
