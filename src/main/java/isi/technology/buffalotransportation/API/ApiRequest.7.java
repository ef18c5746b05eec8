package isi.technology.buffalotransportation.API;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import isi.technology.buffalotransportation.API.Interface.IApiRequestBase;
import isi.technology.buffalotransportation.API.Interface.IMaintenance;
import isi.technology.buffalotransportation.API.Interface.IOrders;
import isi.technology.buffalotransportation.API.Interface.IPassword;
import isi.technology.buffalotransportation.Model.Error.ErrorResponse;
import isi.technology.buffalotransportation.Model.Maintenance.Maintenance;
import isi.technology.buffalotransportation.Model.Maintenance.MaintenanceResponse;
import isi.technology.buffalotransportation.Model.Password.NewPasswordRequest;
import isi.technology.buffalotransportation.Model.Route.RouteRequest;
import isi.technology.buffalotransportation.R;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Wraps the Retrofit calls and reports each outcome to up to two listeners: a feature listener
 * (iPassword, iOrders or iMaintenance) and the generic iApiRequestBase. Every listener is optional
 * and null-checked, so a screen can register only the one it needs.
 */
public class ApiRequest {
    private String TAG = "ISI_API";

    private IApiRequestBase iApiRequestBase;
    private IOrders iOrders;
    private IPassword iPassword;
    private IMaintenance iMaintenance;

    private Context context;

    private IApiRequest iApiRequest;


    public void setRequestRecoveryCode(NewPasswordRequest newPasswordRequest){
        // Both "prepare" callbacks run before the call is enqueued, so a listener can show
        // progress before any response callback can arrive.
        if (iPassword != null) iPassword.onPrepareRequest();
        if (iApiRequestBase != null) iApiRequestBase.onPrepareRequestTemplate();

        Call<Void> call = iApiRequest.create_recovery_code(newPasswordRequest);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // This logs only the status line. The error body is logged separately below,
                // because it can be read just once.
                Log.w(TAG, "recovery_response: "+response.code()+" "+response.message());
                String message = null;

                if (response.isSuccessful()){
                    if (iPassword != null) iPassword.onResponseRecoveryCodeSuccess();
                    // The body type is Void, so the body is null here and Gson serialises it as
                    // the text "null". The base listener gets that string, not an object.
                    if (iApiRequestBase != null) iApiRequestBase.onResponseSuccessTemplate(new Gson().toJson(response.body()));
                }else {
                    try {
                        Gson gson = new GsonBuilder()
                                .create();

                        // The error body stream can be consumed only once. It is kept in a local
                        // so the same text can be both logged and parsed.
                        String erroBodyTemp = response.errorBody().string();
                        Log.w(TAG, erroBodyTemp);

                        // Any failure here leaves message null: an unreadable body, non-JSON text,
                        // a missing non-field error list, or a null parse result. The exception is
                        // only printed, and the HTTP reason phrase is used below instead.
                        ErrorResponse errorResponse = gson.fromJson(erroBodyTemp, ErrorResponse.class);
                        // Only the first non-field error is shown to the user. An empty list keeps
                        // message null, so the fallback applies.
                        if (!errorResponse.getNonFieldsErrors().isEmpty()){
                            message = errorResponse.getNonFieldsErrors().get(0);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The fallback guarantees listeners a message even when the server sends no
                    // parsable error. For example, a 400 with an HTML body gives the reason phrase
                    // from the status line.
                    if (message == null) message = response.message();

                    // The feature listener is notified before the base listener, as on the success
                    // path.
                    if (iPassword != null) iPassword.onResponseFail(response.code(), message);
                    if (iApiRequestBase != null) iApiRequestBase.onResponseFailTemplate(response.code(), message);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // t.getMessage() can be null, and logging a null message can throw. The try keeps
                // that from skipping the listener notifications below.
                try {
                    Log.w("Bad", t.getMessage());
                } catch (Exception innerE) {
                    innerE.printStackTrace();
                }

                // Code 1 is not an HTTP status, so listeners can tell a transport failure from a
                // server reply. A timeout or a dropped connection both arrive here with the
                // lost_internet text.
                if (iPassword != null) iPassword.onResponseFail(1, context.getResources().getString(R.string.lost_internet));
                if (iApiRequestBase != null)
                    iApiRequestBase.onResponseFailTemplate(1, context.getResources().getString(R.string.lost_internet));
            }
        });
    }

