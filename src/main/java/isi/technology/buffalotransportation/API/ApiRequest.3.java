package isi.technology.buffalotransportation.API;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import isi.technology.buffalotransportation.API.Interface.IApiRequestBase;
import isi.technology.buffalotransportation.API.Interface.IBreaks;
import isi.technology.buffalotransportation.API.Interface.IDriverProfile;
import isi.technology.buffalotransportation.API.Interface.INextPoint;
import isi.technology.buffalotransportation.API.Interface.IOrders;
import isi.technology.buffalotransportation.API.Interface.IVehicle;
import isi.technology.buffalotransportation.API.Interface.IVehicleToHome;
import isi.technology.buffalotransportation.Model.Break.BreakResponse;
import isi.technology.buffalotransportation.Model.Error.ErrorResponse;
import isi.technology.buffalotransportation.Model.NextPoint.NextPoint;
import isi.technology.buffalotransportation.Model.Order.Order;
import isi.technology.buffalotransportation.Model.Order.OrderResponse;
import isi.technology.buffalotransportation.Model.Profile.UserProfile;
import isi.technology.buffalotransportation.Model.Vehicle.Vehicle;
import isi.technology.buffalotransportation.R;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends requests for driver profile, vehicle, orders, next point, vehicle-to-home and breaks,
 * and routes each response or failure to the registered listeners.
 */
public class ApiRequest {

    private Context context;
    private IApiRequest iApiRequest;
    private IDriverProfile iDriverProfile;
    private IVehicle iVehicle;
    private IOrders iOrders;
    private INextPoint iNextPoint;
    private IVehicleToHome iVehicleToHome;
    private IBreaks iBreaks;

    /**
     * Optional listener told about every request in this class, whatever its type, through the
     * template callbacks. Success bodies reach it as JSON strings.
     */
    private IApiRequestBase iApiRequestBase;

    /**
     * This tag is used for response logs; transport failures are logged under "Bad" instead.
     */
    private String TAG = "ISI_API";

