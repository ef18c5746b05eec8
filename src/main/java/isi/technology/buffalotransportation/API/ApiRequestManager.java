/*
 * Holds one process-wide ApiRequestManager that owns a LoadApi and the IApiRequest proxy Retrofit
 * builds from it. initializeInstance must run before any getInstance call, which otherwise throws
 * IllegalStateException; both methods are synchronized on the class, so concurrent first calls
 * create only one instance.
 */
package isi.technology.buffalotransportation.API;

import android.util.Log;

public class ApiRequestManager {

    private static final String TAG = "ISI_ApiRequest";

    private static ApiRequestManager ourInstance;
    private LoadApi loadApi;
    private IApiRequest iApiRequest;

    private ApiRequestManager(){
        Log.w(TAG,"create");
        Log.w("ISI_BUILD","release");
        // The LoadApi is kept in a field so its cookie jar and Retrofit instance stay reachable
        // through getLoadApi after construction.
        loadApi = new LoadApi();
        // Built against the REAL base URL unless the SERVER_PROPERTY setting names another; the TEST
        // constant is not used here.
        iApiRequest = loadApi.createRetrofitService(System.getProperty(IApiRequest.SERVER_PROPERTY, IApiRequest.ISI_TECH_BASE_URL_REAL)).create(IApiRequest.class);
    }

    public static synchronized void initializeInstance() {
        if (ourInstance == null) {
            ourInstance = new ApiRequestManager();
        }
    }

    public static synchronized ApiRequestManager getInstance() {
        if (ourInstance == null) {
            throw new IllegalStateException(ApiRequestManager.class.getSimpleName() +
                    " is not initialized, call initializeInstance(..) method first.");
        }
        return ourInstance;
    }

    public LoadApi getLoadApi() {
        return loadApi;
    }

    public IApiRequest getiApiRequest() {
        return iApiRequest;
    }

}