    /**
     * Same flow as setRequestRecoveryCode; only the endpoint and the success callback differ.
     */
    public void setRequestResetPassword(NewPasswordRequest newPasswordRequest){
        if (iPassword != null) iPassword.onPrepareRequest();
        if (iApiRequestBase != null) iApiRequestBase.onPrepareRequestTemplate();

        // The request object is sent as built by the caller. No fields are checked here.
        Call<Void> call = iApiRequest.reset_password(newPasswordRequest);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                Log.w(TAG, "reset_pass_response: "+response.code()+" "+response.message());
                String message = null;

                if (response.isSuccessful()){
                    if (iPassword != null) iPassword.onResponseResetPasswordSuccess();
                    if (iApiRequestBase != null) iApiRequestBase.onResponseSuccessTemplate(new Gson().toJson(response.body()));
                }else {
                    try {
                        Gson gson = new GsonBuilder()
                                .create();

                        String erroBodyTemp = response.errorBody().string();
                        Log.w(TAG, erroBodyTemp);

                        ErrorResponse errorResponse = gson.fromJson(erroBodyTemp, ErrorResponse.class);
                        if (!errorResponse.getNonFieldsErrors().isEmpty()){
                            message = errorResponse.getNonFieldsErrors().get(0);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (message == null) message = response.message();

                    if (iPassword != null) iPassword.onResponseFail(response.code(), message);
                    if (iApiRequestBase != null) iApiRequestBase.onResponseFailTemplate(response.code(), message);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                try {
                    Log.w("Bad", t.getMessage());
                } catch (Exception innerE) {
                    innerE.printStackTrace();
                }

                if (iPassword != null) iPassword.onResponseFail(1, context.getResources().getString(R.string.lost_internet));
                if (iApiRequestBase != null)
                    iApiRequestBase.onResponseFailTemplate(1, context.getResources().getString(R.string.lost_internet));
            }
        });
    }


    /**
     * The token is handed straight to the endpoint. Whatever prefix or format the server expects
     * must already be part of it.
     */
    public void setRequestChangePassword(String token, NewPasswordRequest newPasswordRequest){
        if (iPassword != null) iPassword.onPrepareRequest();
        if (iApiRequestBase != null) iApiRequestBase.onPrepareRequestTemplate();

        Call<Void> call = iApiRequest.change_own_password(token, newPasswordRequest);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                Log.w(TAG, "change_pass_response: "+response.code()+" "+response.message());
                String message = null;

                if (response.isSuccessful()){
                    if (iPassword != null) iPassword.onResponseChangePasswordSuccess();
                    if (iApiRequestBase != null) iApiRequestBase.onResponseSuccessTemplate(new Gson().toJson(response.body()));
                }else {
                    try {
                        Gson gson = new GsonBuilder()
                                .create();

                        String erroBodyTemp = response.errorBody().string();
                        Log.w(TAG, erroBodyTemp);

                        ErrorResponse errorResponse = gson.fromJson(erroBodyTemp, ErrorResponse.class);
                        if (!errorResponse.getNonFieldsErrors().isEmpty()){
                            message = errorResponse.getNonFieldsErrors().get(0);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (message == null) message = response.message();

                    if (iPassword != null) iPassword.onResponseFail(response.code(), message);
                    if (iApiRequestBase != null) iApiRequestBase.onResponseFailTemplate(response.code(), message);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                try {
                    Log.w("Bad", t.getMessage());
                } catch (Exception innerE) {
                    innerE.printStackTrace();
                }

                if (iPassword != null) iPassword.onResponseFail(1, context.getResources().getString(R.string.lost_internet));
                if (iApiRequestBase != null)
                    iApiRequestBase.onResponseFailTemplate(1, context.getResources().getString(R.string.lost_internet));
            }
        });
    }


