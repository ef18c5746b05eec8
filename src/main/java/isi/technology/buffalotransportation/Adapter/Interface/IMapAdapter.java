/*
 * Single callback that reports which map entry was selected.
 */
package isi.technology.buffalotransportation.Adapter.Interface;

import isi.technology.buffalotransportation.Model.Map.MapInfo;

public interface IMapAdapter {
    void onSelectMap(MapInfo mapInfo);
}
