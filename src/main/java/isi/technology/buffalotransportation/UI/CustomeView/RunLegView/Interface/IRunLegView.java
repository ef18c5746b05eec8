/*
 * Callback contract for a run-leg view, reporting when a RunLegRequest is viewed or accepted and
 * when the view closes.
 */
package isi.technology.buffalotransportation.UI.CustomeView.RunLegView.Interface;

import isi.technology.buffalotransportation.Model.Order.RunLegRequest;

public interface IRunLegView {
    void onRunLegView(RunLegRequest runLegRequest);
    void onRunLegAccept(RunLegRequest runLegRequest);
    void onRunLegViewClose();
}
