/*
 * Shows a dialog that downloads, pauses, cancels and installs one offline map package, picked by
 * the map code in the given MapInfo. The constructor loads the map catalogue on a computation
 * thread, from the database or by fetching and parsing the maps JSON from the server. It then
 * finds the matching resource and wires the buttons to the SDK download manager. The manager
 * reports back through the listener callbacks, which update the resource's state and byte count,
 * save them to the database and preferences, and post setData to redraw. The catalogue and the
 * download queue are static and shared between dialogs, and a Handler-driven updater refreshes the
 * speed and time-left estimates each second while the state is 2.
 */
package isi.technology.buffalotransportation.UI.Dialogs;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jakewharton.rxbinding2.view.RxView;
import com.zentatec.ngx.SKMaps;
import com.zentatec.ngx.packages.SKPackageManager;
import com.zentatec.ngx.sdktools.download.SKToolsDownloadItem;
import com.zentatec.ngx.sdktools.download.SKToolsDownloadListener;
import com.zentatec.ngx.sdktools.download.SKToolsDownloadManager;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import isi.technology.buffalotransportation.ISIApplication;
import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.Model.Map.MapInfo;
import isi.technology.buffalotransportation.SKOfflineMaps.MapItem;
import isi.technology.buffalotransportation.SKOfflineMaps.SKOfflineMapsHelper;
import isi.technology.buffalotransportation.SKOfflineMaps.database.DownloadResource;
import isi.technology.buffalotransportation.SKOfflineMaps.database.MapDataParser;
import isi.technology.buffalotransportation.SKOfflineMaps.database.MapDownloadResource;
import isi.technology.buffalotransportation.SKOfflineMaps.database.MapsDAO;
import isi.technology.buffalotransportation.SKOfflineMaps.database.ResourcesDAOHandler;
import isi.technology.buffalotransportation.UI.Dialogs.Interface.IDownLoadMapDialog;
import isi.technology.buffalotransportation.Utils.ISIUtils;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Serves as both the dialog and the download listener, because the manager is created with this
 * instance. UI redraws started from callbacks are posted through handler, which the constructor
 * creates. Download states are small bytes: 0 not queued, 1 queued, 2 downloading, 3 paused, 4
 * downloaded, 5 installing, 6 installed, as setData labels them.
 */
public class DownloadMapDialog extends BaseDialog implements SKToolsDownloadListener {
    /**
     * Static and reassigned on every initializeMapResources call, which runs on a computation
     * thread, so every dialog uses the last DAO obtained.
     */
    public static MapsDAO mapsDAO; //interface which offers methods for interacting with the maps database

    private MapItem mapItem;

    /**
     * Static, so the catalogue outlives a dialog. initializeMapResources reloads it only when it
     * is null or the "mapResourcesUpdateNeeded" preference is set. It stays null when the database
     * query gives null and the server fetch throws an IOException.
     */
    public static Map<String, MapDownloadResource> allMapResources; //all available map resources, keyed by their code
    /**
     * Order matters: only entry 0 is checked for state 2 when deciding whether to resume
     * estimates. After each change the list is saved through saveDownloadQueuePreference, and
     * getActiveMapDownloads rebuilds it from the saved codes.
     */
    public static List<DownloadResource> activeDownloads = new ArrayList<>(); //list of downloads that are currently in download queue
    /**
     * Set to true by updater once per second and reset by setData after one successful
     * recalculation, so estimates change at most once per tick even though progress redraws happen
     * more often.
     */
    private boolean refreshDownloadEstimates; //flag for updating the download estimates
    /**
     * The key is the wall-clock millisecond of a progress callback and the value is the byte delta
     * since the previous callback. TreeMap keeps the entries in time order, and two callbacks in
     * the same millisecond overwrite each other. calculateDownloadEstimates trims old entries and
     * stopPeriodicUpdates empties the map.
     */
    private Map<Long, Long> downloadChunksMap = new TreeMap<>(); //map holding the sizes of the downloaded chunks in time
    /**
     * Reset on each startPeriodicUpdates call. calculateDownloadEstimates uses it to shrink the
     * averaging window while less than 20 seconds have passed.
     */
    private long downloadStartTime; //time when the periodic estimate updates were started
    private LinearLayout download_content;
    private TextView tv_package_size, tv_package_name, tv_current_state, tv_percentage, tv_time_left, tv_speed_load;
    private ProgressBar pg_download;
    private Button btn_start, btn_cancel, btn_pause;
    private ImageView img_close;
    private ISIApplication appContext;
    private IDownLoadMapDialog iDownLoadMapDialog;
    private SKToolsDownloadManager downloadManager;
    private MapInfo mapInfo;
    private Handler handler;
    private View mView;

