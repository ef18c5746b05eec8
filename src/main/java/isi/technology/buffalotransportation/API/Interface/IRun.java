/*
 * Declares four abstract methods: a failure with a code and message and three successes, two of
 * which are overloads sharing one name.
 */
package isi.technology.buffalotransportation.API.Interface;

import isi.technology.buffalotransportation.Model.Order.RunLeg;
import isi.technology.buffalotransportation.Model.Order.RunLegResponse;

import java.util.List;

public interface IRun {

    void onResponseRunLegsSuccess(List<RunLeg> runLegList);

    void onResponseRunLegAcceptSuccess(RunLeg runLeg);
    /**
     * Shares its name with the list overload above, so passing a bare null needs a cast to choose
     * which method is called.
     */
    void onResponseRunLegsSuccess(RunLegResponse runLegsResponse);

    void onRunLegFail(int serviceCode, String errorMessage);
}
