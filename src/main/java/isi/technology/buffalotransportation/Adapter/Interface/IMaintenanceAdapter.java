/*
 * Single callback signalling that the maintenance list should be refreshed.
 */
package isi.technology.buffalotransportation.Adapter.Interface;

public interface IMaintenanceAdapter {
    void onUpdateMaintenanceList();
}