    /**
     * Builds the window and binds the views synchronously, then loads the data asynchronously.
     * download_content stays invisible until that load succeeds.
     */
    public DownloadMapDialog(Activity activity, MapInfo mapInfo){
        super(activity);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.gravity = Gravity.CENTER;
        getWindow().setAttributes(attributes);
        setTitle(null);
        // With cancelling disabled, the back key does not close the dialog, so img_close is the
        // only way out that this class wires.
        setCancelable(false);
        setOnCancelListener(null);

        mView = View.inflate(activity, R.layout.dialog_download_map, null);
        // Must run before anything touches the view fields, including the name text and the click
        // bindings further down.
        setUIContent(mView);

        this.mapInfo= mapInfo;
        // A no-argument Handler binds to the looper of the constructing thread. Every setData call
        // from callbacks and from updater goes through it.
        handler = new Handler();
        appContext = (ISIApplication) activity.getApplication();

        // The database and network work in initializeMapResources runs on a computation thread,
        // and the Boolean result is delivered on the main thread. An exception other than
        // IOException thrown there ends in onError, which only prints the stack trace and shows no
        // toast.
        Observable.just(true)
                .observeOn(Schedulers.computation())
                .map(new Function<Boolean, Boolean>() {
                    @Override
                    public Boolean apply(Boolean aBoolean) throws Exception {
                        return initializeMapResources();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean b) {
                        // b is true only when the catalogue is non-null and non-empty, and in that
                        // case mapItem has already been built.
                        if (b){
                            download_content.setVisibility(View.VISIBLE);
                            // The flag is cleared only after a successful load, so a failed load
                            // leaves it set and the next dialog wipes the database and fetches
                            // again.
                            appContext.getMapPreferences().saveBooleanPreference("mapResourcesUpdateNeeded", false);
                            // setData needs mapItem and the views, so it runs only after the
                            // manager is obtained on this successful path.
                            downloadManager = SKToolsDownloadManager.getInstance(DownloadMapDialog.this); //instantiate the SKToolsDownload manager
                            setData();
                            // When the catalogue was reloaded, initializeMapResources has already
                            // turned a head-of-queue state 2 into 3. This branch therefore fires
                            // only when the cached static catalogue was reused while its head item
                            // was still downloading.
                            if (!activeDownloads.isEmpty() && activeDownloads.get(0).getDownloadState() == 2) {
                                startPeriodicUpdates();
                            }
                        }else{
                            // Reached when the catalogue is null or empty, for example when the
                            // database has no maps and the fetch threw an IOException.
                            ISIUtils.showToast(getContext(), "Could not retrieve map data from the server", Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

        // The name comes from mapInfo, so it shows before the asynchronous load finishes.
        tv_package_name.setText(this.mapInfo.getMap_name());

        // Needs the map SDK to be initialized, and otherwise only shows a toast. Any state except
        // 3 is put at the end of the queue as state 1 and saved. A paused resource skips that
        // block and is simply handed back to the manager, which resumes it from the saved step.
        RxView.clicks(btn_start).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (SKMaps.getInstance().isSKMapsInitialized()){
                    // A paused resource is already in activeDownloads, so this check keeps it from
                    // being added twice and keeps state 3, which tells
                    // createDownloadItemsFromDownloadResources to reuse the saved step.
                    if (mapItem.downloadResource.getDownloadState() != 3) { //not paused
                        activeDownloads.add(mapItem.downloadResource); //put the map in the download queue
                        mapItem.downloadResource.setDownloadState((byte) 1); //put the downloadResource in download queue
                        appContext.getMapPreferences().saveDownloadQueuePreference(activeDownloads);
                        // Downloads go into a "downloads/" folder under the maps path. mkdir
                        // creates only that last folder level, so the maps path itself must
                        // already exist.
                        String downloadsDirAbsolutePath = SKMaps.getInstance().getMapInitSettings().getMapsPath() + "downloads/";
                        File file = new File(downloadsDirAbsolutePath);
                        if (!file.exists()) {
                            file.mkdir();
                            Log.w("SKMap", "dir: " + file.getAbsolutePath());
                        }
                        mapItem.downloadResource.setDownloadPath(downloadsDirAbsolutePath);
                        Log.w("SKMap_code", "downloadResource: " + mapItem.downloadResource.getCode() + "\n" +
                                mapItem.downloadResource.getDownloadPath() + "\n" +
                                mapItem.downloadResource.getDownloadState() + "\n" +
                                mapItem.downloadResource.getNoDownloadedBytes());
                        // Saves state 1 and the download path, so a later catalogue load from the
                        // database sees the map as queued.
                        mapsDAO.updateMapResource((MapDownloadResource) mapItem.downloadResource); //update the downloadResource in the database
                    }

                    setData();

                    List<SKToolsDownloadItem> downloads;

                    // With no download process running, the whole queue is submitted, including
                    // entries queued earlier. Otherwise only this one resource is passed to
                    // startDownload.
                    if (!downloadManager.isDownloadProcessRunning()) {
                        downloads = createDownloadItemsFromDownloadResources(activeDownloads);
                    } else {
                        List<DownloadResource> downloadResources = new ArrayList<>();
                        downloadResources.add(mapItem.downloadResource);
                        downloads = createDownloadItemsFromDownloadResources(downloadResources);
                    }
                    downloadManager.startDownload(downloads, SKMaps.getInstance().getMapInitSettings().getMapResourcesPath());//initiate the download of the selected packages
                }else{
                    ISIUtils.showToast(getContext(), "To download a map, you must go to the map screen!", Toast.LENGTH_SHORT);
                }
            }
        });

        // Only asks the manager to pause. The state change and the redraw arrive later through
        // onDownloadPaused.
        RxView.clicks(btn_pause).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (SKMaps.getInstance().isSKMapsInitialized()) {
                    downloadManager.pauseDownloadThread();//initiate the download pause
                }
            }
        });

