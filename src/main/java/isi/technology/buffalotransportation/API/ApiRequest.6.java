package isi.technology.buffalotransportation.API;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import isi.technology.buffalotransportation.API.Interface.IApiRequestBase;
import isi.technology.buffalotransportation.API.Interface.IApp;
import isi.technology.buffalotransportation.API.Interface.IAttentionMessage;
import isi.technology.buffalotransportation.API.Interface.IOrderUpdateStatus;
import isi.technology.buffalotransportation.API.Interface.IOrders;
import isi.technology.buffalotransportation.API.Interface.ISettings;
import isi.technology.buffalotransportation.API.Interface.ITrainingVideo;
import isi.technology.buffalotransportation.ISISettings;
import isi.technology.buffalotransportation.Model.AppResponse;
import isi.technology.buffalotransportation.Model.Attention.AttentionMessage;
import isi.technology.buffalotransportation.Model.Attention.AttentionRead;
import isi.technology.buffalotransportation.Model.Error.ErrorResponse;
import isi.technology.buffalotransportation.Model.Order.FutureOrderRequest;
import isi.technology.buffalotransportation.Model.Order.Order;
import isi.technology.buffalotransportation.Model.Order.OrderRequest;
import isi.technology.buffalotransportation.R;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// Sends API requests and reports their results to the registered listeners,
// each request with its success and failure callbacks.
public class ApiRequest {
    /**
     * Used only to resolve the lost-connection string on network failure, so it must be set before
     * any request can fail.
     */
    private Context                 context;
    private String                  TAG = "ISI_API";

    /**
     * Generic listener that receives every request's prepare, success and failure as JSON text or
     * code and message, alongside the request-specific listener.
     */
    private IApiRequestBase         iApiRequestBase;
    private IApp                    iApp;
    private ISettings               iSettings;
    private IAttentionMessage       iAttentionMessage;
    private IOrders                 iOrders;
    private IOrderUpdateStatus      iOrderUpdateStatus;
    private ITrainingVideo          iTrainingVideo;
    private IApiRequest             iApiRequest;

