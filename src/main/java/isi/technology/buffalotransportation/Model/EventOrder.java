/*
 * Mutable carrier that bundles an integer event code with the order-related data for that event:
 * an Order, a NextPoint, a RouteResponse, a MultiLoad, a RunLeg and a time value. Nothing ties the
 * fields to the event code, so a sender fills whichever fields fit and a receiver reads them back
 * through the matching getters. Unset references stay null.
 */
package isi.technology.buffalotransportation.Model;

import isi.technology.buffalotransportation.Model.MultiLoad.MultiLoad;
import isi.technology.buffalotransportation.Model.NextPoint.NextPoint;
import isi.technology.buffalotransportation.Model.Order.Order;
import isi.technology.buffalotransportation.Model.Order.RunLeg;
import isi.technology.buffalotransportation.Model.Route.RouteResponse;

public class EventOrder {
    /**
     * Plain int code with no validation; it is 0 until set.
     */
    protected int event;
    protected Order order;
    protected NextPoint nextPoint;
    protected RouteResponse routeResponse;
    protected MultiLoad multiLoad;
    protected RunLeg runLeg;
    /**
     * Starts at 0, so an event built without a time reads back as 0.
     */
    protected long time_to_order = 0;

    /**
     * Leaves event and time_to_order at 0 and every reference field null.
     */
    public EventOrder(){}

    /**
     * Takes time_to_order as an int and widens it into the long field, so 90 is stored as 90L.
     * Values beyond the int range can only be set through setTime_to_order. All reference fields
     * stay null here.
     */
    public EventOrder(int event, int time_to_order){
        this.event = event;
        this.time_to_order = time_to_order;
    }


    public int getEvent() {
        return event;
    }

    public void setEvent(int event) {
        this.event = event;
    }

    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public long getTime_to_order() {
        return time_to_order;
    }

    /**
     * Accepts the full long range, unlike the int-taking constructor.
     */
    public void setTime_to_order(long time_to_order) {
        this.time_to_order = time_to_order;
    }

    public NextPoint getNextPoint() {
        return nextPoint;
    }

    public void setNextPoint(NextPoint nextPoint) {
        this.nextPoint = nextPoint;
    }

    public RouteResponse getRouteResponse() {
        return routeResponse;
    }

    public void setRouteResponse(RouteResponse routeResponse) {
        this.routeResponse = routeResponse;
    }

    public MultiLoad getMultiLoad() {
        return multiLoad;
    }

    public void setMultiLoad(MultiLoad multiLoad) {
        this.multiLoad = multiLoad;
    }

    public RunLeg getRunLeg() {
        return runLeg;
    }

    public void setRunLeg(RunLeg runLeg) {
        this.runLeg = runLeg;
    }
}