    /**
     * Loads the driver profile for user_id. The profile listener and the base listener each get
     * one prepare call, then exactly one success or one fail call. Both listeners are optional.
     */
    public void setRequestDriverProfile(String access_token, String user_id) {

        // The specific listener is called before the base template listener, here and in every
        // callback below.
        if(iDriverProfile != null)
            iDriverProfile.onPrepareRequest();
        if(iApiRequestBase != null)
            iApiRequestBase.onPrepareRequestTemplate();

        // iApiRequest has no null check, so it must be set before any request method is called.
        iApiRequest.getUserProfileByID(access_token, user_id)
                .enqueue(new Callback<UserProfile>() {
            @Override
            public void onResponse(Call<UserProfile> call, Response<UserProfile> response) {

                Log.w(TAG, "profile_response: " + response.code() + " " + response.message());

                if(response.isSuccessful()) {
                    // The JSON is logged before it is handed to the listeners; the base listener
                    // gets a separate serialization of the same body.
                    Log.w(TAG, "profile_json: " + "\n" + new Gson().toJson(response.body()));
                    if(iDriverProfile != null)
                        iDriverProfile.responseSuccess(response.body());
                    if(iApiRequestBase != null)
                        iApiRequestBase.onResponseSuccessTemplate(new Gson().toJson(response.body()));
                } else {
                    String _message = null;
                    try {
                        Gson gson = new GsonBuilder().create();
                        // errorBody().string() can only be read once, so the raw text is kept in
                        // _error and reused for logging and parsing.
                        String _error = response.errorBody().string();
                        Log.w(TAG, _error);
                        ErrorResponse errorResponse = gson.fromJson(_error, ErrorResponse.class);
                        // This throws and falls through to the catch when the body is not JSON,
                        // when the parsed object is null, or when the non-field error list is null
                        // or empty; _message then stays null.
                        _message =  errorResponse.getNonFieldsErrors().get(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // When no non-field error could be taken from the body, the listeners get the
                    // HTTP status text instead.
                    if(_message==null)
                        _message = response.message();

                    if(iDriverProfile != null)
                        iDriverProfile.responseFail(response.code(), _message);
                    if(iApiRequestBase != null)
                        iApiRequestBase.onResponseFailTemplate(response.code(), _message);
                }
            }

            @Override
            public void onFailure(Call<UserProfile> call, Throwable t) {
                try {
                    // t.getMessage() can be null, and Log.w may reject a null message, so the call
                    // is guarded and a failure here never stops the listeners from being notified.
                    Log.w("Bad", t.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Code 1 cannot be an HTTP status, so listeners can tell a transport failure (no
                // connection, timeout) from a server error reply.
                if(iDriverProfile != null)
                    iDriverProfile.responseFail(1, context.getResources().getString(R.string.lost_internet));
                if(iApiRequestBase != null)
                    iApiRequestBase.onResponseFailTemplate(1, context.getResources().getString(R.string.lost_internet));
            }
        });
    }

    /**
     * Loads a vehicle by id. Unlike the profile request, only the base listener gets a prepare
     * call; iVehicle is told only the outcome.
     */
    public void setRequestVehicle(String access_token, String vehicle_id) {

        if(iApiRequestBase != null)
            iApiRequestBase.onPrepareRequestTemplate();

        iApiRequest.getVehicleByID(access_token, vehicle_id)
                .enqueue(new Callback<Vehicle>() {
            @Override
            public void onResponse(Call<Vehicle> call, Response<Vehicle> response) {

                Log.w(TAG, "vehicle_response:" + response.code() + " " + response.message());

                if(response.isSuccessful()) {
                    if(iVehicle != null)
                        iVehicle.responseSuccess(response.body());
                    if(iApiRequestBase != null)
                        iApiRequestBase.onResponseSuccessTemplate(new Gson().toJson(response.body()));
                } else {
                    String _message = null;
                    try {
                        Gson gson = new GsonBuilder().create();
                        String _error = response.errorBody().string();
                        Log.w(TAG, _error);
                        ErrorResponse errorResponse = gson.fromJson(_error, ErrorResponse.class);
                        _message =  errorResponse.getNonFieldsErrors().get(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if(_message==null)
                        _message = response.message();

                    if(iVehicle != null)
                        iVehicle.responseFail(response.code(), _message);
                    if(iApiRequestBase != null)
                        iApiRequestBase.onResponseFailTemplate(response.code(), _message);
                }
            }

            @Override
            public void onFailure(Call<Vehicle> call, Throwable t) {
                try {
                    Log.w("Bad", t.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(iVehicle != null)
                    iVehicle.responseFail(1, context.getResources().getString(R.string.lost_internet));
                if(iApiRequestBase != null)
                    iApiRequestBase.onResponseFailTemplate(1, context.getResources().getString(R.string.lost_internet));
            }
        });
    }

    /**
     * Loads active orders. The map is passed to getActiveOrderList as is, and the success body is
     * a plain List of Order.
     */
    public void setRequestGetActiveOrders(String access_token, Map<String, Integer> orders) {
        if(iOrders != null)
            iOrders.onPrepareRequest();
        if(iApiRequestBase != null)
            iApiRequestBase.onPrepareRequestTemplate();
        iApiRequest.getActiveOrderList(access_token, orders).enqueue(new Callback<List<Order>>() {
            @Override
            public void onResponse(Call<List<Order>> call, Response<List<Order>> response) {

                Log.w(TAG, "active_orders_api: " + response.code() + " " + response.message());

                if(response.isSuccessful()) {
                    if(iOrders != null)
                        iOrders.onResponseActiveOrdersSuccess(response.body());
                    if(iApiRequestBase != null)
                        iApiRequestBase.onResponseSuccessTemplate(new Gson().toJson(response.body()));
                } else {
                    String _message = null;
                    try {
                        Gson gson = new GsonBuilder().create();
                        String _error = response.errorBody().string();
                        Log.w(TAG, _error);
                        ErrorResponse errorResponse = gson.fromJson(_error, ErrorResponse.class);
                        _message =  errorResponse.getNonFieldsErrors().get(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if(_message==null)
                        _message = response.message();

                    if(iOrders != null)
                        iOrders.responseFail(response.code(), _message);
                    if(iApiRequestBase != null)
                        iApiRequestBase.onResponseFailTemplate(response.code(), _message);
                }
            }

            @Override
            public void onFailure(Call<List<Order>> call, Throwable t) {
                try {
                    Log.w("Bad", t.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(iOrders != null)
                    iOrders.responseFail(1, context.getResources().getString(R.string.lost_internet));
                if(iApiRequestBase != null)
                    iApiRequestBase.onResponseFailTemplate(1, context.getResources().getString(R.string.lost_internet));
            }
        });
    }
    
    /**
     * Loads order history with the same listener as active orders. Success goes to
     * onResponseHistoryOrdersSuccess with an OrderResponse body, while failures share responseFail
     * with the active-orders request.
     */
    public void setRequestGetHistoryOrders(String access_token, Map<String, Integer> orders) {
        if(iOrders != null)
            iOrders.onPrepareRequest();
        if(iApiRequestBase != null)
            iApiRequestBase.onPrepareRequestTemplate();
        iApiRequest.getHistoryOrderList(access_token, orders).enqueue(new Callback<OrderResponse>() {
            @Override
            public void onResponse(Call<OrderResponse> call, Response<OrderResponse> response) {

                Log.w(TAG, "history_orders_api: " + response.code() + " " + response.message());

                if(response.isSuccessful()) {
                    if(iOrders != null)
                        iOrders.onResponseHistoryOrdersSuccess(response.body());
                    if(iApiRequestBase != null)
                        iApiRequestBase.onResponseSuccessTemplate(new Gson().toJson(response.body()));
                } else {
                    String _message = null;
                    try {
                        Gson gson = new GsonBuilder().create();
                        String _error = response.errorBody().string();
                        Log.w(TAG, _error);
                        ErrorResponse errorResponse = gson.fromJson(_error, ErrorResponse.class);
                        _message =  errorResponse.getNonFieldsErrors().get(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if(_message==null)
                        _message = response.message();

                    if(iOrders != null)
                        iOrders.responseFail(response.code(), _message);
                    if(iApiRequestBase != null)
                        iApiRequestBase.onResponseFailTemplate(response.code(), _message);
                }
            }

            @Override
            public void onFailure(Call<OrderResponse> call, Throwable t) {
                try {
                    Log.w("Bad", t.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(iOrders != null)
                    iOrders.responseFail(1, context.getResources().getString(R.string.lost_internet));
                if(iApiRequestBase != null)
                    iApiRequestBase.onResponseFailTemplate(1, context.getResources().getString(R.string.lost_internet));
            }
        });
    }

    /**
     * Sends the vehicle home. No access token is passed, and the response has no body;
     * iVehicleToHome gets a success call with no arguments.
     */
    public void setRequestVehicleToHome(String vehicle_home_id) {

        if(iApiRequestBase != null)
            iApiRequestBase.onPrepareRequestTemplate();

        iApiRequest.vehicleToHome(vehicle_home_id).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {

                Log.w(TAG, "vehicle_home_response: " + response.code() + " " + response.message());

                if(response.isSuccessful()) {
                    if(iVehicleToHome != null)
                        iVehicleToHome.responseSuccess();
                    // A Void response has a null body, so the base listener gets Gson's
                    // serialization of null here.
                    if(iApiRequestBase != null)
                        iApiRequestBase.onResponseSuccessTemplate(new Gson().toJson(response.body()));
                } else {
                    String _message = null;
                    try {
                        Gson gson = new GsonBuilder().create();
                        String _error = response.errorBody().string();
                        Log.w(TAG, _error);
                        ErrorResponse errorResponse = gson.fromJson(_error, ErrorResponse.class);
                        _message =  errorResponse.getNonFieldsErrors().get(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if(_message==null)
                        _message = response.message();

                    if(iVehicleToHome != null)
                        iVehicleToHome.responseFail(response.code(), _message);
                    if(iApiRequestBase != null)
                        iApiRequestBase.onResponseFailTemplate(response.code(), _message);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                try {
                    Log.w("Bad", t.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(iVehicleToHome != null)
                    iVehicleToHome.responseFail(1, context.getResources().getString(R.string.lost_internet));
                if(iApiRequestBase != null)
                    iApiRequestBase.onResponseFailTemplate(1, context.getResources().getString(R.string.lost_internet));
            }
        });
    }

    /**
     * Loads one break by breakID. Failures go to onBreakFail, not responseFail.
     */
    public void requestGetBreak(String access_token, int breakID) {

        if(iApiRequestBase != null)
            iApiRequestBase.onPrepareRequestTemplate();

        iApiRequest.getBreak(access_token, breakID)
                .enqueue(new Callback<BreakResponse>() {
                    @Override
                    public void onResponse(Call<BreakResponse> call, Response<BreakResponse> response) {

                        Log.w(TAG, "breaks_response: " + response.code() + " " + response.message());

                        if(response.isSuccessful()) {
                            if(iBreaks != null)
                                iBreaks.onGetBreakSuccess(response.body());
                            if(iApiRequestBase != null)
                                iApiRequestBase.onResponseSuccessTemplate(new Gson().toJson(response.body()));
                        } else {
                            String _message = null;
                            try {
                                Gson gson = new GsonBuilder().create();
                                String _error = response.errorBody().string();
                                Log.w(TAG, _error);
                                ErrorResponse errorResponse = gson.fromJson(_error, ErrorResponse.class);
                                _message =  errorResponse.getNonFieldsErrors().get(0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if(_message==null)
                                _message = response.message();

                            if(iBreaks != null)
                                iBreaks.onBreakFail(response.code(), _message);
                            if(iApiRequestBase != null)
                                iApiRequestBase.onResponseFailTemplate(response.code(), _message);
                        }
                    }

                    @Override
                    public void onFailure(Call<BreakResponse> call, Throwable t) {
                        try {
                            Log.w("Bad", t.getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if(iBreaks != null)
                            iBreaks.onBreakFail(1, context.getResources().getString(R.string.lost_internet));
                        if(iApiRequestBase != null)
                            iApiRequestBase.onResponseFailTemplate(1, context.getResources().getString(R.string.lost_internet));
                    }

                });
    }

    /**
     * Requests the next point for id without an access token. Both the next-point listener and the
     * base listener get a prepare call.
     */
    public void setRequestNextPoint(String id) {

        if(iNextPoint != null)
            iNextPoint.onPrepareRequest();

        if(iApiRequestBase != null)
            iApiRequestBase.onPrepareRequestTemplate();

        iApiRequest.getNextPoint(id).enqueue(new Callback<NextPoint>() {

            @Override
            public void onResponse(Call<NextPoint> call, Response<NextPoint> response) {

                Log.w(TAG, "next_point_response: " + response.code() + " " + response.message());

                if(response.isSuccessful()) {
                    // The JSON is logged so each next-point result can be traced in logcat under
                    // ISI_API.
                    Log.w(TAG, "next_point_json: " + "\n" + new Gson().toJson(response.body()));
                    if(iNextPoint != null)
                        iNextPoint.responseSuccess(response.body());
                    if(iApiRequestBase != null)
                        iApiRequestBase.onResponseSuccessTemplate(new Gson().toJson(response.body()));
                } else {
                    String _message = null;
                    try {
                        Gson gson = new GsonBuilder().create();
                        String _error = response.errorBody().string();
                        Log.w(TAG, _error);
                        ErrorResponse errorResponse = gson.fromJson(_error, ErrorResponse.class);
                        // Only the next-point request null-checks the parsed error body and also
                        // passes the whole ErrorResponse to its listener through responseError,
                        // before the code and message go out through responseFail.
                        if(errorResponse != null) {
                            _message = errorResponse.getNonFieldsErrors().get(0);
                            if(iNextPoint != null)
                                iNextPoint.responseError(errorResponse);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if(_message==null)
                            _message = response.message();

                        if(iNextPoint != null)
                            iNextPoint.responseFail(response.code(), _message);
                        if(iApiRequestBase != null)
                            iApiRequestBase.onResponseFailTemplate(response.code(), _message);
                    }
                }
            }

            @Override
            public void onFailure(Call<NextPoint> call, Throwable t) {
                try {
                    Log.w("Bad", t.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(iNextPoint != null)
                    iNextPoint.responseFail(1, context.getResources().getString(R.string.lost_internet));
                if(iApiRequestBase != null)
                    iApiRequestBase.onResponseFailTemplate(1, context.getResources().getString(R.string.lost_internet));
            }
        });
    }

}
