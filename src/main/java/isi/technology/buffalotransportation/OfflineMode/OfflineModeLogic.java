/*
 * Queues API requests in the local database while the app is offline and replays them later.
 * insertRequest and deleteRequest write through the DAO from HelperFactory's helper.
 * sendAllRequest reads every stored row, drops rows while there is no internet connection, and on
 * the main thread rebuilds kind 0 rows into signature uploads. Each upload gets its own listener,
 * which deletes its row once the server answers with success. The static offline flag is shared by
 * all instances and is read and written only through its accessors.
 */
package isi.technology.buffalotransportation.OfflineMode;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import isi.technology.buffalotransportation.API.ApiRequest;
import isi.technology.buffalotransportation.API.Interface.IApiRequestBase;
import isi.technology.buffalotransportation.DataLogic.BaseLogic;
import isi.technology.buffalotransportation.Model.Error.ErrorResponse;
import isi.technology.buffalotransportation.Model.Signature.SignatureData;
import isi.technology.buffalotransportation.Model.Signature.SignatureRequest;
import isi.technology.buffalotransportation.Singleton.InternetConnectionSingleton;
import isi.technology.buffalotransportation.Singleton.SharedPreferencesManager;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class OfflineModeLogic extends BaseLogic implements IApiRequestBase {

    private static final String TAG = "ISI_OfflineMode";

    private ApiRequest apiRequest = new ApiRequest(getContext());

    /**
     * Static, so one flag holds for the whole process rather than per instance.
     */
    private static boolean isOfflineMode = false;

    public OfflineModeLogic(Context context) {
        super(context);
        apiRequest.setOnApiRequestTemplateListener(this);
    }

    public static boolean isOfflineMode() {
        return isOfflineMode;
    }

    public static void setOfflineMode(boolean offlineMode) {
        isOfflineMode = offlineMode;
    }

    /*
     Inserts requests into the database
  */
    public void insertRequest(RequestTable request) {
        // createOrUpdate inserts a new row or overwrites the row with the same id, so queuing an
        // already stored request does not duplicate it.
        try {

            Log.w(TAG, "insert: " + new Gson().toJson(request));
            HelperFactory.getHelper().getRequestTableDAO().createOrUpdate(request);


        } catch (SQLException e) {
            // Failures are only printed; the caller gets no sign that the request was not stored.
            e.printStackTrace();
        }
    }

    /*
        Deletes requests from the database
     */
    public void deleteRequest(int requestId) {
        try {
            Log.w(TAG, "delete: " + requestId);
            HelperFactory.getHelper().getRequestTableDAO().deleteById(requestId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /*
        Execute all network requests from the database
     */
    public void sendAllRequest(){

        // Vars
        List<RequestTable> requestTableList = new ArrayList<>();

        try {
            // If the query fails, the list stays empty and the stream below emits nothing.
            requestTableList = HelperFactory.getHelper().getRequestTableDAO().getRequests();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // If more than one second passes before the next row is emitted, the timeout ends the
        // stream with an error, which the second consumer logs; any rows not yet handled wait for
        // the next call.
        Observable.fromIterable(requestTableList)
                .observeOn(Schedulers.computation())
                .timeout(1, TimeUnit.SECONDS, Schedulers.computation())
                .filter(new Predicate<RequestTable>() {
                    @Override
                    public boolean test(RequestTable requestTable) throws Exception {
                        // While the device is offline, rows are dropped from this run but not
                        // deleted, so they stay stored for a later run.
                        return InternetConnectionSingleton.getInstance().getInternetConnection().isInternet();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<RequestTable>() {
                            @Override
                            public void accept(RequestTable requestTable) throws Exception {


                                // Only kind 0 rows are handled below; rows of any other kind are
                                // logged and left in the database.
                                Log.w(TAG, "send to: " + new Gson().toJson(requestTable));

                                // kind 0: stored signature request
                                if (requestTable.kind == 0) {
                                    // Create Request
                                    SignatureRequest request = new Gson().fromJson(requestTable.json, SignatureRequest.class);
                                    // The file is rebuilt from the path saved in the JSON, not
                                    // from stored bytes.
                                    File file = new File(request.getFile());
                                    SignatureData signatureData = new SignatureData();
                                    // false is passed as the first argument, and the upload below
                                    // reads isMany_routes() back from this same object.
                                    signatureData.formatData(false,
                                            file,
                                            request.getId(),
                                            request.getContent_type(),
                                            request.getType());

                                    // Sending Request
                                    if (SharedPreferencesManager.getInstance().getToken() != null) {
                                        // Deleted once the server has taken it, so a failed send
                                        // is kept for the next run.
                                        ApiRequest rowRequest = new ApiRequest(getContext());
                                        // Without a token nothing is sent and the row stays
                                        // stored. A fresh ApiRequest per row lets each listener
                                        // keep its own row.
                                        rowRequest.setOnApiRequestTemplateListener(new BaseLogic(getContext()) {
                                            @Override
                                            public void onResponseSuccessTemplate(String response) {
                                                // requestTable is captured by this listener, so the
                                                // matching row is deleted even if other rows finish
                                                // sending first.
                                                deleteRequest(requestTable.id);
                                            }
                                        });
                                        rowRequest.setRequestSignature(
                                                SharedPreferencesManager.getInstance().getToken(),
                                                signatureData.isMany_routes(),
                                                signatureData);
                                    }
                                }

                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Stream errors land here, such as the timeout or an exception
                                // thrown while handling a row; an upload that fails later does not
                                // reach this consumer.
                                Log.e(TAG, "send failed", throwable);
                            }
                        }


                );


    }

    /**
     * Callbacks for requests sent through apiRequest are empty, so response results are ignored;
     * each stored request is sent with its own listener (sendAllRequest).
     */
    @Override
    public void onPrepareRequestTemplate() {

    }

    @Override
    public void onResponseSuccessTemplate(String response) {

    }

    @Override
    public void onResponseFailTemplate(int code, String message) {

    }

    @Override
    public void onRequestError(ErrorResponse failError) {

    }


}
