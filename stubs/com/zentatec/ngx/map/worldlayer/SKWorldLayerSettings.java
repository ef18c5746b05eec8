/*
 * Stand-in for the map SDK's SKWorldLayerSettings (the SDK is not in this tree), only as far as
 * the in-tree SKWorldLayerManager reads it. That manager needs the native engine, which is not
 * rebuilt, so nothing makes these settings; the getters return Java's defaults.
 */
package com.zentatec.ngx.map.worldlayer;

public class SKWorldLayerSettings {

    public String getUniqueName() {
        return null;
    }

    public String getTileServerURL() {
        return null;
    }

    public String getRequestParameters() {
        return null;
    }

    public String getImageFileExtension() {
        return null;
    }

    public String getDateSourceDir() {
        return null;
    }

    public boolean isUseCustomUrl() {
        return false;
    }

    public int getOrderIDx() {
        return 0;
    }

    public int getCacheSize() {
        return 0;
    }

    public float getTrasnparency() {
        return 0f;
    }

    public int getZoomAadjust() {
        return 0;
    }

    public int getMinZoomLevel() {
        return 0;
    }

    public int getMaxZoomLevel() {
        return 0;
    }

    public int getMaxCacheSizeOnDisk() {
        return 0;
    }

    public int getMaxCacheTimeSpan() {
        return 0;
    }

    public int getMaxSpanQueryInterval() {
        return 0;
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
