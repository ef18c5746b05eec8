/*
 * Callbacks an event list raises: view, accept and close for multi-load and run-leg requests, with
 * close taking an EventOrder rather than the request, plus order cancel, show/hide pairs for
 * events and PUDO, and a to-depot action.
 */
package isi.technology.buffalotransportation.Adapter.Interface;

import isi.technology.buffalotransportation.Model.EventOrder;
import isi.technology.buffalotransportation.Model.MultiLoad.MultiLoad;
import isi.technology.buffalotransportation.Model.Order.Order;
import isi.technology.buffalotransportation.Model.Order.RunLegRequest;

public interface IEventAdapter {
    void onMultiOrderView(MultiLoad multiLoad);
    void onMultiOrderAccept(MultiLoad multiLoad);
    void onMultiOrderClose(EventOrder order);
    void onRunLegAccept(RunLegRequest runLegRequest);
    void onRunLegClose(EventOrder order);
    void onRunLegView(RunLegRequest item);
    void onHideEvent();
    void onShowEvent();

    void onCancel(Order order);

    void onHidePUDO();
    void onShowPUDO();
    void onToDepot();
}
