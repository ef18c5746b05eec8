package isi.technology.buffalotransportation.API;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import isi.technology.buffalotransportation.API.Interface.IApiRequestBase;
import isi.technology.buffalotransportation.API.Interface.ILogoutPersonal;
import isi.technology.buffalotransportation.API.Interface.IOdometer;
import isi.technology.buffalotransportation.API.Interface.IOrderUpdateStatus;
import isi.technology.buffalotransportation.API.Interface.IOrders;
import isi.technology.buffalotransportation.API.Interface.IPersonalLogin;
import isi.technology.buffalotransportation.Model.Error.ErrorResponse;
import isi.technology.buffalotransportation.Model.Login.LoginRequest;
import isi.technology.buffalotransportation.Model.Login.LoginResponse;
import isi.technology.buffalotransportation.Model.Logout.Logout;
import isi.technology.buffalotransportation.Model.Logout.LogoutResponse;
import isi.technology.buffalotransportation.Model.Order.Order;
import isi.technology.buffalotransportation.Model.Order.OrderRequest;
import isi.technology.buffalotransportation.Model.Order.OrderResponse;
import isi.technology.buffalotransportation.Model.Vehicle.Odometer;
import isi.technology.buffalotransportation.R;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Wraps each backend call in Retrofit's async enqueue and reports the result to two listeners: the
 * endpoint-specific one and the shared IApiRequestBase. Either listener may be null and is then
 * skipped. context is only read on transport failure, to load the lost-connection string.
 */
public class ApiRequest {
    private Context context;
    private IApiRequest iApiRequest;
    private IPersonalLogin iPersonalLogin;
    private IOrders iOrders;
    private ILogoutPersonal iLogoutPersonal;
    private IOdometer iOdometer;
    private IOrderUpdateStatus iOrderUpdateStatus;
    private IApiRequestBase iApiRequestBase;
    private String TAG = "ISI_API";

