/*
 * Declares four abstract methods, including two successes with the same name that take either one
 * MultiLoad or a list of them.
 */
package isi.technology.buffalotransportation.API.Interface;

import isi.technology.buffalotransportation.Model.MultiLoad.MultiLoad;

import java.util.List;

public interface IMultiLoad {

    void onPrepareRequest();

    void responseMultiLoadSuccess(MultiLoad multiLoad);
    /**
     * Overloads the single-object form, so a call that passes a bare null will not compile without
     * a cast to choose between the two.
     */
    void responseMultiLoadSuccess(List<MultiLoad> multiLoadList);

    void responseFail(int responseCode, String message);
}
