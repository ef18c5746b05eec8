/*
 * Minimal no-argument callback pair marking when progress begins and ends.
 */
package isi.technology.buffalotransportation.DataLogic.Interface;

public interface ILogic {
    void onStartProgress();
    void onStopProgress();
}
