package isi.technology.buffalotransportation.API;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import isi.technology.buffalotransportation.API.Interface.IApiRequestBase;
import isi.technology.buffalotransportation.API.Interface.IApp;
import isi.technology.buffalotransportation.API.Interface.IAttentionMessage;
import isi.technology.buffalotransportation.API.Interface.IBreaks;
import isi.technology.buffalotransportation.API.Interface.IDriverProfile;
import isi.technology.buffalotransportation.API.Interface.ILogoutPersonal;
import isi.technology.buffalotransportation.API.Interface.IMaintenance;
import isi.technology.buffalotransportation.API.Interface.IMileage;
import isi.technology.buffalotransportation.API.Interface.IMultiLoad;
import isi.technology.buffalotransportation.API.Interface.IMultiUpdateOrderStatus;
import isi.technology.buffalotransportation.API.Interface.INextPoint;
import isi.technology.buffalotransportation.API.Interface.INotes;
import isi.technology.buffalotransportation.API.Interface.IOdometer;
import isi.technology.buffalotransportation.API.Interface.IOrderUpdateStatus;
import isi.technology.buffalotransportation.API.Interface.IOrders;
import isi.technology.buffalotransportation.API.Interface.IPassword;
import isi.technology.buffalotransportation.API.Interface.IPayment;
import isi.technology.buffalotransportation.API.Interface.IPersonalLogin;
import isi.technology.buffalotransportation.API.Interface.IRoute;
import isi.technology.buffalotransportation.API.Interface.IRun;
import isi.technology.buffalotransportation.API.Interface.ISearchRequest;
import isi.technology.buffalotransportation.API.Interface.ISettings;
import isi.technology.buffalotransportation.API.Interface.ISignatureSend;
import isi.technology.buffalotransportation.API.Interface.IToDepot;
import isi.technology.buffalotransportation.API.Interface.ITrainingVideo;
import isi.technology.buffalotransportation.API.Interface.IVehicle;
import isi.technology.buffalotransportation.API.Interface.IVehicleToHome;
import isi.technology.buffalotransportation.API.Interface.IWheelchairs;
import isi.technology.buffalotransportation.Adapter.Interface.IChatRoom;
import isi.technology.buffalotransportation.Adapter.Interface.IMessage;
import isi.technology.buffalotransportation.Model.Error.ErrorResponse;
import isi.technology.buffalotransportation.Model.Message.ChatRoom;
import isi.technology.buffalotransportation.Model.Message.ChatRoomResponse;
import isi.technology.buffalotransportation.Model.Message.ClientThread;
import isi.technology.buffalotransportation.Model.Message.Message;
import isi.technology.buffalotransportation.Model.Message.MessageResponse;
import isi.technology.buffalotransportation.Model.Message.ThreadRequest;
import isi.technology.buffalotransportation.R;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Wraps the shared Retrofit service with one optional listener per feature. Every listener may be
 * null and is checked before each use. Each request reports to its feature listener and also to
 * the template listener set through setOnApiRequestTemplateListener, which sees prepare, success
 * and failure for all requests.
 */
public class ApiRequest {

    private String TAG = "ISI_API";
    private Context context;
    private IApiRequest iApiRequest;
    private IVehicleToHome iVehicleToHome;
    private INextPoint iNextPoint;
    private IOrders iOrders;
    private IOrderUpdateStatus iOrderUpdateStatus;
    private ISignatureSend iSignatureSend;
    private IToDepot iToDepot;
    private IRoute iRoute;
    private IDriverProfile iDriverProfile;
    private IVehicle iVehicle;
    private ISearchRequest iSearchRequest;
    private IChatRoom iChatRoom;
    private IMessage iMessage;
    private IBreaks iBreaks;
    private INotes iNotes;
    private IPersonalLogin iPersonalLogin;
    private ILogoutPersonal iLogoutPersonal;
    private IWheelchairs iWheelchairs;
    private IMultiLoad iMultiLoad;
    private IPayment iPayment;
    private IMultiUpdateOrderStatus iMultiUpdateOrderStatus;
    private IApp iApp;
    private ISettings iSettings;
    private IAttentionMessage iAttentionMessage;
    private IApiRequestBase iApiRequestBase;
    private ITrainingVideo iTrainingVideo;
    private IPassword iPassword;
    private IMaintenance iMaintenance;
    private IMileage iMileage;
    private IRun iRun;
    private IOdometer iOdometer;