    /**
     * Requests the current store version. Both listeners are told to prepare before the call is
     * queued, so any progress state is already shown when a fast callback arrives.
     */
    public void setRequestAppVersion() {
        if (iApp != null)
            iApp.onPrepareRequest();

        if (iApiRequestBase != null)
            iApiRequestBase.onPrepareRequestTemplate();

        // iApiRequest is dereferenced without a null check, unlike the listeners, so it must be
        // set before any setRequest method is called.
        iApiRequest.currentGooglePlayAppVersion().enqueue(new Callback<AppResponse>() {
            @Override
            public void onResponse(Call<AppResponse> call, Response<AppResponse> response) {
                Log.w(TAG, "app_response: " + response.code() +" " +response.message());
                if (response.isSuccessful()) {
                    // The body is serialized again for the template listener below. Both see the
                    // same JSON text, and a null body becomes the string "null".
                    Log.w(TAG, "app_response: \n" +new Gson().toJson(response.body()));
                    // The specific listener is always notified before the generic template
                    // listener, on success and on failure alike.
                    if (iApp != null)
                        iApp.responseSuccessApp(response.body());
                    if (iApiRequestBase != null)
                        iApiRequestBase.onResponseSuccessTemplate(new Gson().toJson(response.body()));
                }
                else {
                    String errorMsg = null;
                    try {
                        Gson gson = new GsonBuilder().create();
                        // errorBody() is read once here. Its string can only be consumed once, so
                        // the logged text is the same text that gets parsed.
                        String errorBody = response.errorBody().string();
                        Log.w(TAG, errorBody);
                        ErrorResponse error = gson.fromJson(errorBody, ErrorResponse.class);
                        // Takes only the first non-field error. A body that is not JSON, has no
                        // such list, or has an empty list throws here, so errorMsg stays null and
                        // the HTTP status message is used instead.
                        errorMsg = error.getNonFieldsErrors().get(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // This fallback runs for every error path above, so listeners always get a
                    // non-null message as long as the response carries one.
                    if (errorMsg == null)
                        errorMsg = response.message();
                    if (iApp != null)
                        iApp.responseFail(response.code(), errorMsg);
                    if (iApiRequestBase != null)
                        iApiRequestBase.onResponseFailTemplate(response.code(), errorMsg);
                }
            }
            @Override
            public void onFailure(Call<AppResponse> call, Throwable t) {
                // Wrapped in try because the throwable's message can be null and Log rejects a
                // null message. Logging must not stop the failure callbacks below.
                try { Log.w("Bad", t.getMessage()); } catch (Exception er) {er.printStackTrace();}
                if (iApp != null)
                    iApp.responseFail(1, context.getResources().getString(R.string.lost_internet));
                if (iApiRequestBase != null)
                    iApiRequestBase.onResponseFailTemplate(1, context.getResources().getString(R.string.lost_internet));
            }
        });
    }

    /**
     * Fetches settings with the given token. It follows the same prepare, success and fail order
     * as the version request.
     */
    public void setRequestSettings(final String Token) {
        if (iSettings != null)
            iSettings.onPrepareRequest();

        if (iApiRequestBase != null)
            iApiRequestBase.onPrepareRequestTemplate();

        iApiRequest.getSettings(Token).enqueue(new Callback<ISISettings>() {
            @Override
            public void onResponse(Call<ISISettings> call, Response<ISISettings> response) {
                Log.w(TAG, "settings_response: " + response.code()+" "+response.message());
                if (response.isSuccessful()) {
                    Log.w(TAG, "settings_response: \n" +new Gson().toJson(response.body()));
                    if (iSettings != null)
                        iSettings.responseSuccessSettings(response.body());
                    if (iApiRequestBase != null)
                        iApiRequestBase.onResponseSuccessTemplate(new Gson().toJson(response.body()));
                }
                else {
                    String errorMsg = null;
                    try {
                        Gson gson = new GsonBuilder().create();
                        String errorBody = response.errorBody().string();
                        Log.w(TAG, errorBody);
                        ErrorResponse error = gson.fromJson(errorBody, ErrorResponse.class);
                        errorMsg = error.getNonFieldsErrors().get(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (errorMsg == null)
                        errorMsg = response.message();
                    if (iSettings != null)
                        iSettings.responseFail(response.code(), errorMsg);
                    if (iApiRequestBase != null)
                        iApiRequestBase.onResponseFailTemplate(response.code(), errorMsg);
                }
            }
            @Override
            public void onFailure(Call<ISISettings> call, Throwable t) {
                try { Log.w("Bad", t.getMessage()); } catch (Exception er) {er.printStackTrace();}
                if (iSettings != null)
                    iSettings.responseFail(1, context.getResources().getString(R.string.lost_internet));
                if (iApiRequestBase != null)
                    iApiRequestBase.onResponseFailTemplate(1, context.getResources().getString(R.string.lost_internet));
            }
        });
    }

    /**
     * Loads the attention message list. The list is passed on as the body gives it, which may be
     * null.
     */
    public void setRequestAttentionMessages(final String Token) {
        if (iAttentionMessage != null)
            iAttentionMessage.onPrepareRequest();

        if (iApiRequestBase != null)
            iApiRequestBase.onPrepareRequestTemplate();

        iApiRequest.getAttentionMessages(Token).enqueue(new Callback<List<AttentionMessage>>() {
            @Override
            public void onResponse(Call<List<AttentionMessage>> call, Response<List<AttentionMessage>> response) {
                Log.w(TAG, "attention_response: " + response.code()+" "+ response.message());
                if (response.isSuccessful()) {
                    Log.w(TAG, "attention_response: \n" + new Gson().toJson(response.body()));
                    if (iAttentionMessage != null)
                        iAttentionMessage.responseSuccessAttentionMessage(response.body());
                    if (iApiRequestBase != null)
                        iApiRequestBase.onResponseSuccessTemplate(new Gson().toJson(response.body()));
                }
                else {
                    String errorMsg = null;
                    try {
                        Gson gson = new GsonBuilder().create();
                        String errorBody = response.errorBody().string();
                        Log.w(TAG, errorBody);
                        ErrorResponse error = gson.fromJson(errorBody, ErrorResponse.class);
                        errorMsg = error.getNonFieldsErrors().get(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (errorMsg == null)
                        errorMsg = response.message();
                    if (iAttentionMessage != null)
                        iAttentionMessage.responseFail(response.code(), errorMsg);
                    if (iApiRequestBase != null)
                        iApiRequestBase.onResponseFailTemplate(response.code(), errorMsg);
                }
            }
            @Override
            public void onFailure(Call<List<AttentionMessage>> call, Throwable t) {
                try { Log.w("Bad", t.getMessage()); } catch (Exception er) {er.printStackTrace();}
                if (iAttentionMessage != null)
                    iAttentionMessage.responseFail(1, context.getResources().getString(R.string.lost_internet));
                if (iApiRequestBase != null)
                    iApiRequestBase.onResponseFailTemplate(1, context.getResources().getString(R.string.lost_internet));
            }
        });
    }

    /**
     * Confirms that a message was read. Success carries no data, so the specific callback takes no
     * arguments.
     */
    public void setRequestAttentionMessageRead(final String Token, AttentionRead attentionRead) {
        if (iAttentionMessage != null)
            iAttentionMessage.onPrepareRequest();

        if (iApiRequestBase != null)
            iApiRequestBase.onPrepareRequestTemplate();

        iApiRequest.confirmAttentionMessage(Token, attentionRead).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                Log.w(TAG, "att_read_response: " + response.code()+" "+response.message());
                if (response.isSuccessful()) {
                    // A Void call has a null body, so this logs "null" and the template listener
                    // receives "null" as its JSON.
                    Log.w(TAG, "att_read_response: \n" +new Gson().toJson(response.body()));
                    if (iAttentionMessage != null)
                        iAttentionMessage.responseSuccessAttentionMessageRead();
                    if (iApiRequestBase != null)
                        iApiRequestBase.onResponseSuccessTemplate(new Gson().toJson(response.body()));
                }
                else {
                    String errorMsg = null;
                    try {
                        Gson gson = new GsonBuilder().create();
                        String errorBody = response.errorBody().string();
                        Log.w(TAG, errorBody);
                        ErrorResponse error = gson.fromJson(errorBody, ErrorResponse.class);
                        errorMsg = error.getNonFieldsErrors().get(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (errorMsg == null)
                        errorMsg = response.message();
                    if (iAttentionMessage != null)
                        iAttentionMessage.responseFail(response.code(), errorMsg);
                    if (iApiRequestBase != null)
                        iApiRequestBase.onResponseFailTemplate(response.code(), errorMsg);
                }
            }
            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                try { Log.w("Bad", t.getMessage()); } catch (Exception er) {er.printStackTrace();}
                if (iAttentionMessage != null)
                    iAttentionMessage.responseFail(1, context.getResources().getString(R.string.lost_internet));
                if (iApiRequestBase != null)
                    iApiRequestBase.onResponseFailTemplate(1, context.getResources().getString(R.string.lost_internet));
            }
        });
    }

    /**
     * Reports that the training video was seen. Success and failure go to the training-video
     * listener.
     */
    public void setRequestSeenTrainingVideo(final String Token) {
        // This notifies the attention-message listener on prepare, while the results go to
        // iTrainingVideo. A screen that registers only iTrainingVideo gets results without a
        // prepare call.
        if (iAttentionMessage != null)
            iAttentionMessage.onPrepareRequest();

        if (iApiRequestBase != null)
            iApiRequestBase.onPrepareRequestTemplate();

        iApiRequest.seenTrainingVideo(Token).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                Log.w(TAG, "training_response: " +response.code()+" "+response.message());
                if (response.isSuccessful()) {
                    Log.w(TAG, "training_response: \n"+ new Gson().toJson(response.body()));
                    if (iTrainingVideo != null)
                        iTrainingVideo.onSeenTrainingVideoResponseSuccess();
                    if (iApiRequestBase != null)
                        iApiRequestBase.onResponseSuccessTemplate(new Gson().toJson(response.body()));
                }
                else {
                    String errorMsg = null;
                    try {
                        Gson gson = new GsonBuilder().create();
                        String errorBody = response.errorBody().string();
                        Log.w(TAG, errorBody);
                        ErrorResponse error = gson.fromJson(errorBody, ErrorResponse.class);
                        errorMsg = error.getNonFieldsErrors().get(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (errorMsg == null)
                        errorMsg = response.message();
                    if (iTrainingVideo != null)
                        iTrainingVideo.responseFail(response.code(), errorMsg);
                    if (iApiRequestBase != null)
                        iApiRequestBase.onResponseFailTemplate(response.code(), errorMsg);
                }
            }
            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                try { Log.w("Bad", t.getMessage()); } catch (Exception er) {er.printStackTrace();}
                if (iTrainingVideo != null)
                    iTrainingVideo.responseFail(1, context.getResources().getString(R.string.lost_internet));
                if (iApiRequestBase != null)
                    iApiRequestBase.onResponseFailTemplate(1, context.getResources().getString(R.string.lost_internet));
            }
        });
    }

    /**
     * Loads future orders for the request filter. Success and failure use the order-specific
     * callbacks instead of responseFail.
     */
    public void setRequestGetFutureOrders(final String Token, FutureOrderRequest futureOrderRequest) {
        if (iOrders != null)
            iOrders.onPrepareRequest();

        if (iApiRequestBase != null)
            iApiRequestBase.onPrepareRequestTemplate();

        iApiRequest.getFutureOrders(Token, futureOrderRequest).enqueue(new Callback<List<Order>>() {
            @Override
            public void onResponse(Call<List<Order>> call, Response<List<Order>> response) {
                Log.w(TAG, "future_orders_response: " +response.code()+" "+response.message());
                if (response.isSuccessful()) {
                    // Unlike the other requests, the order responses are not logged, only the
                    // status line above.
                    if (iOrders != null)
                        iOrders.onResponseFutureOrdersSuccess(response.body());
                    if (iApiRequestBase != null)
                        iApiRequestBase.onResponseSuccessTemplate(new Gson().toJson(response.body()));
                }
                else {
                    String errorMsg = null;
                    try {
                        Gson gson = new GsonBuilder().create();
                        String errorBody = response.errorBody().string();
                        Log.w(TAG, errorBody);
                        ErrorResponse error = gson.fromJson(errorBody, ErrorResponse.class);
                        errorMsg = error.getNonFieldsErrors().get(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (errorMsg == null)
                        errorMsg = response.message();
                    if (iOrders != null)
                        iOrders.onResponseFutureOrdersFail(response.code(), errorMsg);
                    if (iApiRequestBase != null)
                        iApiRequestBase.onResponseFailTemplate(response.code(), errorMsg);
                }
            }
            @Override
            public void onFailure(Call<List<Order>> call, Throwable t) {
                try { Log.w("Bad", t.getMessage()); } catch (Exception er) {er.printStackTrace();}
                if (iOrders != null)
                    iOrders.onResponseFutureOrdersFail(1, context.getResources().getString(R.string.lost_internet));
                if (iApiRequestBase != null)
                    iApiRequestBase.onResponseFailTemplate(1, context.getResources().getString(R.string.lost_internet));
            }
        });
    }

    /**
     * Asks the server to dispatch an order now. Its error body may hold an order-specific message
     * as well as non-field errors.
     */
    public void setRequestDispatchOrder(final String Token, OrderRequest orderRequest) {
        if (iOrderUpdateStatus != null)
            iOrderUpdateStatus.onPrepareRequest();

        if (iApiRequestBase != null)
            iApiRequestBase.onPrepareRequestTemplate();

        iApiRequest.dispatch_now_by_driver(Token, orderRequest).enqueue(new Callback<Order>() {
            @Override
            public void onResponse(Call<Order> call, Response<Order> response) {
                Log.w(TAG, "disp_order_response: " +response.code()+" "+response.message());
                if (response.isSuccessful()) {
                    if (iOrderUpdateStatus != null)
                        iOrderUpdateStatus.onResponseDispatchOrderSuccess(response.body());
                    if (iApiRequestBase != null)
                        iApiRequestBase.onResponseSuccessTemplate(new Gson().toJson(response.body()));
                }
                else {
                    String errorMsg = null;
                    try {
                        Gson gson = new GsonBuilder().create();
                        String errorBody = response.errorBody().string();
                        Log.w(TAG, errorBody);
                        ErrorResponse error = gson.fromJson(errorBody, ErrorResponse.class);
                        // When both lists are non-empty, the non-field error set below wins,
                        // because it is assigned second. A missing "order" list throws, which
                        // skips the non-field check and falls back to the HTTP message.
                        if (!error.getOrder().isEmpty())
                            errorMsg = error.getOrder().get(0);
                        if (!error.getNonFieldsErrors().isEmpty())
                            errorMsg = error.getNonFieldsErrors().get(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (errorMsg == null)
                        errorMsg = response.message();
                    if (iOrderUpdateStatus != null)
                        iOrderUpdateStatus.onDispatchOrderFail(response.code(), errorMsg);
                    if (iApiRequestBase != null)
                        iApiRequestBase.onResponseFailTemplate(response.code(), errorMsg);
                }
            }
            @Override
            public void onFailure(Call<Order> call, Throwable t) {
                try { Log.w("Bad", t.getMessage()); } catch (Exception er) {er.printStackTrace();}
                if (iOrderUpdateStatus != null)
                    iOrderUpdateStatus.onDispatchOrderFail(1, context.getResources().getString(R.string.lost_internet));
                if (iApiRequestBase != null)
                    iApiRequestBase.onResponseFailTemplate(1, context.getResources().getString(R.string.lost_internet));
            }
        });
    }
}
