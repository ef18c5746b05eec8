/*
 * Stand-in for the map SDK's SKWorldLayerSettings (the SDK is not in this tree), only as far as
 * the in-tree SKWorldLayerManager reads it. That manager needs the native engine, which is not
 * rebuilt, so nothing makes these settings; the getters return the fields' defaults.
 */
package com.zentatec.ngx.map.worldlayer;

public class SKWorldLayerSettings {

    private String uniqueName;

    private String tileServerURL;

    private String requestParameters;

    private String imageFileExtension;

    private String dateSourceDir;

    private boolean useCustomUrl;

    private int orderIDx;

    private int cacheSize;

    private float trasnparency;

    private int zoomAadjust;

    private int minZoomLevel;

    private int maxZoomLevel;

    private int maxCacheSizeOnDisk;

    private int maxCacheTimeSpan;

    private int maxSpanQueryInterval;

    public String getUniqueName() {
        return uniqueName;
    }

    public String getTileServerURL() {
        return tileServerURL;
    }

    public String getRequestParameters() {
        return requestParameters;
    }

    public String getImageFileExtension() {
        return imageFileExtension;
    }

    public String getDateSourceDir() {
        return dateSourceDir;
    }

    public boolean isUseCustomUrl() {
        return useCustomUrl;
    }

    public int getOrderIDx() {
        return orderIDx;
    }

    public int getCacheSize() {
        return cacheSize;
    }

    public float getTrasnparency() {
        return trasnparency;
    }

    public int getZoomAadjust() {
        return zoomAadjust;
    }

    public int getMinZoomLevel() {
        return minZoomLevel;
    }

    public int getMaxZoomLevel() {
        return maxZoomLevel;
    }

    public int getMaxCacheSizeOnDisk() {
        return maxCacheSizeOnDisk;
    }

    public int getMaxCacheTimeSpan() {
        return maxCacheTimeSpan;
    }

    public int getMaxSpanQueryInterval() {
        return maxSpanQueryInterval;
    }

    /**
     * What removeWorldLayer/removeWorldLayerData remove: a map object, the tiles or an option.
     */
    public enum SKWorldLayerDataType {
        MAP_OBJECT(0), TILES(1), OPTION(2);

        private final int value;

        SKWorldLayerDataType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Result of a world layer call: the engine returns 0 for success, anything else is an error.
     */
    public enum SKWorldLayerStatus {
        SUCCESS, ERROR;

        public static SKWorldLayerStatus forInt(int status) {
            return status == 0 ? SUCCESS : ERROR;
        }
    }
}