    /**
     * This uses the orders listener, whose fail callback is responseFail rather than
     * onResponseFail. The body is Void, so on success the listener receives no order data from
     * this call.
     */
    public void setRequestTodayOrders(String token, RouteRequest routeRequest){
        if (iOrders != null) iOrders.onPrepareRequest();
        if (iApiRequestBase != null) iApiRequestBase.onPrepareRequestTemplate();

        Call<Void> call = iApiRequest.today_orders(token, routeRequest);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                Log.w(TAG, "today_orders_response: "+response.code()+" "+response.message());
                String message = null;

                if (response.isSuccessful()){
                    if (iOrders != null) iOrders.onResponseTodayOrdersSuccess();
                    if (iApiRequestBase != null) iApiRequestBase.onResponseSuccessTemplate(new Gson().toJson(response.body()));
                }else {
                    // The Gson instance is built outside the try here. Errors from reading or
                    // parsing still fall back to the reason phrase.
                    Gson gson = new GsonBuilder().create();
                    try {
                        String erroBodyTemp = response.errorBody().string();
                        Log.w(TAG, erroBodyTemp);

                        ErrorResponse errorResponse = gson.fromJson(erroBodyTemp, ErrorResponse.class);
                        if (!errorResponse.getNonFieldsErrors().isEmpty()){
                            message = errorResponse.getNonFieldsErrors().get(0);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (message == null) message = response.message();

                    // A failure goes to iOrders.responseFail with the HTTP status code, or with 1
                    // from onFailure.
                    if (iOrders != null) iOrders.responseFail(response.code(), message);
                    if (iApiRequestBase != null) iApiRequestBase.onResponseFailTemplate(response.code(), message);

                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                try {
                    Log.w("Bad", t.getMessage());
                } catch (Exception innerE) {
                    innerE.printStackTrace();
                }

                if (iOrders != null) iOrders.responseFail(1, context.getResources().getString(R.string.lost_internet));
                if (iApiRequestBase != null)
                    iApiRequestBase.onResponseFailTemplate(1, context.getResources().getString(R.string.lost_internet));
            }
        });


    }
    //Retrieve Maintenance data from backend
    public void setRequestGetMaintenance(String token, Map<String,String> params){

        if (iMaintenance != null) iMaintenance.onPrepareRequest();
        if (iApiRequestBase != null) iApiRequestBase.onPrepareRequestTemplate();

        Call<MaintenanceResponse> call = iApiRequest.getMaintenanceItems(token, params);
        call.enqueue(new Callback<MaintenanceResponse>() {
            @Override
            public void onResponse(Call<MaintenanceResponse> call, Response<MaintenanceResponse> response) {
                Log.w(TAG, "maintenance_api: "+response.code()+" "+response.message());
                String message = null;

                if (response.isSuccessful()){
                    // The parsed MaintenanceResponse is passed as is and may be null on a
                    // successful but empty reply. The listener must handle that.
                    if (iMaintenance != null) iMaintenance.onResponseMaintenanceSuccess(response.body());
                    if (iApiRequestBase != null) iApiRequestBase.onResponseSuccessTemplate(new Gson().toJson(response.body()));
                }else {
                    try {
                        Gson gson = new GsonBuilder()
                                .create();

                        String errorBodyTemp = response.errorBody().string();
                        Log.w(TAG, errorBodyTemp);

                        ErrorResponse errorResponse = gson.fromJson(errorBodyTemp, ErrorResponse.class);
                        // There is no empty check before get(0). An empty error list throws, the
                        // exception is caught below, and message stays null, so the reason phrase
                        // is used.
                        message = errorResponse.getNonFieldsErrors().get(0);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (message == null) message = response.message();

                    if (iMaintenance != null) iMaintenance.onResponseFail(response.code(), message);
                    if (iApiRequestBase != null) iApiRequestBase.onResponseFailTemplate(response.code(), message);
                }
            }

            @Override
            public void onFailure(Call<MaintenanceResponse> call, Throwable t) {
                try {
                    Log.w("Bad", t.getMessage());
                } catch (Exception innerE) {
                    innerE.printStackTrace();
                }

                if (iMaintenance != null) iMaintenance.onResponseFail(1, context.getResources().getString(R.string.lost_internet));
                if (iApiRequestBase != null)
                    iApiRequestBase.onResponseFailTemplate(1, context.getResources().getString(R.string.lost_internet));
            }
        });
    }
    //Retrieve Maintenance Ticket History from backend
    public void setRequestGetMaintenanceTickets(String token, Map<String,String> params){

        if (iMaintenance != null) iMaintenance.onPrepareRequest();
        if (iApiRequestBase != null) iApiRequestBase.onPrepareRequestTemplate();

        // This shares MaintenanceResponse with setRequestGetMaintenance but reports through
        // onResponseMaintenanceTicketsSuccess. A listener can therefore tell the two replies apart
        // only by which callback fires.
        Call<MaintenanceResponse> call = iApiRequest.getMaintenanceTickets(token, params);
        call.enqueue(new Callback<MaintenanceResponse>() {
            @Override
            public void onResponse(Call<MaintenanceResponse> call, Response<MaintenanceResponse> response) {
                Log.w(TAG, "tickets_api: "+response.code()+" "+response.message());
                String message = null;

                if (response.isSuccessful()){
                    if (iMaintenance != null) iMaintenance.onResponseMaintenanceTicketsSuccess(response.body());
                    if (iApiRequestBase != null) iApiRequestBase.onResponseSuccessTemplate(new Gson().toJson(response.body()));
                }else {
                    try {
                        Gson gson = new GsonBuilder()
                                .create();

                        String errorBodyTemp = response.errorBody().string();
                        Log.w(TAG, errorBodyTemp);

                        ErrorResponse errorResponse = gson.fromJson(errorBodyTemp, ErrorResponse.class);
                        // As in the maintenance list request, an empty or missing error list ends
                        // in the catch and falls back to response.message().
                        message = errorResponse.getNonFieldsErrors().get(0);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (message == null) message = response.message();

                    if (iMaintenance != null) iMaintenance.onResponseFail(response.code(), message);
                    if (iApiRequestBase != null) iApiRequestBase.onResponseFailTemplate(response.code(), message);
                }
            }

            @Override
            public void onFailure(Call<MaintenanceResponse> call, Throwable t) {
                try {
                    Log.w("Bad", t.getMessage());
                } catch (Exception innerE) {
                    innerE.printStackTrace();
                }

                if (iMaintenance != null) iMaintenance.onResponseFail(1, context.getResources().getString(R.string.lost_internet));
                if (iApiRequestBase != null)
                    iApiRequestBase.onResponseFailTemplate(1, context.getResources().getString(R.string.lost_internet));
            }
        });
    }
    //Post Maintenance to backend
    public void setRequestAddMaintenanceTicket(String token, List<Maintenance> maintenance){

        if (iMaintenance != null) iMaintenance.onPrepareRequest();
        if (iApiRequestBase != null) iApiRequestBase.onPrepareRequestTemplate();

        // The list is serialised when the call executes. Changing it after this line but before
        // sending can change what is posted.
        Call<List<Maintenance>> call = iApiRequest.addMaintenanceTickets(token, maintenance);
        call.enqueue(new Callback<List<Maintenance>>() {
            @Override
            public void onResponse(Call<List<Maintenance>> call, Response<List<Maintenance>> response) {
                Log.w(TAG, "add_ticket_api: "+response.code()+" "+response.message());
                String message = null;

                if (response.isSuccessful()){
                    // Both listeners receive the reply, the feature listener as objects and the
                    // base listener as JSON text.
                    if (iMaintenance != null) iMaintenance.onResponseAddMaintenanceTicketSuccess(response.body());
                    if (iApiRequestBase != null) iApiRequestBase.onResponseSuccessTemplate(new Gson().toJson(response.body()));
                }else {
                    try {
                        Gson gson = new GsonBuilder()
                                .create();

                        String errorBodyTemp = response.errorBody().string();
                        Log.w(TAG, errorBodyTemp);

                        ErrorResponse errorResponse = gson.fromJson(errorBodyTemp, ErrorResponse.class);
                        message = errorResponse.getNonFieldsErrors().get(0);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (message == null) message = response.message();

                    if (iMaintenance != null) iMaintenance.onResponseFail(response.code(), message);
                    if (iApiRequestBase != null) iApiRequestBase.onResponseFailTemplate(response.code(), message);
                }
            }

            @Override
            public void onFailure(Call<List<Maintenance>> call, Throwable t) {
                try {
                    Log.w("Bad", t.getMessage());
                } catch (Exception innerE) {
                    innerE.printStackTrace();
                }

                // As in the other requests, code 1 marks a transport failure, with the
                // lost_internet string as the message.
                if (iMaintenance != null) iMaintenance.onResponseFail(1, context.getResources().getString(R.string.lost_internet));
                if (iApiRequestBase != null)
                    iApiRequestBase.onResponseFailTemplate(1, context.getResources().getString(R.string.lost_internet));
            }
        });
    }


}
