package isi.technology.buffalotransportation.API;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import isi.technology.buffalotransportation.API.Interface.IApiRequestBase;
import isi.technology.buffalotransportation.API.Interface.IMultiUpdateOrderStatus;
import isi.technology.buffalotransportation.API.Interface.IOrderUpdateStatus;
import isi.technology.buffalotransportation.API.Interface.ISearchRequest;
import isi.technology.buffalotransportation.API.Interface.ISignatureSend;
import isi.technology.buffalotransportation.Adapter.Interface.IMessage;
import isi.technology.buffalotransportation.Model.Error.ErrorResponse;
import isi.technology.buffalotransportation.Model.Message.MessageRead;
import isi.technology.buffalotransportation.Model.MultiLoad.MultiLoadRequest;
import isi.technology.buffalotransportation.Model.Order.Order;
import isi.technology.buffalotransportation.Model.Order.OrderRequest;
import isi.technology.buffalotransportation.Model.Signature.SignatureData;
import isi.technology.buffalotransportation.R;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
 * Sends the API requests for messages, order status changes, signatures and searches,
 * and passes each result to the listeners.
 */
public class ApiRequest {

    private String TAG = "ISI_API";
    private Context context;

    private ISearchRequest iSearchRequest;

    private IMessage iMessage;
    private ISignatureSend iSignatureSend;
    private IOrderUpdateStatus iOrderUpdateStatus;
    private IApiRequestBase iApiRequestBase;
    private IMultiUpdateOrderStatus iMultiUpdateOrderStatus;

    private IApiRequest iApiRequest;


