/*
 * Node of a tree of downloadable map entries, linked to its parent and children and sorted by
 * name; if either name is null, compareTo returns 0.
 */
package isi.technology.buffalotransportation.SKOfflineMaps;

import isi.technology.buffalotransportation.SKOfflineMaps.database.DownloadResource;

import java.util.List;

public class MapItem implements Comparable<MapItem> {
    public String  name;
    public MapItem parent;
    public List<MapItem> children;
    public DownloadResource downloadResource;

    @Override
    public int compareTo(MapItem po) {
        if( po != null && po.name != null && this.name != null )
            return this.name.compareTo(po.name);
        return 0;
    }
}
