/*
 * Single no-argument callback for the app-update case.
 */
package isi.technology.buffalotransportation.DataLogic.Interface;

public interface IUpdateAppLogic {
    void onUpdateApp();
}
