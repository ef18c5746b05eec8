/*
 * Single-method callback interface that passes a MapInfo to its implementer.
 */
package isi.technology.buffalotransportation.UI.Dialogs.Interface;

import isi.technology.buffalotransportation.Model.Map.MapInfo;

public interface IOfflineMapDialog {
    void onDownloadMap(MapInfo mapInfo);
}
