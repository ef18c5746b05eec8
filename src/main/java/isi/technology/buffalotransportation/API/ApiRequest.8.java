package isi.technology.buffalotransportation.API;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import isi.technology.buffalotransportation.API.Interface.IApiRequestBase;
import isi.technology.buffalotransportation.API.Interface.IMileage;
import isi.technology.buffalotransportation.API.Interface.INotes;
import isi.technology.buffalotransportation.API.Interface.IOrderUpdateStatus;
import isi.technology.buffalotransportation.API.Interface.IOrders;
import isi.technology.buffalotransportation.API.Interface.IPersonalLogin;
import isi.technology.buffalotransportation.API.Interface.IRun;
import isi.technology.buffalotransportation.Model.Error.ErrorResponse;
import isi.technology.buffalotransportation.Model.Login.LoginRequest;
import isi.technology.buffalotransportation.Model.Login.LoginResponse;
import isi.technology.buffalotransportation.Model.Notes.NotesResponse;
import isi.technology.buffalotransportation.Model.Order.Order;
import isi.technology.buffalotransportation.Model.Order.OrderRequest;
import isi.technology.buffalotransportation.Model.Order.OrderResponse;
import isi.technology.buffalotransportation.Model.Order.RunLeg;
import isi.technology.buffalotransportation.Model.Order.RunLegRequest;
import isi.technology.buffalotransportation.Model.Vehicle.Mileage;
import isi.technology.buffalotransportation.R;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// Sends API requests and routes their results to listener interfaces.
public class ApiRequest {


    /**
     * Needed only to look up the lost-connection string when a call fails without any reply.
     */
    private Context context;
    /**
     * Replies and error bodies are logged under this tag, while transport failures are logged
     * under "Bad".
     */
    private String TAG = "ISI_API";
    private IApiRequest iApiRequest;
    private INotes iNotes;
    private IPersonalLogin iPersonalLogin;
    private IApiRequestBase iApiRequestBase;
    private IRun iRun;
    private IMileage iMileage;
    private IOrders iOrders;
    private IOrderUpdateStatus iOrderUpdateStatus;

