package com.zentatec.ngx.map.worldlayer;

import android.os.Handler;
import android.os.Looper;

import com.zentatec.ngx.SKCoordinate;
import com.zentatec.ngx.map.SKBoundingBox;
import com.zentatec.ngx.map.SKMapSurfaceView;
import com.zentatec.ngx.util.SKLogging;

/**
 * This class represents the world layer manager which manages all the
 * operations for a world layer (Downloading, Removing, Enable, Disable)
 */
public final class SKWorldLayerManager {

    /*
     * SKMapSurfaceView used to convert mercator to gps and vice versa
     */
    private SKMapSurfaceView mapView;

    /* The world layer listener to be notified when tiles were downloaded or a tile URL was generated */
    private SKWorldLayerListener worldLayerListener;

    /* Static variable used to keep a reference to itself */
    private static SKWorldLayerManager instance = null;

    /* The URL generated for the last requested tile */
    private String generatedUrl = "";

    /* The URL(tile server) used by engine to generate the images */
    private String tileServerUrl = "";

    /* The parameters of the image request as set by the custom tile server */
    private String requestParameters = "";

    /* The extension of the image the server will generate */
    private String imageFileExtension = "";

    private Handler handler;

    static {
        System.loadLibrary("ngnative");
    }

    /**
     * Private constructor to keep only one instance of the SKWorldLayerManager
     */
    private SKWorldLayerManager() {

        // The engine finds the download and URL callbacks by these class and method names, so
        // renaming or moving this class or those methods breaks the callbacks.
        setworldlayercallbacks("com/zentatec/ngx/map/worldlayer/SKWorldLayerManager", "worldlayerdownload",
                "worldlayergenerateurl");
        // The engine reads the generated URL through getgeneratedurl by name, so that method must
        // keep its name and signature.
        initgetgeneratedurl("com/zentatec/ngx/map/worldlayer/SKWorldLayerManager", "getgeneratedurl");
        // Listener callbacks are posted to the main looper, so listeners always run on the UI
        // thread whatever thread the engine calls from.
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Used to set world layer callbacks
     *
     * @param worldLayerFullClassName    Full class name of the world layer class
     * @param downloadFunctionName       Name of the function to call when downloading
     *                                   tiles for the world layer
     * @param generateImageUrlMethodName Name of the method that the engine calls to get the
     *                                   URL for the map tile
     * @return SKWorldLayerStatus - indicates if the operation was successful or not
     */
    private native int setworldlayercallbacks(String worldLayerFullClassName, String downloadFunctionName,
            String generateImageUrlMethodName);

    /**
     * Used to get the single instance of the SKWorldLayerManager
     *
     * @return the SKWorldLayerManager instance
     */
    public static SKWorldLayerManager getInstance() {

        // Locking on the class object keeps two threads from each building a manager and
        // registering the native callbacks twice.
        synchronized (SKWorldLayerManager.class) {
            if (instance == null) {
                instance = new SKWorldLayerManager();
            }
            return instance;
        }
    }

    /**
     * Registers the method that the engine calls to get the generated URL
     * from the SDK.
     *
     * @param methodPath - the full class name of the method that returns the generated URL as string
     * @param methodName - the name of the method that returns the generated url
     * @return the native status code
     */
    private native int initgetgeneratedurl(String methodPath, String methodName);

    /**
     * Adds a world layer to the engine
     *
     * @param name     A unique id for this world layer
     * @param url      The custom tile server URL
     * @param path     The directory to be used for storing the fetched images
     * @param index    The order of this world layer
     * @param maxSize  The size of the cache
     * @param alpha    The transparency index of this world layer
     * @param offset   The actual map zoom level may need to be shifted for this world
     *                 layer
     * @param minZoom  The minimum zoom level at which the world layer will be
     *                 shown
     * @param maxZoom  The maximum zoom level at which the world layer will be
     *                 shown
     * @param maxdisk  The maximum size to use for this world layer on the disk
     * @param maxAge   The maximum time span after which this world layer will be
     *                 automatically cleaned from the disk
     * @param maxqui   The maximum time span between two world layer tiles queries
     *                 before they can be automatically cleaned from the disk
     * @param ext      The extension of the image the server will generate
     * @param settings Tells the engine if it has or hasn't to call *
     *                 generateimageurl/getgeneratedurl native methods from SDK
     *                 after calling addworldlayer
     * @return Returns 0 for success, or an error code
     */
    private native int addworldlayer(String name, String url, String path, int index, int maxSize,
            float alpha, int offset, int minZoom, int maxZoom, int maxdisk, int maxAge, int maxqui, String ext,
            boolean settings);

    /**
     * Sets the enable flag of the added world layer
     *
     * @param network true to enable the world layer, false to disable it
     */
    private native void enableworldlayer(boolean network);

    /**
     * Downloads world layer for the given bounding box and zoom levels
     *
     * @param name Unique name of the world layer
     * @param minx Minimum x for specified area
     * @param miny Minimum y for specified area
     * @param maxx Maximum x for specified area
     * @param maxy Maximum y for specified area
     * @param mint Minimum zoom level for which to download data
     * @param maxt Maximum zoom level for which to download data
     * @return Returns 0 for success or an error code
     */
    private native int downloadworldlayer(String name, int minx, int miny, int maxx, int maxy, int mint,
            int maxt);

    /**
     * Removes the added world layer. Specific data can be removed for the
     * map object, the entire tiles file or the option
     *
     * @param name     Unique name of the world layer
     * @param dataType Represents the type of world layer data to remove
     * @return returns if the call was successful or an error occured
     */
    private native int removeworldlayer(String name, int dataType);

    /**
     * Used to remove a specific world layer for a given map object or
     * database tiles or an option from the currently set options
     *
     * @param name     Unique name of the world layer
     * @param dataType Represents the type of world layer data to remove
     * @param ids      Array of IDs that are to be deleted if the specified category is
     *                 MapObject
     * @return returns if the call was successful or an error occured
     */
    private native int removeworldlayerdata(String name, int dataType, int[] ids);

    /**
     * Get the list of world layer fetched tiles on the disk
     *
     * @return a String[] with a list of world layer names fetched tiles on the
     *         disk null if there are no fetched world layer tiles on the disk
     */
    private native String[] getworldlayerondisk();

    /**
     * Add a World layer
     */
    public final void addWorldLayer(SKWorldLayerSettings worldLayer) {

        // Stays -1 when worldLayer is null, so the log shows the status mapped from -1 and the
        // engine is never called.
        int status = -1;
        if (worldLayer != null) {
            tileServerUrl = worldLayer.getTileServerURL();
            imageFileExtension = worldLayer.getImageFileExtension();
            requestParameters = worldLayer.getRequestParameters();
            // If the image file extension is not set, then it defaults to png
            if (imageFileExtension == null || imageFileExtension.equals("") || (!imageFileExtension.equals("png") && !imageFileExtension.equals("jpg"))) {
                // Any value other than "png" or "jpg", including null or empty, falls back to
                // "png" before it reaches the engine.
                imageFileExtension = "png";
            }
            // Only the last added layer's server URL, extension and parameters are kept, so adding
            // a second layer changes the URLs built for the first.
            status = addworldlayer(worldLayer.getUniqueName(), tileServerUrl, worldLayer.getDateSourceDir(),
                    worldLayer.getOrderIDx(), worldLayer.getCacheSize(), worldLayer.getTrasnparency(),
                    worldLayer.getZoomAadjust(), worldLayer.getMinZoomLevel(), worldLayer.getMaxZoomLevel(),
                    worldLayer.getMaxCacheSizeOnDisk(), worldLayer.getMaxCacheTimeSpan(),
                    worldLayer.getMaxSpanQueryInterval(), imageFileExtension, worldLayer.isUseCustomUrl());
        }
        SKLogging.writeLog("SKWorldLayerManager",
                " @addWorldLayer called with SKWorldLayerStatus ="
                        + SKWorldLayerSettings.SKWorldLayerStatus.forInt(status),
                (byte) 0);
    }

    /**
     * Sets the enable flag of the added world layer to 0.
     */
    public final void disableWorldLayer() {

        enableworldlayer(false);
        SKLogging.writeLog("SKWorldLayerManager", " @disableWorldLayer called", (byte) 0);
    }

    /**
     * Download world layer data for the given zoom levels and bounding box and info
     *
     * @param name        Unique name of the world layer
     * @param boundingBox The bounding box for which the world layer data will be
     *                    downloaded
     * @param minZoom     The minimum zoom level for which to start downloading data
     * @param maxZoom     The maximum zoom level for which to stop downloading data
     */
    public final void downloadWorldLayer(String name, SKBoundingBox boundingBox, int minZoom, int maxZoom) {

        // mapView must be set through setMapView first, or this throws a NullPointerException; the
        // same holds for the download callback.
        double[] coords1 = mapView.gpsToMercator(new SKCoordinate(boundingBox.getTopLeft().getLatitude(), boundingBox
                .getTopLeft().getLongitude()));
        double[] coords2 = mapView.gpsToMercator(new SKCoordinate(boundingBox.getBottomRight().getLatitude(),
                boundingBox.getBottomRight().getLongitude()));

        // Mercator values are cut toward zero by the int cast, so fractional parts are dropped
        // before the engine sees the box.
        int result =
                downloadworldlayer(name, (int) coords1[0], (int) coords1[1], (int) coords2[0], (int) coords2[1],
                        minZoom, maxZoom);
        SKLogging.writeLog("SKWorldLayerManager",
                " @downloadWorldLayer called with SKWorldLayerStatus ="
                        + SKWorldLayerSettings.SKWorldLayerStatus.forInt(result),
                (byte) 0);
    }

    /**
     * Sets the enable flag of the added world layer to 1
     */
    public final void enableWorldLayer() {

        enableworldlayer(true);
        SKLogging.writeLog("SKWorldLayerManager", " @enableWorldLayer called", (byte) 0);
    }

    /**
     * Get the url of the custom tile server
     *
     * @return the url of the custom tile server
     * null if none was set
     */
    public final String getCustomTileServerUrl() {
        // Starts as an empty string and holds whatever the settings returned, so it can be empty
        // or null.
        return tileServerUrl;
    }

    /**
     * Get the list of world layer fetched tiles on the disk
     *
     * @return a String[] with a list of world layer names fetched tiles on the
     *         disk null if there are no fetched world layer tiles on the disk
     */
    public final String[] getWorldLayerOnDisk() {

        // Returns null when no layer tiles are stored on disk, so callers must check for null.
        return getworldlayerondisk();
    }

    /**
     * Called by the engine (registered by name) to get the generated tile URL
     *
     * @return the last generated URL
     */
    protected final String getgeneratedurl() {
        return generatedUrl;
    }

    /**
     * Removes all data related to the specified category from the world layer
     *
     * @param name     Unique name of the world layer
     * @param dataType (SKWorldLayerDataType) Represents the type of world layer
     *                 data to remoove
     */
    public final void removeWorldLayer(String name, SKWorldLayerSettings.SKWorldLayerDataType dataType) {

        // dataType must not be null; its getValue() is dereferenced before the native call.
        int result = removeworldlayer(name, dataType.getValue());
        SKLogging.writeLog("SKWorldLayerManager",
                " @removeWorldLayer called with SKWorldLayerStatus ="
                        + SKWorldLayerSettings.SKWorldLayerStatus.forInt(result),
                (byte) 0);
    }

    /**
     * Used to remove a specific world layer for a given map object or
     * database tiles or an option from the currently set options
     *
     * @param name     Unique name of the world layer
     * @param dataType Represents the type of world layer data to remove
     * @param IDs      Array of IDs that are to be deleted if the specified category is
     *                 MapObject
     */
    public final void removeWorldLayerData(String name, SKWorldLayerSettings.SKWorldLayerDataType dataType,
            int[] IDs) {

        int result = removeworldlayerdata(name, dataType.getValue(), IDs);
        SKLogging.writeLog("SKWorldLayerManager",
                " @removeWorldLayerData called with SKWorldLayerStatus ="
                        + SKWorldLayerSettings.SKWorldLayerStatus.forInt(result),
                (byte) 0);
    }

    /**
     * Method used after download has finished to notify the listener
     *
     * @param worldLayerName                - The world layer name
     * @param tile1x                        - Coordinates (Mercator) for first tile
     * @param tile1y                        - Coordinates (Mercator) for first tile
     * @param tile2x                        - Coordinates (Mercator) for second tile
     * @param tile2y                        - Coordinates (Mercator) for second tile
     * @param numberOfMapTilesDownloaded    - Number of tiles that has already been downloaded*
     * @param totalNumberOfTilesPerZoomLevel Total number of tiles per zoom level
     */
    protected final void worldlayerdownload(String worldLayerName, int tile1x, int tile1y, int tile2x, int tile2y,
            final int numberOfMapTilesDownloaded, final int totalNumberOfTilesPerZoomLevel) {

        if (worldLayerListener != null) {
            // The handler is set in the constructor; this lazy creation is only a fallback if it
            // is ever null.
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            // convert the mercator tile coordinates to SKCoordinate
            SKCoordinate topLeft = mapView.mercatorToGps(tile1x, tile1y);
            SKCoordinate bottomRight = mapView.mercatorToGps(tile2x, tile2y);
            // The box is built on the engine's thread before posting, so the listener receives
            // converted GPS coordinates rather than Mercator values.
            final SKBoundingBox box = new SKBoundingBox(topLeft, bottomRight);

            final String layerName = worldLayerName;
            handler.post(new Runnable() {

                @Override
                public void run() {

                    // The listener is checked again inside the Runnable because it may be cleared
                    // between posting and running.
                    if (worldLayerListener != null) {
                        SKLogging.writeLog("SKWorldLayerManager", "@onWorldLayerDownloadedcalled ", (byte) 0);
                        worldLayerListener.onWorldLayerDownloaded(layerName, box, numberOfMapTilesDownloaded,
                                totalNumberOfTilesPerZoomLevel);
                    } else {
                        SKLogging.writeLog("SKWorldLayerManager", "@onWorldLayer LISTENER NOT SET  ", (byte) 1);
                    }
                }
            });
        }
    }

    /**
     * Method used to notify the listener that the url needs to be generated.
     * Once the generated url is ready call the register method with the
     * generated url
     *
     * @param layerName the name of the layer
     * @param x         the x tile coordinate as integer value
     * @param y         the y tile coordinate as integer value
     * @param zoom      the current zoom level of the map
     */
    protected final void worldlayergenerateurl(String layerName, int x, int y, int zoom) {

        // Format url with data
        if (tileServerUrl != null) {
            generatedUrl = tileServerUrl + "/" + x + "/" + y + "/" + zoom + "." + imageFileExtension + requestParameters;
        }
        // Notify the listener
        if (worldLayerListener != null) {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            final String layer = layerName;
            final String url = generatedUrl;
            handler.post(new Runnable() {

                @Override
                public void run() {

                    if (worldLayerListener != null) {
                        // The URL is captured when the Runnable is posted, so the listener
                        // receives the URL built for this tile even if a later engine call
                        // overwrites generatedUrl.
                        worldLayerListener.onWorldLayerGenerateImageUrl(layer, url);
                    }
                }
            });
        }
    }

    /**
     * @param worldLayerListener the worldLayerListener to set
     */
    public final void setWorldLayerListener(SKWorldLayerListener worldLayerListener) {

        this.worldLayerListener = worldLayerListener;
    }

    /**
     * @param mapView the mapView to set
     */
    public final void setMapView(SKMapSurfaceView mapView) {

        this.mapView = mapView;
    }
}