    //Api Attendant Logout
    public void setAttendantLogout(String authorization, Logout logout) {
        if (iApiRequestBase != null) {
            iApiRequestBase.onPrepareRequestTemplate();
        }

        iApiRequest.attendant_logout(authorization, logout).enqueue(new Callback<LogoutResponse>() {
            @Override
            public void onResponse(Call<LogoutResponse> call, Response<LogoutResponse> response) {
                Log.w(TAG, "logout_att_response: " + response.code() + " " + response.message());

                if (response.isSuccessful()) {
                    if (iLogoutPersonal != null) {
                        iLogoutPersonal.onLogoutAttendantSuccess(response.body());
                    }

                    //api base
                    if (iApiRequestBase != null) {
                        // The base listener receives the body serialized back to JSON, so it can
                        // handle any endpoint without knowing the response type.
                        iApiRequestBase.onResponseSuccessTemplate(new Gson().toJson(response.body()));
                    }
                } else {
                    //error message
                    String errorMsg = null;
                    try {
                        Gson gson = new GsonBuilder().create();
                        String err = response.errorBody().string();
                        Log.w(TAG, err);

                        ErrorResponse errorResponse = gson.fromJson(err, ErrorResponse.class);
                        // An empty non-field list makes get(0) throw, which is caught below, so
                        // errorMsg stays null and the HTTP status message is used instead.
                        errorMsg = errorResponse.getNonFieldsErrors().get(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Every failure path ends with a non-null message: either the server's first
                    // error or the HTTP reason phrase.
                    if (errorMsg == null) {
                        errorMsg = response.message();
                    }

                    if (iLogoutPersonal != null) {
                        iLogoutPersonal.responseFail(response.code(), errorMsg);
                    }

                    //api base
                    if (iApiRequestBase != null) {
                        iApiRequestBase.onResponseFailTemplate(response.code(), errorMsg);
                    }
                }
            }

            @Override
            public void onFailure(Call<LogoutResponse> call, Throwable t) {
                // Logging is wrapped so a problem while logging the throwable cannot stop the
                // failure callbacks below from running.
                try {
                    Log.w("Bad", t.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (iLogoutPersonal != null) {
                    // Code 1 marks a transport failure (no HTTP response at all), kept apart from
                    // real HTTP status codes so listeners can show the lost-connection text.
                    iLogoutPersonal.responseFail(1, context.getResources().getString(R.string.lost_internet));
                }

                //api base
                if (iApiRequestBase != null) {
                    iApiRequestBase.onResponseFailTemplate(1, context.getResources().getString(R.string.lost_internet));
                }
            }
        });
    }

    //api login assistant
    public void setAssistantLogin(LoginRequest login_request) {
        if (null != iPersonalLogin) {
            iPersonalLogin.onPrepareRequest();
        }

        if (iApiRequestBase != null) {
            iApiRequestBase.onPrepareRequestTemplate();
        }

        iApiRequest.assistant_login(login_request).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                Log.w(TAG, "login_ass_response: " + response.code() + " " + response.message());
                if (response.isSuccessful()) {
                    // The full login body is logged only on success.
                    Log.w(TAG, "response_login_json: \n" + new Gson().toJson(response.body()));
                    if (iPersonalLogin != null) {
                        iPersonalLogin.onRequestLoginSuccess(response.body());
                    }

                    if (iApiRequestBase != null) {
                        iApiRequestBase.onResponseSuccessTemplate(new Gson().toJson(response.body()));
                    }
                } else {
                    String errorMessage = null;
                    Gson gson = new GsonBuilder().create();
                    try {
                        String err = response.errorBody().string();
                        Log.w(TAG, err);
                        ErrorResponse errorResponse = gson.fromJson(err, ErrorResponse.class);

                        // Later checks overwrite errorMessage, so the shown message follows the
                        // last non-empty list in this order: non-field errors, then driver, then
                        // assistant, then attendant. A body with both a driver and an attendant
                        // error shows the attendant text.
                        if (!errorResponse.getNonFieldsErrors().isEmpty()) {
                            errorMessage = errorResponse.getNonFieldsErrors().get(0);
                        }

                        // The driver and assistant errors also go to their own callbacks here,
                        // before the general responseFail below, so a listener can get two calls
                        // for one response.
                        if (!errorResponse.getDriver().isEmpty()) {
                            errorMessage = errorResponse.getDriver().get(0);
                            if (null != iPersonalLogin) {
                                iPersonalLogin.onRequestFailDriver(response.code(), errorMessage);
                            }
                        }

                        if (!errorResponse.getAssistant().isEmpty()) {
                            errorMessage = errorResponse.getAssistant().get(0);
                            if (null != iPersonalLogin) {
                                iPersonalLogin.onRequestFailAssistant(response.code(), errorMessage);
                            }
                        }

                        if (!errorResponse.getAttendant().isEmpty()) {
                            errorMessage = errorResponse.getAttendant().get(0);
                            if (null != iPersonalLogin) {
                                iPersonalLogin.responseFail(response.code(), errorMessage);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Falls back to the HTTP reason phrase when no server error list gave a
                    // message.
                    if (errorMessage == null) {
                        errorMessage = response.message();
                    }

                    if (null != iPersonalLogin) {
                        iPersonalLogin.responseFail(response.code(), errorMessage);
                    }

                    //api base
                    if (iApiRequestBase != null) {
                        iApiRequestBase.onResponseFailTemplate(response.code(), errorMessage);
                    }
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                try {
                    Log.w("Bad", t.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (null != iPersonalLogin) {
                    iPersonalLogin.responseFail(1, context.getResources().getString(R.string.lost_internet));
                }

                //api base
                if (iApiRequestBase != null) {
                    iApiRequestBase.onResponseFailTemplate(1, context.getResources().getString(R.string.lost_internet));
                }
            }
        });
    }

    //Api Assistant Logout
    public void setAssistantLogout(String authorization, Logout logout) {
        if (iApiRequestBase != null) {
            iApiRequestBase.onPrepareRequestTemplate();
        }

        iApiRequest.assistant_logout(authorization, logout).enqueue(new Callback<LogoutResponse>() {
            @Override
            public void onResponse(Call<LogoutResponse> call, Response<LogoutResponse> response) {
                Log.w(TAG, "logout_ass_response: " + response.code() + " " + response.message());
                if (response.isSuccessful()) {
                    if (iLogoutPersonal != null) {
                        iLogoutPersonal.onLogoutAssistantSuccess(response.body());
                    }

                    //api base
                    if (iApiRequestBase != null) {
                        iApiRequestBase.onResponseSuccessTemplate(new Gson().toJson(response.body()));
                    }
                } else {
                    //error message
                    String errorMsg = null;
                    try {
                        Gson gson = new GsonBuilder().create();
                        String err = response.errorBody().string();
                        Log.w(TAG, err);

                        ErrorResponse errorResponse = gson.fromJson(err, ErrorResponse.class);
                        // Same rule as the other endpoints: an empty non-field list throws, is
                        // caught, and the HTTP message is used.
                        errorMsg = errorResponse.getNonFieldsErrors().get(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (errorMsg == null) {
                        errorMsg = response.message();
                    }

                    if (iLogoutPersonal != null) {
                        iLogoutPersonal.responseFail(response.code(), errorMsg);
                    }

                    //api base
                    if (iApiRequestBase != null) {
                        iApiRequestBase.onResponseFailTemplate(response.code(), errorMsg);
                    }
                }
            }

            @Override
            public void onFailure(Call<LogoutResponse> call, Throwable t) {
                try {
                    Log.w("Bad", t.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (iLogoutPersonal != null) {
                    iLogoutPersonal.responseFail(1, context.getResources().getString(R.string.lost_internet));
                }

                //api base
                if (iApiRequestBase != null) {
                    iApiRequestBase.onResponseFailTemplate(1, context.getResources().getString(R.string.lost_internet));
                }
            }
        });
    }

    //api set odometer
    public void requestOdometer(String authorization, Odometer setOdometer) {
        if (iApiRequestBase != null) {
            iApiRequestBase.onPrepareRequestTemplate();
        }

        iApiRequest.setOdometer(authorization, setOdometer).enqueue(new Callback<Odometer>() {
            @Override
            public void onResponse(Call<Odometer> call, Response<Odometer> response) {
                Log.w(TAG, "odometer_response: " + response.code() + " " + response.message());

                if (response.isSuccessful()) {
                    if (iOdometer != null) {
                        iOdometer.onSetOdometer(response.body());
                    }

                    if (iApiRequestBase != null) {
                        iApiRequestBase.onResponseSuccessTemplate(new Gson().toJson(response.body()));
                    }
                } else {
                    //error message
                    String errorMsg = null;
                    try {
                        Gson gson = new GsonBuilder().create();
                        String err = response.errorBody().string();
                        Log.w(TAG, err);

                        ErrorResponse errorResponse = gson.fromJson(err, ErrorResponse.class);
                        // An empty non-field list throws here and is caught, leaving errorMsg null
                        // for the fallback below.
                        errorMsg = errorResponse.getNonFieldsErrors().get(0);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (errorMsg == null) {
                        errorMsg = response.message();
                    }

                    if (iApiRequestBase != null) {
                        iApiRequestBase.onResponseFailTemplate(response.code(), errorMsg);
                    }
                }
            }

            @Override
            public void onFailure(Call<Odometer> call, Throwable t) {
                try {
                    Log.w("Bad", t.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (iApiRequestBase != null) {
                    iApiRequestBase.onResponseFailTemplate(1, context.getResources().getString(R.string.lost_internet));
                }
            }
        });
    }

    //api cancel order
    public void setRequestCancelOrder(String token, OrderRequest orderRequest) {
        if (iOrderUpdateStatus != null) {
            iOrderUpdateStatus.onPrepareRequest();
        }

        if (iApiRequestBase != null) {
            iApiRequestBase.onPrepareRequestTemplate();
        }

        iApiRequest.super_cancelOrder(token, orderRequest).enqueue(new Callback<Order>() {
            @Override
            public void onResponse(Call<Order> call, Response<Order> response) {
                // Status and message are logged on separate lines for every response, success or
                // not.
                Log.w(TAG, "cancel_order_status:" + response.code() + "\n" + response.message() + "\n");

                if (response.isSuccessful()) {
                    Log.w(TAG, "cancel_order_json: \n" + new Gson().toJson(response.body()));

                    if (iOrderUpdateStatus != null) {
                        iOrderUpdateStatus.onCancelOrderSuccess(response.body());
                    }

                    //api base
                    if (iApiRequestBase != null) {
                        iApiRequestBase.onResponseSuccessTemplate(new Gson().toJson(response.body()));
                    }
                } else {
                    // The message comes from the order list or the non-field list; when both are
                    // empty or the body cannot be parsed, the HTTP message is used.
                    String errorMsg = null;
                    try {
                        Gson gson = new GsonBuilder().create();
                        String err = response.errorBody().string();
                        Log.w(TAG, err);

                        ErrorResponse errorResponse = gson.fromJson(err, ErrorResponse.class);
                        // The non-field error is read after the order error, so it wins when both
                        // lists have entries.
                        if (!errorResponse.getOrder().isEmpty()) {
                            errorMsg = errorResponse.getOrder().get(0);
                        }

                        if (!errorResponse.getNonFieldsErrors().isEmpty()) {
                            errorMsg = errorResponse.getNonFieldsErrors().get(0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (errorMsg == null) {
                        errorMsg = response.message();
                    }

                    if (iOrderUpdateStatus != null) {
                        iOrderUpdateStatus.responseFail(response.code(), errorMsg);
                    }

                    //api base
                    if (iApiRequestBase != null) {
                        iApiRequestBase.onResponseFailTemplate(response.code(), errorMsg);
                    }
                }
            }

            @Override
            public void onFailure(Call<Order> call, Throwable t) {
                try {
                    Log.w("Bad", t.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (iOrderUpdateStatus != null) {
                    iOrderUpdateStatus.responseFail(1, context.getResources().getString(R.string.lost_internet));
                }

                //api base
                if (iApiRequestBase != null) {
                    iApiRequestBase.onResponseFailTemplate(1, context.getResources().getString(R.string.lost_internet));
                }
            }
        });
    }

    //api get preassigned orders
    public void setRequestGetPreAssignedOrders(String authorization, Map<String, String> param_status) {
        if (iOrders != null) {
            iOrders.onPrepareRequest();
        }

        if (iApiRequestBase != null) {
            iApiRequestBase.onPrepareRequestTemplate();
        }

        iApiRequest.getPreAssignedOrderList(authorization, param_status).enqueue(new Callback<OrderResponse>() {
            @Override
            public void onResponse(Call<OrderResponse> call, Response<OrderResponse> response) {
                Log.w(TAG, "pre_assigned_orders_api: " + response.code() + " " + response.message());
                if (response.isSuccessful()) {

                    if (iOrders != null) {
                        iOrders.onResponsePreAssignedOrdersSuccess(response.body());
                    }

                    //api base
                    if (iApiRequestBase != null) {
                        iApiRequestBase.onResponseSuccessTemplate(new Gson().toJson(response.body()));
                    }
                } else {
                    //error message
                    String errorMsg = null;
                    try {
                        Gson gson = new GsonBuilder().create();
                        String err = response.errorBody().string();
                        Log.w(TAG, err);

                        ErrorResponse errorResponse = gson.fromJson(err, ErrorResponse.class);
                        // As with the logout calls, only the first non-field error is shown, and
                        // an empty list falls through to the HTTP message.
                        errorMsg = errorResponse.getNonFieldsErrors().get(0);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (errorMsg == null) {
                        errorMsg = response.message();
                    }

                    if (iOrders != null) {
                        iOrders.responseFail(response.code(), errorMsg);
                    }

                    //api base
                    if (iApiRequestBase != null) {
                        iApiRequestBase.onResponseFailTemplate(response.code(), errorMsg);
                    }

                }
            }

            @Override
            public void onFailure(Call<OrderResponse> call, Throwable t) {
                try {
                    Log.w("Bad", t.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Transport failure again uses code 1 with the lost-connection text, for both the
                // order listener and the base listener.
                if (iOrders != null) {
                    iOrders.responseFail(1, context.getResources().getString(R.string.lost_internet));
                }

                //api base
                if (iApiRequestBase != null) {
                    iApiRequestBase.onResponseFailTemplate(1, context.getResources().getString(R.string.lost_internet));
                }
            }
        });

    }

}
