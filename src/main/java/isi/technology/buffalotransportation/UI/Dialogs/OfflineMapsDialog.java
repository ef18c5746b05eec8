/*
 * Shows a cancelable list of offline map packages that the user can pick to download. The
 * constructor builds the views and an empty adapter, then runs initializeMapResources on a
 * computation thread. That method takes the map catalogue from a static cache, from the local maps
 * store, or by downloading and parsing the catalogue JSON and storing it, and getMaps then copies
 * the matching entries into this instance's list. Back on the main thread the list goes to the
 * adapter, or a toast reports failure. Tapping a row forwards its MapInfo to the registered
 * listener and closes the dialog.
 */
package isi.technology.buffalotransportation.UI.Dialogs;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding2.view.RxView;
import com.zentatec.ngx.packages.SKPackageManager;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import isi.technology.buffalotransportation.Adapter.Interface.IMapAdapter;
import isi.technology.buffalotransportation.Adapter.MapAdapter;
import isi.technology.buffalotransportation.ISIApplication;
import isi.technology.buffalotransportation.Model.Map.MapInfo;
import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.SKOfflineMaps.MapItem;
import isi.technology.buffalotransportation.SKOfflineMaps.database.MapDataParser;
import isi.technology.buffalotransportation.SKOfflineMaps.database.MapDownloadResource;
import isi.technology.buffalotransportation.SKOfflineMaps.database.MapsDAO;
import isi.technology.buffalotransportation.SKOfflineMaps.database.ResourcesDAOHandler;
import isi.technology.buffalotransportation.UI.Dialogs.Interface.IOfflineMapDialog;
import isi.technology.buffalotransportation.Utils.ISIUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class OfflineMapsDialog extends BaseDialog {
    private View mView;
    private Button btn_close;
    private RecyclerView recycler_map;
    private LinearLayoutManager mLayoutManager;
    private MapAdapter mapAdapter;

    /**
     * Static, so it is shared by every dialog instance and reassigned by each call to
     * initializeMapResources.
     */
    private static MapsDAO mapsDAO;
    private ISIApplication appContext;
    /**
     * Static catalogue cache keyed by string: once filled, later dialogs skip the store and the
     * network unless the update flag is set.
     */
    static private Map<String, MapDownloadResource> allMapResources = null;
    private IOfflineMapDialog iOfflineMapDialog;

    /**
     * Per-instance list, filled only by getMaps on the worker thread and read in onNext on the
     * main thread after the thread hop.
     */
    private List<MapDownloadResource> mapDownloadResourceList = new ArrayList<>();
    public OfflineMapsDialog(final Activity activity) {
        super(activity);

        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        this.getWindow().setAttributes(layoutParams);
        this.setTitle(null);
        this.setCancelable(true);
        this.setOnCancelListener(null);
        mView = View.inflate(activity, R.layout.dialog_offline_maps,null);
        // Must run before the adapter and click wiring below, because it assigns recycler_map and
        // btn_close, which are null until then.
        setUIContent(mView);

        // Starts with no rows; they arrive through setData in onNext once loading finishes.
        mapAdapter = new MapAdapter(getContext(), R.layout.map_item, new ArrayList<>());
        mapAdapter.setOnMapAdapterListener(new IMapAdapter() {
            @Override
            public void onSelectMap(MapInfo mapInfo) {
                // The listener is optional; the dialog dismisses whether or not one is set.
                if(iOfflineMapDialog != null){
                    iOfflineMapDialog.onDownloadMap(mapInfo);
                }
                OfflineMapsDialog.this.dismiss();
            }
        });

        recycler_map.setAdapter(mapAdapter);
        appContext = (ISIApplication) activity.getApplication();
        Observable<Boolean> observable = Observable.just(true);
        // The single true value only triggers the work: the first observeOn runs the map on the
        // computation pool so store and network calls stay off the main thread, and the second
        // delivers the result on the main thread where views may be touched.
        observable.observeOn(Schedulers.computation()).map(new Function<Boolean, Boolean>() {
            @Override
            public Boolean apply(Boolean aBoolean) throws Exception {
                return initializeMapResources();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean isOk) {
                // False means the cache is still null or empty after every attempt, for example
                // when the download threw.
                if(!isOk){
                    ISIUtils.showToast(getContext(), "Could not retrieve map data from the server", Toast.LENGTH_SHORT);
                }else{
                    mapAdapter.setData(mapDownloadResourceList);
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

        RxView.clicks(btn_close).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                dismiss();
            }
        });
        this.setContentView(mView);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void setUIContent(View view) {
        btn_close = (Button) view.findViewById(R.id.btn_close);

        mLayoutManager = new LinearLayoutManager(getContext());
        recycler_map = (RecyclerView) view.findViewById(R.id.recycler_map);
        recycler_map.setHasFixedSize(true);
        recycler_map.setLayoutManager(mLayoutManager);
    }

    private boolean initializeMapResources() {
        mapsDAO = ResourcesDAOHandler.getInstance(getContext()).getMapsDAO();

        // Reloads when nothing is cached yet or the update flag is set; with the flag set, stored
        // maps are deleted first so the download branch below runs.
        if(allMapResources == null || appContext.getMapPreferences().getBooleanPreference("mapResourcesUpdateNeeded")){
            if(appContext.getMapPreferences().getBooleanPreference("mapResourcesUpdateNeeded")){
                mapsDAO.deleteMaps();
            }
            allMapResources = mapsDAO.getAvailableMapsForACertainType(null);
            // An empty store gives null, so the catalogue is downloaded then.
            if(allMapResources == null || appContext.getMapPreferences().getBooleanPreference("mapResourcesUpdateNeeded")){
                List<MapDownloadResource> maps = new ArrayList<MapDownloadResource>();
                HashMap<String, String> mapsFolderInfo = new HashMap<String, String>();
                HashMap<String, String> mapFullNames = new HashMap<String, String>();
                try{
                    String mapsJSONPath = SKPackageManager.getInstance().getMapsJSONPathForCurrentVersion();
                    SSLContext context = SSLContext.getInstance("TLS");
                    // default trust managers: the server certificate is verified
                    context.init(null, null, new SecureRandom());
                    // Replaces the default socket factory for every HttpsURLConnection opened
                    // afterwards in the process, not only this one.
                    HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());

                    URL jUrl = new URL(mapsJSONPath);
                    // The cast holds for https URLs because HttpsURLConnection extends
                    // HttpURLConnection.
                    HttpURLConnection urlConn = (HttpURLConnection) jUrl.openConnection();
                    MapDataParser mapDataParser = new MapDataParser();
                    // The parser fills the three collections from the response stream; they are
                    // stored, then read back so the cache holds the stored form.
                    mapDataParser.parseMapJsonData(maps, mapsFolderInfo, mapFullNames, urlConn.getInputStream());
                    mapsDAO.insertMaps(maps, mapsFolderInfo, mapFullNames, getContext());
                    allMapResources = mapsDAO.getAvailableMapsForACertainType(null);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                } catch (KeyManagementException e) {
                    e.printStackTrace();
                }
            }
        }
        // Runs on every path, a cache hit included, so each new dialog still fills its own list.
        getMaps();
        return allMapResources != null && allMapResources.size() > 0;
    }

    private void getMaps(){
        if (allMapResources == null) {
            return;
        }
        MapItem item = new MapItem();
        for (MapDownloadResource mapDownloadResource : allMapResources.values()) {
            // Substring tests: a code is kept when it contains "US" and contains neither "RUS" nor
            // "CITY", so a code containing "RUS" is dropped even though it also contains "US".
            if (mapDownloadResource.getCode().contains("US") && !mapDownloadResource.getCode().contains("RUS") && !mapDownloadResource.getCode().contains("CITY")) {
                item.name = mapDownloadResource.getName();
                item.downloadResource = mapDownloadResource;
                Log.w("ISI_SKMap", item.downloadResource.getCode() + " " + mapDownloadResource.getName());
                // Only this list reaches the adapter.
                mapDownloadResourceList.add(mapDownloadResource);
            }
        }

    }

    /**
     * Must be set before a row is tapped, or the selection is dropped.
     */
    public void setOnOfflineMapDialogListener(IOfflineMapDialog iOfflineMapDialog){
        this.iOfflineMapDialog = iOfflineMapDialog;
    }
}
