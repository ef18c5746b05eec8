/*
 * Builds the Retrofit instance that API calls go through: an OkHttp client with fixed timeouts, a
 * one-request dispatcher and a cookie jar, plus a Gson converter with a set date pattern. The
 * cookie jar is created once per LoadApi, so cookies from a reply are sent on later matching
 * requests, even across repeated createRetrofitService calls.
 */
package isi.technology.buffalotransportation.API;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LoadApi {

    private CookieManager cookieManager = new CookieManager();
    private JavaNetCookieJar javaNetCookieJar;

    private Retrofit retrofit;

    public LoadApi(){
        // ACCEPT_ALL keeps every cookie the server sets, without the origin-server check.
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
        javaNetCookieJar = new JavaNetCookieJar(cookieManager);
    }

    public Retrofit createRetrofitService(String BASE_URL){
        // Only one request runs at a time
        Dispatcher dispatcher = new Dispatcher();
        // The limit applies to enqueued calls, so further asynchronous requests wait in the
        // dispatcher's queue until the running one finishes.
        dispatcher.setMaxRequests(1);

        OkHttpClient okHttpClient = new OkHttpClient.Builder().cookieJar(javaNetCookieJar)
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .dispatcher(dispatcher)
                .build();
        // Date fields are read and written with this pattern, which ends with a numeric zone
        // offset.
        Gson ISIGson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create();
        // The retrofit field is replaced on each call, so it holds only the most recently built
        // instance.
        retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create(ISIGson))
                .client(okHttpClient)
                .build();
        return retrofit;
    }
}
