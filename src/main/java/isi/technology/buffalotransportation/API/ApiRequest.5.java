package isi.technology.buffalotransportation.API;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import isi.technology.buffalotransportation.API.Interface.IApiRequestBase;
import isi.technology.buffalotransportation.API.Interface.IMultiLoad;
import isi.technology.buffalotransportation.API.Interface.IOrders;
import isi.technology.buffalotransportation.API.Interface.IPayment;
import isi.technology.buffalotransportation.API.Interface.IRoute;
import isi.technology.buffalotransportation.Model.Error.ErrorResponse;
import isi.technology.buffalotransportation.Model.MultiLoad.MultiLoad;
import isi.technology.buffalotransportation.Model.MultiLoad.MultiLoadRequest;
import isi.technology.buffalotransportation.Model.Order.Order;
import isi.technology.buffalotransportation.Model.Order.UnPaidOrderRequest;
import isi.technology.buffalotransportation.Model.Payment.PaymentRequest;
import isi.technology.buffalotransportation.Model.Payment.PaymentResponse;
import isi.technology.buffalotransportation.Model.Payment.PrivatePayResponse;
import isi.technology.buffalotransportation.Model.Route.RouteRequest;
import isi.technology.buffalotransportation.Model.Route.RouteResponse;
import isi.technology.buffalotransportation.Model.Route.VehicleRoute;
import isi.technology.buffalotransportation.R;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Wraps each Retrofit call in the same pattern: notify listeners before the request, then report
 * success with the parsed body or failure with a code and one message. Each request talks to one
 * feature listener (route, orders, payment or multi-load) plus the generic iApiRequestBase
 * listener, and either may be null, so every call is guarded.
 */
public class ApiRequest {

    /**
     * Only read in onFailure callbacks to load the lost-internet string, so it must be set before
     * a request can fail at the transport level.
     */
    private Context context;
    private String TAG = "ISI_API";

    /**
     * Every request method dereferences this without a check, so it must be set before any
     * setRequest method is called.
     */
    private IApiRequest iApiRequest;
    private IApiRequestBase iApiRequestBase;

    private IRoute iRoute;
    private IOrders iOrders;
    private IPayment iPayment;
    private IMultiLoad iMultiLoad;

