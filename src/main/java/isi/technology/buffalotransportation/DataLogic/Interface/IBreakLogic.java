/*
 * Callback contract reporting a break's start and stop, each with its BreakResponse.
 */
package isi.technology.buffalotransportation.DataLogic.Interface;

import isi.technology.buffalotransportation.Model.Break.BreakResponse;

public interface IBreakLogic {

    void onStartBreak(BreakResponse resp);

    void onStopBreak(BreakResponse resp);
}
