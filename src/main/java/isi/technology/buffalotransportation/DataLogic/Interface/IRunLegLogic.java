/*
 * Callback contract for run-leg results. onRungLegs is overloaded to take either the wrapping
 * RunLegResponse or a bare list of RunLeg. Single fetched and accepted legs each pass one RunLeg.
 */
package isi.technology.buffalotransportation.DataLogic.Interface;

import isi.technology.buffalotransportation.Model.Order.RunLeg;
import isi.technology.buffalotransportation.Model.Order.RunLegResponse;

import java.util.List;

public interface IRunLegLogic {
    void onRungLegs(RunLegResponse resp);
    void onRungLegs(List<RunLeg> resp);
    void onRungLeg(RunLeg resp);
    void onRungLegAccepted(RunLeg resp);
}