        // First tries to delete an installed package by code. If that fails, it deletes the whole
        // downloads directory, not only this map's files. It then resets the resource to state 0
        // with zero bytes, on one of the two paths below.
        RxView.clicks(btn_cancel).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (SKMaps.getInstance().isSKMapsInitialized()){

                    //to uninstall the map

                    if (SKPackageManager.getInstance().deleteOfflinePackage(mapItem.downloadResource.getCode())) {//delete the map package
                        ISIUtils.showToast(appContext, ((MapDownloadResource) mapItem.downloadResource).getName() + " was uninstalled", Toast.LENGTH_SHORT);
                    } else {
                        SKOfflineMapsHelper.deleteMap(new File(SKMaps.getInstance().getMapInitSettings().getMapsPath() + "downloads/"));
                        Log.w("SKMap", "don't remove map!!!");
                    }

                    // For a map that is not installed: when cancelDownload returns true, the reset
                    // is left to the onDownloadCancelled callback. When it returns false, the
                    // reset, the queue removal and the saves happen here.
                    if (mapItem.downloadResource.getDownloadState() != 6) { //not installed
                        if (!downloadManager.cancelDownload(mapItem.downloadResource.getCode())) {//cancel the download process for the selected packages
                            mapItem.downloadResource.setDownloadState((byte) 0);
                            mapItem.downloadResource.setNoDownloadedBytes(0);
                            mapsDAO.updateMapResource((MapDownloadResource) mapItem.downloadResource);//update the respective map
                            activeDownloads.remove(mapItem.downloadResource); //remove the respective map downloadResource from the download queue
                            appContext.getMapPreferences().saveDownloadQueuePreference(activeDownloads);
                            setData();
                        }
                    } else {
                        // An installed map is no longer in activeDownloads, because
                        // onDownloadProgress removes it at state 4, so only the resource and its
                        // database row are reset.
                        mapItem.downloadResource.setDownloadState((byte) 0);
                        mapItem.downloadResource.setNoDownloadedBytes(0);
                        mapsDAO.updateMapResource((MapDownloadResource) mapItem.downloadResource);//update the respective map
                        setData();
                    }
                    // The listener is told on every cancel tap made while the SDK is initialized,
                    // whether or not a package was actually deleted.
                    if (iDownLoadMapDialog != null) {
                        iDownLoadMapDialog.onMapDownLoadCancel();
                    }
                }else{
                    ISIUtils.showToast(getContext(), "If you want to work with maps, you need to go to the map screen!", Toast.LENGTH_SHORT);
                }
            }
        });

        RxView.clicks(img_close).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Only closes the dialog. It does not call stopPeriodicUpdates or stop the
                // manager.
                dismiss();
            }
        });

        setContentView(mView);
        // The width fills the screen and the height wraps the content. It is applied after
        // setContentView so the content does not override it.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Optional listener. Every use checks it for null first.
     */
    public void setOnDownLoadMapDialogListener(IDownLoadMapDialog iDownLoadMapDialog) {
        this.iDownLoadMapDialog = iDownLoadMapDialog;
    }

    /**
     * Initializes the static <code>allMapResources</code> from the database or, when needed, from the maps JSON on the server.
     *
     * @return true if any map resources are available
     */
    private boolean initializeMapResources() {
        // The DAO is fetched on every call, even when the cached static catalogue is reused.
        mapsDAO = ResourcesDAOHandler.getInstance(getContext()).getMapsDAO();
        // Reload when the catalogue has never been loaded or a forced update is pending.
        if ((allMapResources == null) || appContext.getMapPreferences().getBooleanPreference("mapResourcesUpdateNeeded")) {
            if (appContext.getMapPreferences().getBooleanPreference("mapResourcesUpdateNeeded")) {
                // On a forced update the database is emptied first, and the flag check below also
                // forces the server fetch, whatever the query returns.
                mapsDAO.deleteMaps();//removes all maps and deidcated tables from the database
            }
            //obtain all maps resources available in the database
            allMapResources = mapsDAO.getAvailableMapsForACertainType(null);
            //if no maps are found in dedicated database table
            if ((allMapResources == null) || appContext.getMapPreferences().getBooleanPreference("mapResourcesUpdateNeeded")) {
                // The parser fills these three collections from the JSON stream, and insertMaps
                // then stores all three together.
                List<MapDownloadResource> mapDownloadResources = new ArrayList<>();
                HashMap<String, String> languages = new HashMap<>();
                HashMap<String, String> majorCities = new HashMap<>();
                try {
                    // The SDK supplies the maps JSON URL for its current version.
                    String jsonUrl = SKPackageManager.getInstance().getMapsJSONPathForCurrentVersion();

                    URL url = new URL(jsonUrl);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();

                    MapDataParser mapDataParser = new MapDataParser();
                    mapDataParser.parseMapJsonData(mapDownloadResources, languages, majorCities, connection.getInputStream());

                    mapsDAO.insertMaps(mapDownloadResources, languages, majorCities, getContext());

                    // Querying again after the insert makes the catalogue come from the database,
                    // keyed by code, instead of from the parsed list.
                    allMapResources = mapsDAO.getAvailableMapsForACertainType(null);
                } catch (IOException e) {
                    // The error is only logged. allMapResources keeps the earlier query result,
                    // which may be null, and onNext then shows the failure toast.
                    e.printStackTrace();
                }

            }

            // After a forced update the database rows for the old queue are gone, so the queue
            // starts empty. Otherwise it is restored from the codes saved in preferences.
            if (appContext.getMapPreferences().getBooleanPreference("mapResourcesUpdateNeeded")) {
                activeDownloads = new ArrayList<>(); //download queue has to be empty
            } else {
                //get active downloads
                activeDownloads = getActiveMapDownloads();
                if (!activeDownloads.isEmpty() && activeDownloads.get(0).getDownloadState() == 2) { //downloadResource should be paused when loading maps for the first time
                    // State 3 means a later start tap resumes from the saved step index instead of
                    // restarting at step 0.
                    activeDownloads.get(0).setDownloadState((byte) 3);
                    mapsDAO.updateMapResource((MapDownloadResource) activeDownloads.get(0)); //update map downloadResource in the database
                }
            }
        }

        // If the catalogue is null, mapItem stays unset and onNext takes the failure branch.
        if (allMapResources != null) {
            mapItem = getNeedMap(mapInfo.getMap_code());
        }
        return ((allMapResources != null) && (allMapResources.size() > 0));
    }

    /**
     * Finds the map resource with the given code and wraps it in a <code>MapItem</code>
     *
     * @return the MapItem for the given code
     */
    private MapItem getNeedMap(String mapCode) {
        // The loop does not stop at the first match, so if several resources share the code the
        // last one wins. If none match, the MapItem is returned with its name and downloadResource
        // unset.
        MapItem mapItem = new MapItem();

        for (MapDownloadResource mapDownloadResource : allMapResources.values()) {
            if (mapDownloadResource.getCode().equals(mapCode)){
                mapItem.name = mapDownloadResource.getName();
                mapItem.downloadResource = mapDownloadResource;
                Log.w("SKMap", mapItem.downloadResource.getCode());
            }
        }
        return mapItem;
    }

    /**
     * Retrieves from the SharedPreferences the codes of the queued downloads
     *
     * @return a list with the resources of the queued downloads
     */
    private List<DownloadResource> getActiveMapDownloads() {
        List<DownloadResource> mapDownloadResources = new ArrayList<>();

        Gson gson = new Gson();
        // The preference holds a JSON array of map codes. If it yields null, an empty list is
        // returned.
        String[] activeDownloads = gson.fromJson(appContext.getMapPreferences().getStringPreference("downloadQueue"), String[].class);
        if (activeDownloads == null) {
            return mapDownloadResources;
        }
        for (String activeDownload : activeDownloads) {
            // A saved code that is not in the catalogue adds a null entry, because Map.get returns
            // null for a missing key.
            mapDownloadResources.add(allMapResources.get(activeDownload));
        }
        return mapDownloadResources;
    }

    @Override
    public void setUIContent(View view) {
        // Called from the constructor before any other use of these fields.
        btn_start = (Button) view.findViewById(R.id.btn_start);
        btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        btn_pause = (Button) view.findViewById(R.id.btn_pause);

        tv_package_size = (TextView) view.findViewById(R.id.tv_package_size);
        tv_package_name = (TextView) view.findViewById(R.id.tv_package_name);
        tv_current_state = (TextView) view.findViewById(R.id.tv_current_state);
        pg_download = (ProgressBar) view.findViewById(R.id.pg_download);
        tv_percentage = (TextView) view.findViewById(R.id.tv_percentage);
        tv_time_left = (TextView) view.findViewById(R.id.tv_time_left);
        tv_speed_load = (TextView) view.findViewById(R.id.tv_speed_load);
        download_content = (LinearLayout) view.findViewById(R.id.download_content);
        // Hidden until onNext confirms the data, so the controls never show before mapItem exists.
        download_content.setVisibility(View.INVISIBLE);

        img_close = (ImageView) view.findViewById(R.id.img_close);
    }

    @Override
    public void onDownloadProgress(SKToolsDownloadItem skToolsDownloadItem) {
        DownloadResource downloadResource;
        boolean downloadStateChanged = false;
        long noBytesDownloaded;
        // Only this dialog's own map triggers a redraw. Any other queued map is updated in the
        // shared catalogue without touching the UI.
        if (mapItem != null && skToolsDownloadItem.getItemCode().equals(mapItem.downloadResource.getCode())) {
            downloadResource = mapItem.downloadResource;
            downloadStateChanged = skToolsDownloadItem.getDownloadState() != downloadResource.getDownloadState();
            // The delta must be taken before the stored count is overwritten. For example, a
            // stored count of 4,000,000 and a reported 4,250,000 give a 250,000-byte chunk.
            noBytesDownloaded = skToolsDownloadItem.getNoDownloadedBytes() - downloadResource.getNoDownloadedBytes();
            downloadResource.setNoDownloadedBytes(skToolsDownloadItem.getNoDownloadedBytes());
            downloadResource.setDownloadState(skToolsDownloadItem.getDownloadState());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    setData();
                }
            });
        } else {
            downloadResource = allMapResources.get(skToolsDownloadItem.getItemCode());
            noBytesDownloaded = skToolsDownloadItem.getNoDownloadedBytes() - downloadResource.getNoDownloadedBytes();
            downloadStateChanged = skToolsDownloadItem.getDownloadState() != downloadResource.getDownloadState();
            downloadResource.setNoDownloadedBytes(skToolsDownloadItem.getNoDownloadedBytes());
            downloadResource.setDownloadState(skToolsDownloadItem.getDownloadState());
        }

        // At state 4 the map leaves both the in-memory queue and the saved queue, so it is not
        // submitted again.
        if (downloadResource.getDownloadState() == 4) { //downloaded
            activeDownloads.remove(downloadResource);
            appContext.getMapPreferences().saveDownloadQueuePreference(activeDownloads);
        } else if (downloadResource.getDownloadState() == 2) { //downloading
            downloadChunksMap.put(System.currentTimeMillis(), noBytesDownloaded);//save the current downloaded chunk and time point
            // Only the first progress report after a change into state 2 starts the updater, and
            // later reports just add samples.
            if (downloadStateChanged) {
                startPeriodicUpdates(); //the download has just started, so start the updates for the estimates
            }
        }
        // Any state other than 2 stops the updater and clears the samples, which pairs with the
        // start above.
        if (downloadResource.getDownloadState() != 2) {
            stopPeriodicUpdates(); //the package is not being downloaded, so the estimates don't need to refresh anymore
        }

        // The database is written only on a state change, not on every progress tick, so the
        // stored byte count can lag behind until the next change.
        if (downloadStateChanged) {
            //this code is executed when the download state of the package changed (from queue to downloading, for example)
            mapsDAO.updateMapResource((MapDownloadResource) downloadResource); //update the map in the database
        }

        // The manager's step index is saved on every report, so
        // createDownloadItemsFromDownloadResources can resume a paused or interrupted download
        // from it.
        appContext.getMapPreferences().saveDownloadStepPreference(skToolsDownloadItem.getCurrentStepIndex()); //keep track of the current download step
    }

    @Override
    public void onDownloadCancelled(String s) {
        stopPeriodicUpdates();
        if (mapItem != null) {
            mapItem.downloadResource.setNoDownloadedBytes(0);
            mapItem.downloadResource.setDownloadState((byte) 0);
            activeDownloads.remove(mapItem.downloadResource);
            mapsDAO.updateMapResource((MapDownloadResource) mapItem.downloadResource);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    setData();
                }
            });
        } else {
            DownloadResource downloadResource = allMapResources.get(s);
            downloadResource.setNoDownloadedBytes(0);
            downloadResource.setDownloadState((byte) 0);
            activeDownloads.remove(downloadResource);
            mapsDAO.updateMapResource((MapDownloadResource) downloadResource);
        }

        appContext.getMapPreferences().saveDownloadQueuePreference(activeDownloads);
    }

    @Override
    public void onDownloadPaused(SKToolsDownloadItem skToolsDownloadItem) {
        stopPeriodicUpdates();
        if (mapItem != null) {
            mapItem.downloadResource.setDownloadState(skToolsDownloadItem.getDownloadState());
            mapItem.downloadResource.setNoDownloadedBytes(skToolsDownloadItem.getNoDownloadedBytes());
            mapsDAO.updateMapResource((MapDownloadResource) mapItem.downloadResource);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    setData();
                }
            });
        } else {
            DownloadResource downloadResource = allMapResources.get(skToolsDownloadItem.getItemCode());
            downloadResource.setDownloadState(skToolsDownloadItem.getDownloadState());
            downloadResource.setNoDownloadedBytes(skToolsDownloadItem.getNoDownloadedBytes());
            mapsDAO.updateMapResource((MapDownloadResource) downloadResource);
        }

        appContext.getMapPreferences().saveDownloadStepPreference(skToolsDownloadItem.getCurrentStepIndex());
    }

    @Override
    public void onInternetConnectionFailed(SKToolsDownloadItem skToolsDownloadItem, boolean b) {
        stopPeriodicUpdates();
        appContext.getMapPreferences().saveDownloadStepPreference(skToolsDownloadItem.getCurrentStepIndex());
    }

    @Override
    public void onAllDownloadsCancelled() {
        stopPeriodicUpdates();
        appContext.getMapPreferences().saveDownloadStepPreference(0);
        for (DownloadResource downloadResource : activeDownloads) {
            downloadResource.setDownloadState((byte) 0);
            downloadResource.setNoDownloadedBytes(0);
        }
        mapsDAO.clearResourcesInDownloadQueue();
        activeDownloads.clear();
        appContext.getMapPreferences().saveDownloadQueuePreference(activeDownloads);
        handler.post(new Runnable() {
            @Override
            public void run() {
                setData();
            }
        });
    }

    @Override
    public void onNotEnoughMemoryOnCurrentStorage(SKToolsDownloadItem skToolsDownloadItem) {
        // The toast is posted through handler so it runs on the handler's thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                ISIUtils.showToast(getContext(), "Not enough memory on the storage", Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    public void onInstallStarted(SKToolsDownloadItem skToolsDownloadItem) {
        DownloadResource downloadResource;
        if (mapItem != null) {
            mapItem.downloadResource.setDownloadState((byte) 5);
            mapsDAO.updateMapResource((MapDownloadResource) mapItem.downloadResource);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    setData();
                }
            });
        } else {
            downloadResource = mapItem.downloadResource;
            downloadResource.setDownloadState((byte) 5);
            mapsDAO.updateMapResource((MapDownloadResource) downloadResource);
        }
    }

    @Override
    public void onInstallFinished(SKToolsDownloadItem skToolsDownloadItem) {
        final DownloadResource downloadResource;
        if (mapItem != null) {
            mapItem.downloadResource.setDownloadState((byte) 6);
            downloadResource = mapItem.downloadResource;
            mapsDAO.updateMapResource((MapDownloadResource) mapItem.downloadResource);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    setData();
                }
            });
        } else {
            downloadResource = mapItem.downloadResource;
            downloadResource.setDownloadState((byte) 6);
            mapsDAO.updateMapResource((MapDownloadResource) downloadResource);
        }

        // Posted after the redraw, so the handler runs them in order: the dialog shows INSTALLED
        // and is then dismissed.
        handler.post(new Runnable() {
            @Override
            public void run() {
                appContext.getMapPreferences().saveBooleanPreference("MAP_OFFLINE_IS_LOADED", true);
                if (iDownLoadMapDialog != null) {
                    iDownLoadMapDialog.onMapDownLoadFinish();
                }
                ISIUtils.showToast(appContext, ((MapDownloadResource) downloadResource).getName() + " was installed", Toast.LENGTH_SHORT);

                dismiss();
            }
        });
    }

    /**
     * Sets the data on the view. If any package is downloading, it updates the download estimates (
     * the remaining time and the download speed).
     */
    private void setData() {
        // Requires mapItem and its downloadResource to be set, so it runs only after a successful
        // load.
        boolean isDownloading = false;
        DownloadResource downloadResource = mapItem.downloadResource;

        //set the visibility for the download progress bar and percentage (downloading or paused)
        isDownloading = downloadResource.getDownloadState() == 2
                || downloadResource.getDownloadState() == 3;
        if (isDownloading) {
            //display progress bar and download estimates
            pg_download.setVisibility(View.VISIBLE);
            // getPercentage is called twice, and both calls read the same byte count because they
            // run on the same thread in a row.
            pg_download.setProgress(getPercentage(downloadResource));
            tv_percentage.setText(getPercentage(downloadResource) + "%");

            // A paused download shows dashes. A running one recalculates only when updater has set
            // the flag, and otherwise keeps the previous text.
            if (downloadResource.getDownloadState() == 3) {
                tv_time_left.setText("-");
                tv_speed_load.setText("-");
            } else if (refreshDownloadEstimates) {
                try {
                    //download estimates have to be refreshed
                    Pair<String, String> downloadEstimates = calculateDownloadEstimates(downloadResource, 20);
                    tv_speed_load.setText(downloadEstimates.first);
                    tv_time_left.setText(downloadEstimates.second);

                    refreshDownloadEstimates = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            //download progress bar and download estimates have to be hidden
            pg_download.setVisibility(View.GONE);
        }

        //set the visibility and the text for the package size text view
        long packageSize = 0;
        if (downloadResource instanceof MapDownloadResource) {
            MapDownloadResource mapResource = (MapDownloadResource) downloadResource;
            // The size is the SKM and ZIP files plus the TXG file, and a total of 0 hides the size
            // label.
            packageSize = mapResource.getSkmAndZipFilesSize() + mapResource.getTXGFileSize();
        }
        if (packageSize != 0) {
            tv_package_size.setVisibility(View.VISIBLE);
            tv_package_size.setText(SKOfflineMapsHelper.convertBytesToStringRepresentation(packageSize));
        } else {
            tv_package_size.setVisibility(View.GONE);
        }

        //set the text for the current state text view
        switch (downloadResource.getDownloadState()) {
            case 0:
                tv_current_state.setText("NOT QUEUED");
                btn_start.setVisibility(View.VISIBLE);
                btn_cancel.setVisibility(View.GONE);
                btn_pause.setVisibility(View.GONE);
                break;
            case 1:
                tv_current_state.setText("QUEUED");
                btn_start.setVisibility(View.GONE);
                btn_cancel.setVisibility(View.GONE);
                btn_pause.setVisibility(View.VISIBLE);
                break;
            case 2:
                tv_current_state.setText("DOWNLOADING");
                btn_start.setVisibility(View.GONE);
                btn_cancel.setVisibility(View.VISIBLE);
                btn_pause.setVisibility(View.VISIBLE);
                break;
            case 3:
                tv_current_state.setText("PAUSED");
                btn_start.setVisibility(View.VISIBLE);
                btn_cancel.setVisibility(View.VISIBLE);
                btn_pause.setVisibility(View.GONE);
                break;
            case 4:
                tv_current_state.setText("DOWNLOADED");
                btn_start.setVisibility(View.GONE);
                btn_cancel.setVisibility(View.VISIBLE);
                btn_pause.setVisibility(View.GONE);
                break;
            case 5:
                tv_current_state.setText("INSTALLING");
                btn_start.setVisibility(View.GONE);
                btn_cancel.setVisibility(View.VISIBLE);
                btn_pause.setVisibility(View.GONE);
                break;
            case 6:
                tv_current_state.setText("INSTALLED");
                btn_start.setVisibility(View.GONE);
                btn_cancel.setVisibility(View.VISIBLE);
                btn_pause.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Calculates the percentage of the bytes downloaded.
     *
     * @param downloadResource the <code>DownloadResource</code> whose percentage is computed
     * @return the percentage
     */
    private int getPercentage(DownloadResource downloadResource) {
        int percentage = 0;
        if (downloadResource instanceof MapDownloadResource) {
            MapDownloadResource mapDownloadResource = (MapDownloadResource) downloadResource;
            // Float division then truncation: 25,000,000 of 100,000,000 bytes gives 25. A total of
            // 0 gives NaN (cast to 0) with no bytes, or Infinity (cast to Integer.MAX_VALUE) with
            // some bytes.
            percentage = (int) (((float) mapDownloadResource.getNoDownloadedBytes() / (float) (mapDownloadResource.getSkmAndZipFilesSize() + mapDownloadResource.getTXGFileSize())) * 100);
        }
        return percentage;
    }

    /**
     * Calculates the download speed using the chunks of data downloaded in the last N sec. Also, calculates the time left.
     *
     * @param downloadResource the <code>DownloadResource</code> whose speed/time left is computed
     * @param timeInterval     the number of seconds for which the speed/time left is computed
     * @return a pair which holds the computed speed and the time left
     */
    private Pair<String, String> calculateDownloadEstimates(DownloadResource downloadResource, int timeInterval) {
        String speed, timeLeft;
        // For example, 20 becomes 20,000 milliseconds.
        timeInterval *= 1000;//transform in milliseconds

        long currentTime = System.currentTimeMillis();
        // During the first seconds the window is the time since downloadStartTime. For example,
        // 8,000 ms after the start the interval is 8,000, and from 20,000 ms on it is 20,000.
        long interval;
        //check if we have N sec. elapsed since the beginning of the download
        if (currentTime - timeInterval < downloadStartTime) {
            //not enough seconds have past
            interval = currentTime - downloadStartTime;
        } else {
            //N sec. have past
            interval = timeInterval;
        }

        //compute the number of bytes downloaded in the last interval time
        long noDownloadedBytes = 0;
        // Removes samples older than the window and adds up the rest. For example, chunks taken 25
        // s, 10 s and 2 s ago with a 20 s window keep only the last two.
        for (Iterator<Map.Entry<Long, Long>> iterator = downloadChunksMap.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<Long, Long> mapEntry = iterator.next();
            long timeStamp = mapEntry.getKey();
            long bytesChunk = mapEntry.getValue();

            if (currentTime - timeStamp > timeInterval) {
                iterator.remove();
            } else {
                noDownloadedBytes += bytesChunk;
            }
        }

        //compute the speed
        long speedInBytes = Math.round(noDownloadedBytes / (interval / 1000f));
        // Bytes divided by the interval in seconds. For example, 3,000,000 bytes over 20,000 ms
        // gives 150,000, which is then formatted with "/s".
        speed = SKOfflineMapsHelper.convertBytesToStringRepresentation(speedInBytes) + "/s";

        //compute the time left; if the speed is 0, we cannot draw any conclusion
        if (noDownloadedBytes == 0) {
            timeLeft = "-";
        } else if (downloadResource instanceof MapDownloadResource) {
            MapDownloadResource mapDownloadResource = (MapDownloadResource) downloadResource;
            long totalPackageSize = mapDownloadResource.getSkmAndZipFilesSize() + mapDownloadResource.getTXGFileSize();
            // Remaining bytes scaled by the observed rate, in milliseconds. For example, a 20,000
            // ms interval, 60,000,000 bytes left and 3,000,000 bytes in the window give 400,000
            // ms.
            timeLeft = SKOfflineMapsHelper.getFormattedTime(interval * (totalPackageSize - mapDownloadResource.getNoDownloadedBytes()) / noDownloadedBytes);
        } else {
            // Resources that are not map resources have no known total size, so the time-left text
            // is empty.
            timeLeft = "";
        }

        return new Pair<>(speed, timeLeft);
    }

    /**
     * Starts the periodic refresh of the estimates, first after 3 seconds and then every second
     */
    private void startPeriodicUpdates() {
        // Setting the start time here restarts the shortened window. The first refresh waits 3
        // seconds so some chunks have been collected.
        downloadStartTime = System.currentTimeMillis();
        // Schedules the task to be run after 3 sec.
        handler.postDelayed(updater, 3000L);
    }

    /**
     * Stops the periodic refresh of the estimates
     */
    private void stopPeriodicUpdates() {
        // Clearing the samples keeps chunks from an earlier run out of the next speed calculation.
        downloadChunksMap.clear();
        handler.removeCallbacks(updater);
    }

    /**
     * Reposts itself every second until stopPeriodicUpdates removes it. Each tick sets the refresh
     * flag and queues a redraw.
     */
    private Runnable updater = new Runnable() {
        @Override
        public void run() {
            refreshDownloadEstimates = true;
            // updater already runs on handler, so this post puts setData after the messages
            // already waiting.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    setData();
                }
            });
            handler.postDelayed(updater, 1000L);

        }
    };


    /**
     * Converts a list of <code>DownloadResource</code> objects to a list of
     * <code>SKToolsDownloadItem</code> objects.
     *
     * @param downloadResources the list of downloadResources that needs to be converted
     * @return the list of newly created SKToolsDownloadItem objects
     */
    private List<SKToolsDownloadItem> createDownloadItemsFromDownloadResources(List<DownloadResource> downloadResources) {
        // Builds SDK items from the resources and chooses where each one starts.
        List<SKToolsDownloadItem> downloads = new ArrayList<SKToolsDownloadItem>();

        for (DownloadResource downloadResource : downloadResources) {

            SKToolsDownloadItem downloadItem = downloadResource.toDownloadItem();
            if (downloadResource.getDownloadState() == 1) {
                //for downloadResources that are just moved in the queue, set the index to 0 (start downloading)
                downloadItem.setCurrentStepIndex((byte) 0);
            } else if (downloadResource.getDownloadState() == 3 ||
                    downloadResource.getDownloadState() == 2) {
                //paused or downloading resources continue from the saved step
                downloadItem.setCurrentStepIndex((byte) appContext.getMapPreferences().getIntPreference("downloadStepIndex"));
            }
            downloads.add(downloadItem);
        }

        return downloads;
    }
}