    /**
     * The context is kept only to load the lost_internet string when a request fails without a
     * response. The Retrofit service comes from the ApiRequestManager singleton, so all ApiRequest
     * instances share it.
     */
    public ApiRequest(Context context) {
        this.context = context;
        iApiRequest = ApiRequestManager.getInstance().getiApiRequest();
    }

    public void setOnVehicleToHomeListener(IVehicleToHome iVehicleToHome) {
        this.iVehicleToHome = iVehicleToHome;
    }

    public void setOnNextPointListener(INextPoint iNextPoint) {
        this.iNextPoint = iNextPoint;
    }

    public void setOnOrdersListener(IOrders iOrders) {
        this.iOrders = iOrders;
    }

    public void setOnDriverProfileListener(IDriverProfile iDriverProfile) {
        this.iDriverProfile = iDriverProfile;
    }

    public void setOnVehicleListener(IVehicle iVehicle) {
        this.iVehicle = iVehicle;
    }

    public void setOnSearchListener(ISearchRequest iSearchRequest) {
        this.iSearchRequest = iSearchRequest;
    }

    public void setOnUpdateOrderStatusListener(IOrderUpdateStatus iOrderUpdateStatus) {
        this.iOrderUpdateStatus = iOrderUpdateStatus;
    }

    public void setOnSignatureSendListener(ISignatureSend iSignatureSend) {
        this.iSignatureSend = iSignatureSend;
    }

    /**
     * The same IChatRoom listener receives results from setRequestChatRooms,
     * setRequestClientChatRooms and requestGeThread, so only one of them should be in flight if
     * the listener cannot tell the results apart.
     */
    public void setOnChatRoomsResponseListener(IChatRoom iChatRoom) {
        this.iChatRoom = iChatRoom;
    }

    /**
     * Shared by setRequestSendMessage and setRequestGetMessages; both report through onResponse
     * and onFail.
     */
    public void setOnMessageResponseListener(IMessage iMessage) {
        this.iMessage = iMessage;
    }

    public void setOnBreakResponseListener(IBreaks iDriverBreakResponse) {
        this.iBreaks = iDriverBreakResponse;
    }

    public void setOnNotesResponseListener(INotes iNotesResponse) {
        this.iNotes = iNotesResponse;
    }

    public void setOnPersonalLoginListener(IPersonalLogin iPersonalLoginResponse) {
        this.iPersonalLogin = iPersonalLoginResponse;
    }

    public void setOnPersonalLogoutListener(ILogoutPersonal iLogoutPersonalResponse) {
        this.iLogoutPersonal = iLogoutPersonalResponse;
    }

    public void setOnWheelchairsListener(IWheelchairs iWheelchairsResponse) {
        this.iWheelchairs = iWheelchairsResponse;
    }

    public void setOnToDepotListener(IToDepot iToDepotResponse) {
        this.iToDepot = iToDepotResponse;
    }

    public void setOnRouteListener(IRoute iRoute) {
        this.iRoute = iRoute;
    }

    public void setOnMultiLoadListener(IMultiLoad iMultiLoad) {
        this.iMultiLoad = iMultiLoad;
    }

    public void setOnPaymentOrderListener(IPayment iPayment) {
        this.iPayment = iPayment;
    }

    public void setOnMultiUpdateOrderStatusListener(IMultiUpdateOrderStatus iMultiUpdateOrderStatus) {
        this.iMultiUpdateOrderStatus = iMultiUpdateOrderStatus;
    }

    public void setOnAppVersionListener(IApp iApp) {
        this.iApp = iApp;
    }

    public void setOnSettingsListener(ISettings iSettings) {
        this.iSettings = iSettings;
    }

    public void setOnAttentionMessageListener(IAttentionMessage iAttentionMessage) {
        this.iAttentionMessage = iAttentionMessage;
    }

    /**
     * The template listener is notified in addition to, not instead of, the feature listener.
     */
    public void setOnApiRequestTemplateListener(IApiRequestBase iApiRequestBase) {
        this.iApiRequestBase = iApiRequestBase;
    }