    /* ADD MILEAGE*/
    public void setRequestAddMileage(String token, Mileage mileage) {

        // The feature listener is told before the shared template listener, and the same order
        // holds for every callback in this class; keep it if either one depends on the other's
        // state.
        if (iMileage != null)
            iMileage.onPrepareRequest();

        if (iApiRequestBase != null)
            iApiRequestBase.onPrepareRequestTemplate();

        // Retrofit runs the call in the background and delivers these callbacks later, so the
        // listener fields are read at delivery time, not at enqueue time.
        iApiRequest.addMileage(token, mileage).enqueue(new Callback<Mileage>() {
            @Override
            public void onResponse(Call<Mileage> call, Response<Mileage> response) {

                // Logs every reply, successful or not, before it is dispatched.
                Log.w(TAG, "add_mileage_api: " + response.code() + " " + response.message());

                if (response.isSuccessful()) {
                    if (iMileage != null)
                        iMileage.onAddMileageResponseSuccess(response.body());

                    if (iApiRequestBase != null)
                        iApiRequestBase.onResponseSuccessTemplate(new Gson().toJson(response.body()));

                } else {
                    String e_sms = null;
                    try {
                        Gson gson = new GsonBuilder().create();
                        // The error body can be read only once, so it is copied into a string that
                        // is then both logged and parsed.
                        String mError = response.errorBody().string();
                        Log.w(TAG, mError);
                        ErrorResponse error = gson.fromJson(mError, ErrorResponse.class);
                        // An empty non-field list makes get(0) throw; the catch swallows it and
                        // the reason phrase is used instead.
                        e_sms = error.getNonFieldsErrors().get(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The HTTP reason phrase is the fallback when the server sent no usable
                    // non-field error.
                    if (e_sms == null)
                        e_sms = response.message();

                    // Failures use the same callbacks as transport errors, with the real HTTP
                    // status in place of code 1.
                    if (iMileage != null)
                        iMileage.onResponseFail(response.code(), e_sms);

                    if (iApiRequestBase != null)
                        iApiRequestBase.onResponseFailTemplate(response.code(), e_sms);
                }
            }

            @Override
            public void onFailure(Call<Mileage> call, Throwable t) {
                try {
                    // getMessage() may return null, and Log rejects a null message, so the call is
                    // guarded to keep the failure callbacks reachable.
                    Log.w("Bad", t.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (iMileage != null)
                    iMileage.onResponseFail(1, context.getResources().getString(R.string.lost_internet));

                if (iApiRequestBase != null)
                    iApiRequestBase.onResponseFailTemplate(1, context.getResources().getString(R.string.lost_internet));
            }
        });
    }

    /* AVAILABLE ORDERS LIST */
    public void setRequestGetAvailableOrders(String token) {

        // Only this endpoint's listener and the shared one are notified, and either may be null.
        if (iOrders != null)
            iOrders.onPrepareRequest();

        if (iApiRequestBase != null)
            iApiRequestBase.onPrepareRequestTemplate();

        iApiRequest.getAvailableOrderList(token).enqueue(new Callback<OrderResponse>() {
            @Override
            public void onResponse(Call<OrderResponse> call, Response<OrderResponse> response) {

                Log.w(TAG, "available_order_api: " + response.code() + " " + response.message());

                if (response.isSuccessful()) {
                    if (iOrders != null)
                        iOrders.onResponseAvailableOrdersSuccess(response.body());

                    if (iApiRequestBase != null)
                        iApiRequestBase.onResponseSuccessTemplate(new Gson().toJson(response.body()));

                } else {

                    String e_sms = null;
                    try {
                        Gson gson = new GsonBuilder().create();
                        String mError = response.errorBody().string();
                        Log.w(TAG, mError);
                        ErrorResponse error = gson.fromJson(mError, ErrorResponse.class);
                        // Any failure here, whether an unreadable body, JSON that does not match
                        // or an empty list, leaves e_sms null and is recovered below.
                        e_sms = error.getNonFieldsErrors().get(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (e_sms == null)
                        e_sms = response.message();

                    // Order list failures go to responseFail, while the success path uses an
                    // on-prefixed callback.
                    if (iOrders != null)
                        iOrders.responseFail(response.code(), e_sms);

                    if (iApiRequestBase != null)
                        iApiRequestBase.onResponseFailTemplate(response.code(), e_sms);
                }
            }

            @Override
            public void onFailure(Call<OrderResponse> call, Throwable t) {

                try {
                    Log.w("Bad", t.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (iOrders != null)
                    iOrders.responseFail(1, context.getResources().getString(R.string.lost_internet));

                if (iApiRequestBase != null)
                    iApiRequestBase.onResponseFailTemplate(1, context.getResources().getString(R.string.lost_internet));
            }
        });
    }

    /* AVAILABLE ORDER REQUEST */

    public void setRequestAvailableOrder(String token, OrderRequest orderRequest) {

        if (iOrderUpdateStatus != null)
            iOrderUpdateStatus.onPrepareRequest();

        if (iApiRequestBase != null)
            iApiRequestBase.onPrepareRequestTemplate();

        // The accepted order is delivered to the status listener, not the orders list listener.
        iApiRequest.request_available_order(token, orderRequest).enqueue(new Callback<Order>() {
            @Override
            public void onResponse(Call<Order> call, Response<Order> response) {

                Log.w(TAG, "av_post_order_api: " + response.code() + " " + response.message());

                if (response.isSuccessful()) {
                    if (iOrderUpdateStatus != null)
                        iOrderUpdateStatus.onAvailableOrderSuccess(response.body());

                    if (iApiRequestBase != null)
                        iApiRequestBase.onResponseSuccessTemplate(new Gson().toJson(response.body()));
                } else {

                    String e_sms = null;
                    Gson gson = new GsonBuilder().create();
                    try {
                        String mError = response.errorBody().string();
                        Log.w(TAG, mError);
                        ErrorResponse error = gson.fromJson(mError, ErrorResponse.class);
                        // The emptiness check lets an empty list fall back to the reason phrase
                        // without going through the exception path.
                        if (!error.getNonFieldsErrors().isEmpty())
                            e_sms = error.getNonFieldsErrors().get(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (e_sms == null)
                        e_sms = response.message();

                    if (iOrderUpdateStatus != null)
                        iOrderUpdateStatus.responseFail(response.code(), e_sms);

                    if (iApiRequestBase != null)
                        iApiRequestBase.onResponseFailTemplate(response.code(), e_sms);
                }
            }

            @Override
            public void onFailure(Call<Order> call, Throwable t) {

                try {
                    Log.w("Bad", t.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (iOrderUpdateStatus != null)
                    iOrderUpdateStatus.responseFail(1, context.getResources().getString(R.string.lost_internet));

                if (iApiRequestBase != null)
                    iApiRequestBase.onResponseFailTemplate(1, context.getResources().getString(R.string.lost_internet));
            }
        });
    }

    /* PERSONAL NOTES */

    public void setRequestPersonalNotes(String token, Map<String, String> path) {

        // This request has no feature-specific prepare callback, only the shared one.
        if (iApiRequestBase != null)
            iApiRequestBase.onPrepareRequestTemplate();

        iApiRequest.getPersonalNotes(token, path).enqueue(new Callback<NotesResponse>() {
            @Override
            public void onResponse(Call<NotesResponse> call, Response<NotesResponse> response) {
                Log.w(TAG, "p_note_response: " + response.code() + " " + response.message());
                if (response.isSuccessful()) {
                    Gson g = new Gson();
                    // The body is serialized once for the log and again for the shared listener
                    // below.
                    Log.w(TAG, "p_note_response_json: \n" + g.toJson(response.body()));
                    if (iNotes != null)
                        iNotes.onResponsePersonalNotes(response.body());

                    if (iApiRequestBase != null)
                        iApiRequestBase.onResponseSuccessTemplate(new Gson().toJson(response.body()));
                } else {
                    String e_sms = null;
                    try {
                        Gson gson = new GsonBuilder().create();
                        String mError = response.errorBody().string();
                        Log.w(TAG, mError);
                        ErrorResponse error = gson.fromJson(mError, ErrorResponse.class);
                        e_sms = error.getNonFieldsErrors().get(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (e_sms == null)
                        e_sms = response.message();

                    if (iNotes != null)
                        iNotes.onNoteFail(response.code(), e_sms);

                    if (iApiRequestBase != null)
                        iApiRequestBase.onResponseFailTemplate(response.code(), e_sms);
                }
            }

            @Override
            public void onFailure(Call<NotesResponse> call, Throwable t) {
                try {
                    Log.w("Bad", t.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (iNotes != null)
                    iNotes.onNoteFail(1, context.getResources().getString(R.string.lost_internet));

                if (iApiRequestBase != null)
                    iApiRequestBase.onResponseFailTemplate(1, context.getResources().getString(R.string.lost_internet));
            }
        });
    }

    /* RUN LEGs */

    public void setRequestRunLegs(String token, Map<String, String> pats) {

        // Run legs have no prepare callback on iRun; only the shared listener is told a request is
        // starting.
        if (iApiRequestBase != null)
            iApiRequestBase.onPrepareRequestTemplate();

        // The query map is passed through unchanged as the request's parameters.
        iApiRequest.driver_run_legs(token, pats).enqueue(new Callback<List<RunLeg>>() {
            @Override
            public void onResponse(Call<List<RunLeg>> call, Response<List<RunLeg>> response) {
                Log.w(TAG, "run_legs_response: " + response.code() + " " + response.message());
                if (response.isSuccessful()) {
                    Gson g = new Gson();
                    Log.w(TAG, "run_legs_response_json: \n" + g.toJson(response.body()));
                    if (iRun != null)
                        iRun.onResponseRunLegsSuccess(response.body());

                    if (iApiRequestBase != null)
                        iApiRequestBase.onResponseSuccessTemplate(new Gson().toJson(response.body()));

                } else {
                    String e_sms = null;
                    try {
                        Gson gson = new GsonBuilder().create();
                        String mError = response.errorBody().string();
                        Log.w(TAG, mError);
                        ErrorResponse error = gson.fromJson(mError, ErrorResponse.class);
                        e_sms = error.getNonFieldsErrors().get(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (e_sms == null)
                        e_sms = response.message();

                    // Listing and accepting run legs share onRunLegFail, so the listener cannot
                    // tell from the callback which request failed.
                    if (iRun != null)
                        iRun.onRunLegFail(response.code(), e_sms);

                    if (iApiRequestBase != null)
                        iApiRequestBase.onResponseFailTemplate(response.code(), e_sms);
                }
            }

            @Override
            public void onFailure(Call<List<RunLeg>> call, Throwable t) {
                try {
                    Log.w("Bad", t.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (iRun != null)
                    iRun.onRunLegFail(1, context.getResources().getString(R.string.lost_internet));

                if (iApiRequestBase != null)
                    iApiRequestBase.onResponseFailTemplate(1, context.getResources().getString(R.string.lost_internet));
            }
        });
    }

    /* ACCEPT RUN LEGs */

    public void setRequestAcceptRunLeg(String token, RunLegRequest runLegRequest) {

        if (iApiRequestBase != null)
            iApiRequestBase.onPrepareRequestTemplate();

        // Uses the same iRun listener as the run-leg list, with a separate success callback for
        // the single accepted leg.
        iApiRequest.accept_run_leg(token, runLegRequest).enqueue(new Callback<RunLeg>() {
            @Override
            public void onResponse(Call<RunLeg> call, Response<RunLeg> response) {
                Log.w(TAG, "run_leg_response: " + response.code() + " " + response.message());
                if (response.isSuccessful()) {
                    Gson g = new Gson();
                    Log.w(TAG, "run_leg_response_json: \n" + g.toJson(response.body()));
                    if (iRun != null)
                        iRun.onResponseRunLegAcceptSuccess(response.body());

                    if (iApiRequestBase != null)
                        iApiRequestBase.onResponseSuccessTemplate(new Gson().toJson(response.body()));

                } else {
                    String e_sms = null;
                    try {
                        Gson gson = new GsonBuilder().create();
                        String mError = response.errorBody().string();
                        Log.w(TAG, mError);
                        ErrorResponse error = gson.fromJson(mError, ErrorResponse.class);
                        e_sms = error.getNonFieldsErrors().get(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (e_sms == null)
                        e_sms = response.message();

                    if (iRun != null)
                        iRun.onRunLegFail(response.code(), e_sms);

                    if (iApiRequestBase != null)
                        iApiRequestBase.onResponseFailTemplate(response.code(), e_sms);
                }
            }

            @Override
            public void onFailure(Call<RunLeg> call, Throwable t) {
                try {
                    Log.w("Bad", t.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (iRun != null)
                    iRun.onRunLegFail(1, context.getResources().getString(R.string.lost_internet));

                if (iApiRequestBase != null)
                    iApiRequestBase.onResponseFailTemplate(1, context.getResources().getString(R.string.lost_internet));
            }
        });
    }

    /* ATTENDANT LOGIN*/
    public void setAttendantLogin(LoginRequest loginRequestBody) {

        // Login sends no token; this is the only request here that does not take one.
        if (iPersonalLogin != null)
            iPersonalLogin.onPrepareRequest();

        if (iApiRequestBase != null)
            iApiRequestBase.onPrepareRequestTemplate();

        iApiRequest.attendant_login(loginRequestBody).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {

                Log.w(TAG, "login_att_response: " + response.code() + " " + response.message());

                if (response.isSuccessful()) {

                    Gson g = new Gson();
                    // Logs the full login response body as JSON.
                    Log.w(TAG, "response_login_json: \n" + g.toJson(response.body()));

                    if (iPersonalLogin != null)
                        iPersonalLogin.onRequestLoginSuccess(response.body());

                    if (iApiRequestBase != null)
                        iApiRequestBase.onResponseSuccessTemplate(new Gson().toJson(response.body()));

                } else {

                    // Starts null so a missing or unparseable error body falls through to the HTTP
                    // reason phrase below.
                    String nonFieldsErrors = null;
                    Gson gson = new GsonBuilder().create();
                    try {
                        String mError = response.errorBody().string();
                        Log.w(TAG, mError);
                        ErrorResponse error = gson.fromJson(mError, ErrorResponse.class);
                        if (!error.getNonFieldsErrors().isEmpty())
                            nonFieldsErrors = error.getNonFieldsErrors().get(0);
                        // Each non-empty list below overwrites the message, so the last one
                        // present wins: attendant over assistant over driver over non-field
                        // errors, and that message is what the common fail path below reports.
                        if (!error.getDriver().isEmpty()) {
                            // A driver error also triggers its own callback immediately, before
                            // the generic failure is reported.
                            nonFieldsErrors = error.getDriver().get(0);
                            if (iPersonalLogin != null)
                                iPersonalLogin.onRequestFailDriver(response.code(), nonFieldsErrors);
                        }
                        if (!error.getAssistant().isEmpty()) {
                            // An assistant error gets its own callback in the same way, and may
                            // overwrite a driver message set just above.
                            nonFieldsErrors = error.getAssistant().get(0);
                            if (iPersonalLogin != null)
                                iPersonalLogin.onRequestFailAssistant(response.code(), nonFieldsErrors);
                        }
                        // Attendant errors go through the same responseFail callback as the
                        // generic path rather than a dedicated one.
                        if (!error.getAttendant().isEmpty()) {
                            nonFieldsErrors = error.getAttendant().get(0);
                            if (iPersonalLogin != null)
                                iPersonalLogin.responseFail(response.code(), nonFieldsErrors);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Reached both when the body had no usable entry and when parsing threw, so
                    // listeners always get a non-null message unless the reason phrase itself is
                    // null.
                    if (nonFieldsErrors == null)
                        nonFieldsErrors = response.message();

                    // Runs for every failed login, including after a field-specific callback
                    // above, so the listener gets the generic failure as well.
                    if (iPersonalLogin != null)
                        iPersonalLogin.responseFail(response.code(), nonFieldsErrors);

                    if (iApiRequestBase != null)
                        iApiRequestBase.onResponseFailTemplate(response.code(), nonFieldsErrors);
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                try {
                    Log.w("Bad", t.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Network failures during login reach only the generic responseFail, never the
                // role-specific callbacks.
                if (iPersonalLogin != null)
                    iPersonalLogin.responseFail(1, context.getResources().getString(R.string.lost_internet));

                if (iApiRequestBase != null)
                    iApiRequestBase.onResponseFailTemplate(1, context.getResources().getString(R.string.lost_internet));
            }
        });
    }

}
