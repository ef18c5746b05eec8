/*
 * Callback contract for multi-load handling. Loaded data arrives wrapped in an EventOrder,
 * acceptance and progress carry no data, and failure carries a numeric code with text.
 */
package isi.technology.buffalotransportation.DataLogic.Interface;

import isi.technology.buffalotransportation.Model.EventOrder;

public interface IMultiLoadLogic {
    void onGetMultiLoads(EventOrder multiLoadEvent);
    void onAcceptMultiLoad();
    void onMultiLoadShowProgress();
    void onMultiLoadHideProgress();
    void onMultiLoadFail(int code, String message);
}