    public void setOnTrainingVideoListener(ITrainingVideo iTrainingVideo) {
        this.iTrainingVideo = iTrainingVideo;
    }

    public void setOnChangePasswordListener(IPassword iPassword) {
        this.iPassword = iPassword;
    }

    public void setOnMaintenanceListener(IMaintenance iMaintenance) {
        this.iMaintenance = iMaintenance;
    }

    public void setOnMileageListener(IMileage iMileage) {
        this.iMileage = iMileage;
    }

    public void setOnRunLegListener(IRun iRun) {
        this.iRun = iRun;
    }

    public void setOnOdometerListener(IOdometer iOdometer) {
        this.iOdometer = iOdometer;
    }

    /**
     * Loads the chat room list from base_url with the given headers. On success
     * iChatRoom.onResponse gets the ChatRoomResponse; on an HTTP error onFail gets the status code
     * and the first non-field error, or the status message if none can be read.
     */
    public void setRequestChatRooms(String base_url, Map<String, String> headers) {
        // onPrepareRequestTemplate fires synchronously before the call is queued, so a caller can
        // show progress before any response callback can arrive.
        if (iApiRequestBase != null)
            iApiRequestBase.onPrepareRequestTemplate();

        Call<ChatRoomResponse> call = iApiRequest.getChatRoom(base_url, headers);
        // enqueue runs the request asynchronously; the callbacks read the listener fields at that
        // later time, so a listener set or replaced after this call still receives the result.
        call.enqueue(new Callback<ChatRoomResponse>() {
            @Override
            public void onResponse(Call<ChatRoomResponse> call, Response<ChatRoomResponse> response) {
                Log.w(TAG, "get_threads_status: " + response.code() + "\n" + response.message() + "\n");
                if (response.isSuccessful()) {
                    Log.w(TAG, "get_threads_json: " + "\n" + new Gson().toJson(response.body()));
                    // The specific listener is notified before the template listener, so any state
                    // it sets is already in place when onResponseSuccessTemplate runs; keep this
                    // order in every request.
                    if (iChatRoom != null)
                        iChatRoom.onResponse(response.body());

                    // The template listener receives the body re-serialized as JSON rather than
                    // the typed object, so one listener can serve every request type.
                    if (iApiRequestBase != null)
                        iApiRequestBase.onResponseSuccessTemplate(new Gson().toJson(response.body()));
                } else {
                    String error = null;
                    try {
                        final Gson gson = new GsonBuilder().create();
                        // The error body is read once into a string so that it can be both logged
                        // and parsed; reading it a second time would not return the same content.
                        String errorString = response.errorBody().string();
                        Log.w(TAG, errorString);
                        ErrorResponse errorResponse = gson.fromJson(errorString, ErrorResponse.class);
                        // An empty non_field_errors list makes get(0) throw, and so does a null
                        // error body or a body that is not JSON; the catch below absorbs all of
                        // these, leaving error null so the HTTP status message is used instead.
                        error = (String) errorResponse.getNonFieldsErrors().get(0);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // Fallback when the body could not be parsed or had no first entry, so
                    // listeners never receive a null message from this branch.
                    if (error == null)
                        error = response.message();

                    if (iChatRoom != null)
                        iChatRoom.onFail(response.code(), error);

                    if (iApiRequestBase != null)
                        iApiRequestBase.onResponseFailTemplate(response.code(), error);
                }
            }

            @Override
            public void onFailure(Call<ChatRoomResponse> call, Throwable t) {
                // The try keeps a logging problem, such as a Throwable with no message, from
                // stopping the fail callbacks below from running.
                try {
                    Log.w("Bad", t.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Code 1 is used for transport failures (no HTTP response at all), so listeners
                // can tell it apart from real HTTP status codes, which are never below 100.
                if (iChatRoom != null)
                    iChatRoom.onFail(1, context.getResources().getString(R.string.lost_internet));

                if (iApiRequestBase != null)
                    iApiRequestBase.onResponseFailTemplate(1, context.getResources().getString(R.string.lost_internet));

            }
        });
    }

    /**
     * Loads client threads. Success goes to onClientResponse rather than onResponse, so the
     * listener can tell this list from the staff chat room list.
     */
    public void setRequestClientChatRooms(String token, Map<String, String> params) {
        if (iApiRequestBase != null)
            iApiRequestBase.onPrepareRequestTemplate();

        Call<List<ClientThread>> call = iApiRequest.getClientChatRoom(token, params);
        call.enqueue(new Callback<List<ClientThread>>() {
            @Override
            public void onResponse(Call<List<ClientThread>> call, Response<List<ClientThread>> response) {
                Log.w(TAG, "get_client_threads_status: " + response.code() + "\n" + response.message() + "\n");
                if (response.isSuccessful()) {
                    Log.w(TAG, "get_client_threads_json: " + "\n" + new Gson().toJson(response.body()));
                    // The body may be null on a successful empty response; it is passed on
                    // unchanged.
                    if (iChatRoom != null)
                        iChatRoom.onClientResponse(response.body());

                    if (iApiRequestBase != null)
                        iApiRequestBase.onResponseSuccessTemplate(new Gson().toJson(response.body()));
                } else {
                    // Same error extraction as in the other requests: first non-field error if
                    // present, otherwise the HTTP status message.
                    String error = null;
                    try {
                        final Gson gson = new GsonBuilder().create();
                        String clientString = response.errorBody().string();
                        Log.w(TAG, clientString);
                        ErrorResponse errorResponse = gson.fromJson(clientString, ErrorResponse.class);
                        error = (String) errorResponse.getNonFieldsErrors().get(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (error == null)
                        error = response.message();

                    if (iChatRoom != null)
                        iChatRoom.onFail(response.code(), error);

                    if (iApiRequestBase != null)
                        iApiRequestBase.onResponseFailTemplate(response.code(), error);
                }
            }

            @Override
            public void onFailure(Call<List<ClientThread>> call, Throwable t) {
                try {
                    Log.w("Bad", t.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (iChatRoom != null)
                    iChatRoom.onFail(1, context.getResources().getString(R.string.lost_internet));

                if (iApiRequestBase != null)
                    iApiRequestBase.onResponseFailTemplate(1, context.getResources().getString(R.string.lost_internet));

            }
        });
    }

    /**
     * Fetches a single thread described by model. The result goes to the same onResponse used for
     * the chat room list, here with a single ChatRoom.
     */
    public void requestGeThread(String header, ThreadRequest model) {
        if (iApiRequestBase != null)
            iApiRequestBase.onPrepareRequestTemplate();

        Call<ChatRoom> call = iApiRequest.getThread(header, model);
        call.enqueue(new Callback<ChatRoom>() {
            @Override
            public void onResponse(Call<ChatRoom> call, Response<ChatRoom> response) {
                Log.w(TAG, "get_thread_status: " + response.code() + "\n" + response.message() + "\n");
                if (response.isSuccessful()) {
                    Log.w(TAG, "get_thread_json: " + "\n" + new Gson().toJson(response.body()));
                    if (iChatRoom != null)
                        iChatRoom.onResponse(response.body());

                    if (iApiRequestBase != null)
                        iApiRequestBase.onResponseSuccessTemplate(new Gson().toJson(response.body()));
                } else {
                    String error = null;
                    try {
                        final Gson gson = new GsonBuilder().create();
                        String errorString = response.errorBody().string();
                        Log.w(TAG, errorString);
                        ErrorResponse errorResponse = gson.fromJson(errorString, ErrorResponse.class);
                        // Unlike the other requests, this one checks for an empty list first, so
                        // an empty list leaves error null without going through the catch.
                        if (!errorResponse.getNonFieldsErrors().isEmpty())
                            error = (String) errorResponse.getNonFieldsErrors().get(0);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    if (error == null)
                        error = response.message();

                    if (iChatRoom != null)
                        iChatRoom.onFail(response.code(), error);

                    if (iApiRequestBase != null)
                        iApiRequestBase.onResponseFailTemplate(response.code(), error);
                }
            }

            @Override
            public void onFailure(Call<ChatRoom> call, Throwable t) {
                try {
                    Log.w(TAG, "Bad: " + t.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (iChatRoom != null)
                    iChatRoom.onFail(1, context.getResources().getString(R.string.lost_internet));

                if (iApiRequestBase != null)
                    iApiRequestBase.onResponseFailTemplate(1, context.getResources().getString(R.string.lost_internet));
            }
        });
    }

    /**
     * Posts a message to base_url. The server's echo of the stored message goes to
     * iMessage.onResponse.
     */
    public void setRequestSendMessage(String base_url, Message message) {
        if (iApiRequestBase != null)
            iApiRequestBase.onPrepareRequestTemplate();

        Call<Message> call = iApiRequest.sendMessage(base_url, message);
        call.enqueue(new Callback<Message>() {
            @Override
            public void onResponse(Call<Message> call, Response<Message> response) {
                Log.w(TAG, "send_message_status: " + response.code() + "\n" + response.message() + "\n");
                if (response.isSuccessful()) {
                    Log.w(TAG, "send_message_json: " + "\n" + new Gson().toJson(response.body()));
                    if (iMessage != null)
                        iMessage.onResponse(response.body());

                    if (iApiRequestBase != null)
                        iApiRequestBase.onResponseSuccessTemplate(new Gson().toJson(response.body()));
                } else {
                    String error = null;
                    try {
                        final Gson gson = new GsonBuilder().create();
                        String errorString = response.errorBody().string();
                        Log.w(TAG, errorString);
                        ErrorResponse errorResponse = gson.fromJson(errorString, ErrorResponse.class);
                        error = (String) errorResponse.getNonFieldsErrors().get(0);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    if (error == null)
                        error = response.message();

                    if (iMessage != null)
                        iMessage.onFail(response.code(), error);

                    if (iApiRequestBase != null)
                        iApiRequestBase.onResponseFailTemplate(response.code(), error);
                }
            }

            @Override
            public void onFailure(Call<Message> call, Throwable t) {
                try {
                    Log.w("Bad", t.getMessage());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                if (iMessage != null)
                    iMessage.onFail(1, context.getResources().getString(R.string.lost_internet));

                if (iApiRequestBase != null)
                    iApiRequestBase.onResponseFailTemplate(1, context.getResources().getString(R.string.lost_internet));
            }
        });


    }

    /**
     * Loads the messages at base_url. The MessageResponse goes to the same iMessage.onResponse
     * used for sending, so the listener has to handle both result types.
     */
    public void setRequestGetMessages(String base_url, Map<String, String> headers) {
        if (iApiRequestBase != null)
            iApiRequestBase.onPrepareRequestTemplate();

        Call<MessageResponse> call = iApiRequest.getMessages(base_url, headers);
        call.enqueue(new Callback<MessageResponse>() {
            @Override
            public void onResponse(Call<MessageResponse> call, Response<MessageResponse> response) {
                Log.w(TAG, "get_message_status: " + response.code() + "\n" + response.message() + "\n");
                if (response.isSuccessful()) {
                    Log.w(TAG, "get_message_json: " + "\n" + new Gson().toJson(response.body()));
                    if (iMessage != null)
                        iMessage.onResponse(response.body());

                    if (iApiRequestBase != null)
                        iApiRequestBase.onResponseSuccessTemplate(new Gson().toJson(response.body()));
                } else {
                    String error = null;
                    try {
                        final Gson gson = new GsonBuilder().create();
                        String errorString = response.errorBody().string();
                        Log.w(TAG, errorString);
                        ErrorResponse errorResponse = gson.fromJson(errorString, ErrorResponse.class);
                        error = (String) errorResponse.getNonFieldsErrors().get(0);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    if (error == null)
                        error = response.message();

                    if (iMessage != null)
                        iMessage.onFail(response.code(), error);

                    if (iApiRequestBase != null)
                        iApiRequestBase.onResponseFailTemplate(response.code(), error);
                }
            }

            @Override
            public void onFailure(Call<MessageResponse> call, Throwable t) {
                try {
                    Log.w("Bad", t.getMessage());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                if (iMessage != null)
                    iMessage.onFail(1, context.getResources().getString(R.string.lost_internet));

                if (iApiRequestBase != null)
                    iApiRequestBase.onResponseFailTemplate(1, context.getResources().getString(R.string.lost_internet));
            }
        });
    }
}
