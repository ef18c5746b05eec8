package com.zentatec.ngx.map.worldlayer;

import com.zentatec.ngx.map.SKBoundingBox;

/**
 * Listener for world layer download events
 */
public interface SKWorldLayerListener {

    /**
     * This method is called when a world layer tile download has finished
     *
     * @param name                          -
     *                                      The unique name of the world layer
     * @param boundingBoxCurrentlyDownloaded -
     *                                      The bounding box for which the tiles are downloaded
     * @param numberOfMapTilesDownloaded    -
     *                                      The number of tiles already downloaded
     * @param totalNumberOfTilesPerZoom     -
     *                                      The total number of tiles (including all zoom levels)
     */
    public void onWorldLayerDownloaded(
            String name, SKBoundingBox boundingBoxCurrentlyDownloaded, int numberOfMapTilesDownloaded,
            int totalNumberOfTilesPerZoom);

    /**
     * This method is called when the map tile needs to be generated.
     *
     * @param layerName - the unique name of the layer for which the URL needs to be computed
     * @param url       The URL generated for the tile
     */
    void onWorldLayerGenerateImageUrl(String layerName, String url);
}