    public void setRequestSendReadMessages(String token, MessageRead messageRead){
        if (iApiRequestBase != null){
            iApiRequestBase.onPrepareRequestTemplate();
        }

        // iApiRequest must be set before any request method is called; a null value throws here,
        // after onPrepareRequestTemplate has already run, so no matching success or fail callback
        // follows.
        iApiRequest.sendReadMessage(token,messageRead).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Logged for every response, successful or not, before the status is checked.
                Log.w(TAG, "read_messages_status: " + response.code() + "\n" + response.message() + "\n");
                if (response.isSuccessful()){
                    // The call is typed Void, so the body logged here is always null.
                    Log.w(TAG, "read_messages_json: " + "\n" + new Gson().toJson(response.body()));
                    if (iMessage != null){
                        iMessage.onReadMessages();
                    }
                    if (iApiRequestBase != null){
                        // No payload is passed on success because this endpoint returns no body.
                        iApiRequestBase.onResponseSuccessTemplate(null);
                    }
                } else {
                    String errorString = null;
                    try{
                        Gson gson = new GsonBuilder().create();
                        String s = response.errorBody().string();
                        Log.w(TAG, s);
                        ErrorResponse errorResponse = gson.fromJson(s,ErrorResponse.class);
                        // Only the first non-field error is reported; an empty or missing list
                        // throws inside the try and falls back to the HTTP reason phrase.
                        errorString = errorResponse.getNonFieldsErrors().get(0);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // Ensures listeners always receive a message, even when the error body could
                    // not be parsed.
                    if (errorString == null)
                        errorString = response.message();
                    if (iMessage != null){
                        iMessage.onFail(response.code(),errorString);
                    }
                    if (iApiRequestBase != null){
                        iApiRequestBase.onResponseFailTemplate(response.code(),errorString);
                    }
                }

            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // Throwable.getMessage() may return null, and a null message in Log.w can throw,
                // so the log call is guarded to keep the listeners below reachable.
                try{
                    Log.w("Bad",t.getMessage());
                }catch (Exception e){
                    e.printStackTrace();
                }
                if (iMessage != null){
                    // Code 1 is not an HTTP status; it marks a transport failure (no response at
                    // all), so listeners can tell it apart from server error codes.
                    iMessage.onFail(1,context.getResources().getString(R.string.lost_internet));
                }
                if (iApiRequestBase != null){
                    iApiRequestBase.onResponseFailTemplate(1,context.getResources().getString(R.string.lost_internet));
                }
            }
        });
    }

    /**
     * Notifies the order listener and the base listener that a request is starting, then reports
     * the server's updated Order or an error to both. The specific listener is always called
     * before the base listener, in both success and failure paths.
     */
    public void setUpdateOrderStatus(String token, OrderRequest orderRequest){
        if (iOrderUpdateStatus != null)
            iOrderUpdateStatus.onPrepareRequest();

        if (iApiRequestBase != null){
            iApiRequestBase.onPrepareRequestTemplate();
        }

        // The server answers with the updated Order, which is passed to the order listener as an
        // object and to the base listener as JSON.
        iApiRequest.updateOrderStatus(token,orderRequest).enqueue(new Callback<Order>() {
            @Override
            public void onResponse(Call<Order> call, Response<Order> response) {
                Log.w(TAG, "update_order_status:" + response.code() + "\n" + response.message() + "\n");
                if (response.isSuccessful()){
                    Log.w(TAG, "update_order_json: " + "\n" + new Gson().toJson(response.body()));
                    if (iOrderUpdateStatus != null){
                        iOrderUpdateStatus.responseUpdateOrderSuccess(response.body());
                    }
                    if (iApiRequestBase != null){
                        iApiRequestBase.onResponseSuccessTemplate(new Gson().toJson(response.body()));
                    }

                } else {
                    String errorString = null;
                    // Any failure in this block (null error body, unreadable body, JSON that does
                    // not match ErrorResponse, a missing list) is swallowed, and errorString stays
                    // null so the HTTP reason phrase is used instead.
                    try{
                        Gson gson = new GsonBuilder().create();
                        String s = response.errorBody().string();
                        Log.w(TAG, s);
                        ErrorResponse errorResponse = gson.fromJson(s,ErrorResponse.class);
                        // When both lists are non-empty, the non-field error checked next
                        // overwrites the order error, so it is the one reported.
                        if (!errorResponse.getOrder().isEmpty()){
                            errorString =  errorResponse.getOrder().get(0);
                        }
                        if (!errorResponse.getNonFieldsErrors().isEmpty()){
                            errorString =  errorResponse.getNonFieldsErrors().get(0);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    if (errorString == null)
                        errorString = response.message();
                    if (iOrderUpdateStatus != null){
                        iOrderUpdateStatus.responseFail(response.code(),errorString);
                    }
                    if (iApiRequestBase != null){
                        iApiRequestBase.onResponseFailTemplate(response.code(),errorString);
                    }
                }
            }

            @Override
            public void onFailure(Call<Order> call, Throwable t) {
                try{
                    Log.w("Bad",t.getMessage());
                }catch (Exception e){
                    e.printStackTrace();
                }
                if (iOrderUpdateStatus != null){
                    iOrderUpdateStatus.responseFail(1,context.getResources().getString(R.string.lost_internet));
                }
                if (iApiRequestBase != null){
                    iApiRequestBase.onResponseFailTemplate(1,context.getResources().getString(R.string.lost_internet));
                }
            }
        });
    }

    /**
     * Shares the order listener with setUpdateOrderStatus and setDeclinePreAssignedOrder, so that
     * listener cannot tell which of the three calls produced a result.
     */
    public void setForceCompleteOrder(String token, OrderRequest orderRequest){
        if (iOrderUpdateStatus != null)
            iOrderUpdateStatus.onPrepareRequest();
        if (iApiRequestBase != null){
            iApiRequestBase.onPrepareRequestTemplate();
        }

        iApiRequest.forceCompleteOrder(token,orderRequest).enqueue(new Callback<Order>() {
            @Override
            public void onResponse(Call<Order> call, Response<Order> response) {
                Log.w(TAG, "force_complete: " + response.code() + "\n" + response.message() + "\n");
                if (response.isSuccessful()){
                    Log.w(TAG, "force_complete_json: " + "\n" + new Gson().toJson(response.body()));
                    if (iOrderUpdateStatus != null){
                        iOrderUpdateStatus.responseUpdateOrderSuccess(response.body());
                    }
                    if (iApiRequestBase != null){
                        iApiRequestBase.onResponseSuccessTemplate(new Gson().toJson(response.body()));
                    }
                } else {
                    String errorString = null;
                    try{
                        Gson gson = new GsonBuilder().create();
                        String s = response.errorBody().string();
                        Log.w(TAG, s);
                        ErrorResponse errorResponse = gson.fromJson(s,ErrorResponse.class);
                        if (!errorResponse.getOrder().isEmpty()){
                            errorString =  errorResponse.getOrder().get(0);
                        }
                        if (!errorResponse.getNonFieldsErrors().isEmpty()){
                            errorString =  errorResponse.getNonFieldsErrors().get(0);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    if (errorString == null)
                        errorString = response.message();
                    if (iOrderUpdateStatus != null){
                        iOrderUpdateStatus.responseFail(response.code(),errorString);
                    }
                    if (iApiRequestBase != null){
                        iApiRequestBase.onResponseFailTemplate(response.code(),errorString);
                    }
                }
            }

            @Override
            public void onFailure(Call<Order> call, Throwable t) {
                try{
                    Log.w("Bad",t.getMessage());
                }catch (Exception e){
                    e.printStackTrace();
                }
                if (iOrderUpdateStatus != null){
                    iOrderUpdateStatus.responseFail(1,context.getResources().getString(R.string.lost_internet));
                }
                if (iApiRequestBase != null){
                    iApiRequestBase.onResponseFailTemplate(1,context.getResources().getString(R.string.lost_internet));
                }
            }
        });
    }

    /**
     * Sends one request for several orders; the server still answers with a single Order, which is
     * passed to the multi-update listener.
     */
    public void setMultiUpdateOrderStatus(String token, MultiLoadRequest multiLoadRequest){
        if (iMultiUpdateOrderStatus != null){
            iMultiUpdateOrderStatus.onPrepareRequest();
        }
        if (iApiRequestBase != null){
            iApiRequestBase.onPrepareRequestTemplate();
        }

        iApiRequest.multiUpdateOrderStatus(token,multiLoadRequest).enqueue(new Callback<Order>() {
            @Override
            public void onResponse(Call<Order> call, Response<Order> response) {
                Log.w(TAG, "multi_update_order: " + response.code() + "\n" + response.message() + "\n");
                if (response.isSuccessful()){
                    Log.w(TAG, "multi_update_order_json: " + "\n" + new Gson().toJson(response.body()));
                    if (iMultiUpdateOrderStatus != null){
                        iMultiUpdateOrderStatus.responseMultiUpdateOrderStatusSuccess(response.body());
                    }
                    if (iApiRequestBase != null){
                        iApiRequestBase.onResponseSuccessTemplate(new Gson().toJson(response.body()));
                    }

                } else {
                    String errorString = null;
                    try{
                        Gson gson = new GsonBuilder().create();
                        String s = response.errorBody().string();
                        Log.w(TAG, s);
                        ErrorResponse errorResponse = gson.fromJson(s,ErrorResponse.class);
                        if (!errorResponse.getOrder().isEmpty()){
                            errorString =  errorResponse.getOrder().get(0);
                        }
                        if (!errorResponse.getNonFieldsErrors().isEmpty()){
                            errorString =  errorResponse.getNonFieldsErrors().get(0);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    if (errorString == null)
                        errorString = response.message();
                    if (iMultiUpdateOrderStatus != null){
                        iMultiUpdateOrderStatus.responseFail(response.code(),errorString);
                    }
                    if (iApiRequestBase != null){
                        iApiRequestBase.onResponseFailTemplate(response.code(),errorString);
                    }
                }
            }

            @Override
            public void onFailure(Call<Order> call, Throwable t) {
                try{
                    Log.w("Bad",t.getMessage());
                }catch (Exception e){
                    e.printStackTrace();
                }
                if (iMultiUpdateOrderStatus != null){
                    iMultiUpdateOrderStatus.responseFail(1,context.getResources().getString(R.string.lost_internet));
                }
                if (iApiRequestBase != null){
                    iApiRequestBase.onResponseFailTemplate(1,context.getResources().getString(R.string.lost_internet));
                }
            }
        });
    }

    /**
     * Reports results through the same callbacks as a status update, including
     * responseUpdateOrderSuccess on success.
     */
    public void setDeclinePreAssignedOrder(String token, OrderRequest orderRequest){
        if (iOrderUpdateStatus != null){
            iOrderUpdateStatus.onPrepareRequest();
        }
        if (iApiRequestBase != null){
            iApiRequestBase.onPrepareRequestTemplate();
        }

        iApiRequest.declinePreAssignedOrder(token,orderRequest).enqueue(new Callback<Order>() {
            @Override
            public void onResponse(Call<Order> call, Response<Order> response) {
                Log.w(TAG, "decline_order: " + response.code() + "\n" + response.message() + "\n");
                if (response.isSuccessful()){
                    Log.w(TAG, "response_decline_json: " + "\n" + new Gson().toJson(response.body()));
                    if (iOrderUpdateStatus != null){
                        iOrderUpdateStatus.responseUpdateOrderSuccess(response.body());
                    }
                    if (iApiRequestBase != null){
                        iApiRequestBase.onResponseSuccessTemplate(new Gson().toJson(response.body()));
                    }

                } else {
                    String errorString = null;
                    try{
                        Gson gson = new GsonBuilder().create();
                        String s = response.errorBody().string();
                        Log.w(TAG, s);
                        ErrorResponse errorResponse = gson.fromJson(s,ErrorResponse.class);
                        if (!errorResponse.getOrder().isEmpty()){
                            errorString =  errorResponse.getOrder().get(0);
                        }
                        if (!errorResponse.getNonFieldsErrors().isEmpty()){
                            errorString =  errorResponse.getNonFieldsErrors().get(0);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    if (errorString == null)
                        errorString = response.message();
                    if (iOrderUpdateStatus != null){
                        iOrderUpdateStatus.responseFail(response.code(),errorString);
                    }
                    if (iApiRequestBase != null){
                        iApiRequestBase.onResponseFailTemplate(response.code(),errorString);
                    }
                }
            }

            @Override
            public void onFailure(Call<Order> call, Throwable t) {
                try{
                    Log.w("Bad",t.getMessage());
                }catch (Exception e){
                    e.printStackTrace();
                }
                if (iOrderUpdateStatus != null){
                    iOrderUpdateStatus.responseFail(1,context.getResources().getString(R.string.lost_internet));
                }
                if (iApiRequestBase != null){
                    iApiRequestBase.onResponseFailTemplate(1,context.getResources().getString(R.string.lost_internet));
                }
            }
        });
    }

    /**
     * forceSync and the fields of signatureData are passed as separate request arguments.
     * signatureData must be non-null, and it is read again when the response arrives.
     */
    public void setRequestSignature(String token, boolean forceSync, SignatureData signatureData){
        if (iSignatureSend != null){
            iSignatureSend.onPrepareRequest();
        }

        if (iApiRequestBase != null){
            iApiRequestBase.onPrepareRequestTemplate();
        }

        iApiRequest.sendSignature(token,forceSync,signatureData.getId(),signatureData.getContentType(),signatureData.getType(),signatureData.getBody()).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                Log.w(TAG, "response_signature: " + response.code() + "\n" + response.message() + "\n");
                if (response.isSuccessful()){
                    if (iSignatureSend != null){
                        // The success callback reports the type and id of the signed object taken
                        // from the request data, because the Void response carries no body.
                        iSignatureSend.responseSignatureSuccess(signatureData.getObject().getType(),signatureData.getObject().getId());
                    }
                    if (iApiRequestBase != null){
                        // response.body() is null for a Void call, so the base listener receives
                        // the JSON text of null.
                        iApiRequestBase.onResponseSuccessTemplate(new Gson().toJson(response.body()));
                    }
                } else {
                    String errorString = null;
                    try{
                        Gson gson = new GsonBuilder().create();
                        String s = response.errorBody().string();
                        Log.w(TAG, s);
                        ErrorResponse errorResponse = gson.fromJson(s,ErrorResponse.class);
                        // Unlike the order calls, only non-field errors are read here; an "order"
                        // error list is ignored, and the HTTP reason phrase is used instead.
                        errorString = errorResponse.getNonFieldsErrors().get(0);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    if (errorString == null)
                        errorString = response.message();
                    if (iSignatureSend != null){
                        iSignatureSend.responseFail(response.code(),errorString);
                    }
                    if (iApiRequestBase != null){
                        iApiRequestBase.onResponseFailTemplate(response.code(),errorString);
                    }
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                try{
                    Log.w("Bad",t.getMessage());
                }catch (Exception e){
                    e.printStackTrace();
                }
                if (iSignatureSend != null){
                    iSignatureSend.responseFail(1,context.getResources().getString(R.string.lost_internet));
                }
                if (iApiRequestBase != null){
                    iApiRequestBase.onResponseFailTemplate(1,context.getResources().getString(R.string.lost_internet));
                }
            }
        });
    }

    /**
     * Searches orders by the given query map and ordering value. Only the base listener is told
     * that the request is starting, because the search listener has no prepare callback.
     */
    public void setRequestSearchOrders(String token, Map<String,String> searchParams, String orderingParams){
        if (iApiRequestBase != null){
            iApiRequestBase.onPrepareRequestTemplate();
        }

        iApiRequest.searchOrders(token,searchParams,orderingParams).enqueue(new Callback<List<Order>>() {
            @Override
            public void onResponse(Call<List<Order>> call, Response<List<Order>> response) {
                Log.w(TAG, "search_response: " + response.code() + " " + response.message());
                if (response.isSuccessful()){
                    if (iSearchRequest != null){
                        // The list may be empty when nothing matches; it is passed on as received.
                        iSearchRequest.responseSuccess(response.body());
                    }
                    if (iApiRequestBase != null){
                        iApiRequestBase.onResponseSuccessTemplate(new Gson().toJson(response.body()));
                    }

                } else {
                    String errorString = null;
                    try{
                        Gson gson = new GsonBuilder().create();
                        String s = response.errorBody().string();
                        Log.w(TAG, s);
                        ErrorResponse errorResponse = gson.fromJson(s,ErrorResponse.class);
                        // An empty non-field error list throws here, is caught, and falls back to
                        // response.message().
                        errorString = errorResponse.getNonFieldsErrors().get(0);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    if (errorString == null)
                        errorString = response.message();
                    if (iSearchRequest != null){
                        iSearchRequest.responseFail(response.code(),errorString);
                    }
                    if (iApiRequestBase != null){
                        iApiRequestBase.onResponseFailTemplate(response.code(),errorString);
                    }
                }
            }

            @Override
            public void onFailure(Call<List<Order>> call, Throwable t) {
                try{
                    Log.w("Bad",t.getMessage());
                }catch (Exception e){
                    e.printStackTrace();
                }
                if (iSearchRequest != null){
                    // context must be set before a transport failure arrives, because the fallback
                    // message is read from resources here.
                    iSearchRequest.responseFail(1,context.getResources().getString(R.string.lost_internet));
                }
                if (iApiRequestBase != null){
                    iApiRequestBase.onResponseFailTemplate(1,context.getResources().getString(R.string.lost_internet));
                }
            }
        });
    }


}