    /**
     * Starts a go-now route request. orderObject is not sent; it is handed back unchanged to
     * iRoute on success so the caller can tell which order the response belongs to.
     */
    public void setRequestGoNow(String loginToken, RouteRequest routeRequest, Order orderObject) {
        // The feature listener is told first, then the generic one; the same order is used in
        // every callback below.
        if (iRoute != null) iRoute.onPrepareRequest();
        if (iApiRequestBase != null) iApiRequestBase.onPrepareRequestTemplate();

        // enqueue runs the call asynchronously, so this method returns before any listener
        // receives a result.
        Call<RouteResponse> call = iApiRequest.setDriverGoNow(loginToken, routeRequest);
        call.enqueue(new Callback<RouteResponse>() {
            @Override
            public void onResponse(Call<RouteResponse> call, Response<RouteResponse> response) {
                Log.w(TAG, "go_now_response: " + response.code() + " " + response.message());
                if (response.isSuccessful()) {
                    if (iRoute != null)
                        iRoute.responseSuccess(response.body(), orderObject);
                    if (iApiRequestBase != null)
                        iApiRequestBase.onResponseSuccessTemplate(new Gson().toJson(response.body()));
                } else {
                    // The message starts null so that any step below can fail and still leave a
                    // usable fallback: a missing error body, a body that is not JSON, a null
                    // non-fields list or an empty list all throw into the catch.
                    String str = null;
                    try {
                        Gson gson = new GsonBuilder().create();
                        String error = response.errorBody().string();
                        Log.w(TAG, error);
                        ErrorResponse mError = gson.fromJson(error, ErrorResponse.class);
                        // Only the first non-field error is shown; for example a body whose
                        // non-field list holds two messages reports just the first one.
                        str = mError.getNonFieldsErrors().get(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Falls back to the HTTP reason phrase when the server error body could not be
                    // reduced to a message, so listeners never receive a null message from a
                    // non-2xx response.
                    if (str == null) str = response.message();
                    if (iRoute != null) iRoute.responseFail(response.code(), str);
                    if (iApiRequestBase != null)
                        iApiRequestBase.onResponseFailTemplate(response.code(), str);
                }
            }

            @Override
            public void onFailure(Call<RouteResponse> call, Throwable t) {
                // The message of a Throwable may be null, and Log.w rejects a null message, so the
                // log call is wrapped to keep it from stopping the listener notifications below.
                try {Log.w("Bad", t.getMessage());}catch (Exception e){e.printStackTrace();}
                // Code 1 marks a transport failure (no HTTP response at all). Real HTTP status
                // codes start at 100, so listeners can tell the two cases apart by the code.
                if (iRoute != null) iRoute.responseFail(1, context.getResources().getString(R.string.lost_internet));
                if (iApiRequestBase != null)iApiRequestBase.onResponseFailTemplate(1, context.getResources().getString(R.string.lost_internet));
            }
        });
    }

    /**
     * Sends a multi-load acceptance. Success and failure go to iMultiLoad with the same error
     * handling as the go-now request.
     */
    public void setRequestAcceptMultiLoad(String loginToken, MultiLoadRequest body) {
        if (iMultiLoad != null) iMultiLoad.onPrepareRequest();
        if (iApiRequestBase != null) iApiRequestBase.onPrepareRequestTemplate();

        Call<MultiLoad> call = iApiRequest.acceptMultiLoad(loginToken, body);
        call.enqueue(new Callback<MultiLoad>() {
            @Override
            public void onResponse(Call<MultiLoad> call, Response<MultiLoad> response) {
                Log.w(TAG, "MultiLoad_response: " + response.code() + " " + response.message());
                if (response.isSuccessful()) {
                    if (iMultiLoad != null)
                        iMultiLoad.responseMultiLoadSuccess(response.body());
                    if (iApiRequestBase != null)
                        iApiRequestBase.onResponseSuccessTemplate(new Gson().toJson(response.body()));
                } else {
                    String str = null;
                    try {
                        Gson gson = new GsonBuilder().create();
                        String error = response.errorBody().string();
                        Log.w(TAG, error);
                        ErrorResponse mError = gson.fromJson(error, ErrorResponse.class);
                        str = mError.getNonFieldsErrors().get(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (str == null) str = response.message();
                    if (iMultiLoad != null) iMultiLoad.responseFail(response.code(), str);
                    if (iApiRequestBase != null)
                        iApiRequestBase.onResponseFailTemplate(response.code(), str);
                }
            }

            @Override
            public void onFailure(Call<MultiLoad> call, Throwable t) {
                try {Log.w("Bad", t.getMessage());}catch (Exception e){e.printStackTrace();}
                if (iMultiLoad != null) iMultiLoad.responseFail(1, context.getResources().getString(R.string.lost_internet));
                if (iApiRequestBase != null)iApiRequestBase.onResponseFailTemplate(1, context.getResources().getString(R.string.lost_internet));
            }
        });
    }

    /**
     * Fetches the multi-loads for the logged-in user. It shares iMultiLoad and its prepare and
     * failure callbacks with the accept request, so a listener cannot tell from those callbacks
     * which of the two requests they belong to.
     */
    public void setRequestGetMultiLoad(String loginToken) {
        if (iMultiLoad != null) iMultiLoad.onPrepareRequest();
        if (iApiRequestBase != null) iApiRequestBase.onPrepareRequestTemplate();

        Call<List<MultiLoad>> call = iApiRequest.getMultiLoad(loginToken);
        call.enqueue(new Callback<List<MultiLoad>>() {
            @Override
            public void onResponse(Call<List<MultiLoad>> call, Response<List<MultiLoad>> response) {
                Log.w(TAG, "MultiLoads_response: " + response.code() + " " + response.message());
                if (response.isSuccessful()) {
                    if (iMultiLoad != null)
                        iMultiLoad.responseMultiLoadSuccess(response.body());
                    if (iApiRequestBase != null)
                        iApiRequestBase.onResponseSuccessTemplate(new Gson().toJson(response.body()));
                } else {
                    String str = null;
                    try {
                        Gson gson = new GsonBuilder().create();
                        String error = response.errorBody().string();
                        Log.w(TAG, error);
                        ErrorResponse mError = gson.fromJson(error, ErrorResponse.class);
                        str = mError.getNonFieldsErrors().get(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (str == null) str = response.message();
                    if (iMultiLoad != null) iMultiLoad.responseFail(response.code(), str);
                    if (iApiRequestBase != null)
                        iApiRequestBase.onResponseFailTemplate(response.code(), str);
                }
            }

            @Override
            public void onFailure(Call<List<MultiLoad>> call, Throwable t) {
                try {Log.w("Bad", t.getMessage());}catch (Exception e){e.printStackTrace();}
                if (iMultiLoad != null) iMultiLoad.responseFail(1, context.getResources().getString(R.string.lost_internet));
                if (iApiRequestBase != null)iApiRequestBase.onResponseFailTemplate(1, context.getResources().getString(R.string.lost_internet));
            }
        });
    }

    /**
     * Fetches the route list for one vehicle. It shares iRoute's prepare and failure callbacks
     * with the go-now request.
     */
    public void setRequestGetVehicleRoute(String loginToken, int vehicleId) {
        if (iRoute != null) iRoute.onPrepareRequest();
        if (iApiRequestBase != null) iApiRequestBase.onPrepareRequestTemplate();

        Call<List<VehicleRoute>> call = iApiRequest.getVehicleRoute(loginToken, vehicleId);
        call.enqueue(new Callback<List<VehicleRoute>>() {
            @Override
            public void onResponse(Call<List<VehicleRoute>> call, Response<List<VehicleRoute>> response) {
                Log.w(TAG, "v_route_response: " + response.code() + " " + response.message());
                if (response.isSuccessful()) {
                    if (iRoute != null) iRoute.responseVehicleRoute(response.body());
                    if (iApiRequestBase != null) iApiRequestBase.onResponseSuccessTemplate(new Gson().toJson(response.body()));
                } else {
                    String str = null;
                    try {
                        Gson gson = new GsonBuilder().create();
                        String error = response.errorBody().string();
                        Log.w(TAG, error);
                        ErrorResponse mError = gson.fromJson(error, ErrorResponse.class);
                        str = mError.getNonFieldsErrors().get(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (str == null) str = response.message();
                    if (iRoute != null) iRoute.responseFail(response.code(), str);
                    if (iApiRequestBase != null) iApiRequestBase.onResponseFailTemplate(response.code(), str);
                }
            }

            @Override
            public void onFailure(Call<List<VehicleRoute>> call, Throwable t) {
                try {Log.w("Bad", t.getMessage());
                } catch (Exception e){e.printStackTrace();}
                if (iRoute != null) iRoute.responseFail(1, context.getResources().getString(R.string.lost_internet));
                if (iApiRequestBase != null) iApiRequestBase.onResponseFailTemplate(1, context.getResources().getString(R.string.lost_internet));
            }
        });
    }

    /**
     * Submits a payment. Failures go to responseFailPayment rather than the generic responseFail
     * used by the other feature listeners.
     */
    public void setRequestPaymentOrder(String loginToken, PaymentRequest paymentRequest) {
        if (iPayment != null) iPayment.onPrepareRequest();
        if (iApiRequestBase != null) iApiRequestBase.onPrepareRequestTemplate();

        Call<PaymentResponse> call = iApiRequest.paymentOrder(loginToken, paymentRequest);
        call.enqueue(new Callback<PaymentResponse>() {
            @Override
            public void onResponse(Call<PaymentResponse> call, Response<PaymentResponse> response) {
                Log.w(TAG, "payment_response: " + response.code() + " " + response.message());
                if (response.isSuccessful()) {
                    // The whole successful payment body is written to the log as JSON.
                    Log.w(TAG, "payment_response: \n" + new Gson().toJson(response.body()));
                    if (iPayment != null) iPayment.responseSuccessPayment(response.body());
                    if (iApiRequestBase != null) iApiRequestBase.onResponseSuccessTemplate(new Gson().toJson(response.body()));
                } else {
                    String str = null;
                    try {
                        Gson gson = new GsonBuilder().create();
                        String error = response.errorBody().string();
                        Log.w(TAG, error);
                        ErrorResponse mError = gson.fromJson(error, ErrorResponse.class);
                        str = mError.getNonFieldsErrors().get(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (str == null) str = response.message();
                    if (iPayment != null) iPayment.responseFailPayment(response.code(), str);
                    if (iApiRequestBase != null) iApiRequestBase.onResponseFailTemplate(response.code(), str);
                }
            }

            @Override
            public void onFailure(Call<PaymentResponse> call, Throwable t) {
                try {Log.w("Bad", t.getMessage());
                } catch (Exception e){e.printStackTrace();}
                if (iPayment != null) iPayment.responseFailPayment(1, context.getResources().getString(R.string.lost_internet));
                if (iApiRequestBase != null) iApiRequestBase.onResponseFailTemplate(1, context.getResources().getString(R.string.lost_internet));
            }
        });
    }

    /**
     * Fetches unpaid orders. The request filters travel in the request object; the empty-list case
     * is passed through unchanged to the listener.
     */
    public void setRequestUnPaidOrder(String loginToken, UnPaidOrderRequest unPaidOrderRequest) {
        if (iOrders != null) iOrders.onPrepareRequest();
        if (iApiRequestBase != null) iApiRequestBase.onPrepareRequestTemplate();

        Call<List<Order>> call = iApiRequest.getUnPaidOrder(loginToken, unPaidOrderRequest);
        call.enqueue(new Callback<List<Order>>() {
            @Override
            public void onResponse(Call<List<Order>> call, Response<List<Order>> response) {
                // This log line uses the payment tag text even though this is the orders request,
                // so filtering the log by that text also matches this call.
                Log.w(TAG, "payment_response: " + response.code() + " " + response.message());
                if (response.isSuccessful()) {
                    Log.w(TAG, "payment_response: \n" + new Gson().toJson(response.body()));
                    if (iOrders != null) iOrders.onResponseUnPaidOrdersSuccess(response.body());
                    if (iApiRequestBase != null) iApiRequestBase.onResponseSuccessTemplate(new Gson().toJson(response.body()));
                } else {
                    String str = null;
                    try {
                        Gson gson = new GsonBuilder().create();
                        String error = response.errorBody().string();
                        Log.w(TAG, error);
                        ErrorResponse mError = gson.fromJson(error, ErrorResponse.class);
                        str = mError.getNonFieldsErrors().get(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (str == null) str = response.message();
                    if (iOrders != null) iOrders.responseFail(response.code(), str);
                    if (iApiRequestBase != null) iApiRequestBase.onResponseFailTemplate(response.code(), str);
                }
            }

            @Override
            public void onFailure(Call<List<Order>> call, Throwable t) {
                try {Log.w("Bad", t.getMessage());
                } catch (Exception e){e.printStackTrace();}
                if (iOrders != null) iOrders.responseFail(1, context.getResources().getString(R.string.lost_internet));
                if (iApiRequestBase != null) iApiRequestBase.onResponseFailTemplate(1, context.getResources().getString(R.string.lost_internet));
            }
        });
    }

    /**
     * Fetches private-pay data for the logged-in user. It reports to the same payment listener and
     * failure callback as setRequestPaymentOrder.
     */
    public void setRequestPrivatePay(String loginToken) {
        if (iPayment != null) iPayment.onPrepareRequest();
        if (iApiRequestBase != null) iApiRequestBase.onPrepareRequestTemplate();

        Call<PrivatePayResponse> call = iApiRequest.getPrivatePay(loginToken);
        call.enqueue(new Callback<PrivatePayResponse>() {
            @Override
            public void onResponse(Call<PrivatePayResponse> call, Response<PrivatePayResponse> response) {
                Log.w(TAG, "payment_response: " + response.code() + " " + response.message());
                if (response.isSuccessful()) {
                    Log.w(TAG, "_payment_response: \n" + new Gson().toJson(response.body()));
                    if (iPayment != null) iPayment.responsePrivatePay(response.body());
                    if (iApiRequestBase != null) iApiRequestBase.onResponseSuccessTemplate(new Gson().toJson(response.body()));
                } else {
                    String str = null;
                    try {
                        Gson gson = new GsonBuilder().create();
                        String error = response.errorBody().string();
                        Log.w(TAG, error);
                        ErrorResponse mError = gson.fromJson(error, ErrorResponse.class);
                        str = mError.getNonFieldsErrors().get(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (str == null) str = response.message();
                    if (iPayment != null) iPayment.responseFailPayment(response.code(), str);
                    if (iApiRequestBase != null) iApiRequestBase.onResponseFailTemplate(response.code(), str);
                }
            }

            @Override
            public void onFailure(Call<PrivatePayResponse> call, Throwable t) {
                try {Log.w("Bad", t.getMessage());
                } catch (Exception e){e.printStackTrace();}
                if (iPayment != null) iPayment.responseFailPayment(1, context.getResources().getString(R.string.lost_internet));
                if (iApiRequestBase != null) iApiRequestBase.onResponseFailTemplate(1, context.getResources().getString(R.string.lost_internet));
            }
        });
    }

}
