/*
 * Turns app-level actions such as login, order updates, chat, notes and maintenance into
 * asynchronous Retrofit calls on one shared service interface, and reports each outcome to
 * listener objects that callers register through the setter methods. A request method first fires
 * the prepare hook of its feature listener, if it has one, and of the generic template listener,
 * then enqueues the call. A 2xx reply goes to the feature listener and, serialized to JSON text,
 * to the template listener. A non-2xx reply is reduced to the status code plus one message taken
 * from the server's JSON error body, or the HTTP reason phrase when none can be read, and a
 * transport failure is reported with the INTERNET_ERROR code and the lost-internet string
 * resource. Listener fields are read inside the callbacks rather than captured at enqueue time, so
 * whichever listener is registered when the reply arrives receives it, and a null listener is
 * simply skipped.
 */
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
import isi.technology.buffalotransportation.Model.Message.MessageRead;
import isi.technology.buffalotransportation.Model.MultiLoad.MultiLoadRequest;
import isi.technology.buffalotransportation.Model.Order.Order;
import isi.technology.buffalotransportation.Model.Order.OrderRequest;
import isi.technology.buffalotransportation.Model.Signature.SignatureData;
import isi.technology.buffalotransportation.Model.Break.BreakResponse;
import isi.technology.buffalotransportation.Model.NextPoint.NextPoint;
import isi.technology.buffalotransportation.Model.Order.OrderResponse;
import isi.technology.buffalotransportation.Model.Profile.UserProfile;
import isi.technology.buffalotransportation.Model.Vehicle.Vehicle;
import isi.technology.buffalotransportation.Model.Login.LoginRequest;
import isi.technology.buffalotransportation.Model.Login.LoginResponse;
import isi.technology.buffalotransportation.Model.Logout.Logout;
import isi.technology.buffalotransportation.Model.Logout.LogoutResponse;
import isi.technology.buffalotransportation.Model.Notes.Note;
import isi.technology.buffalotransportation.Model.Notes.NoteCreateData;
import isi.technology.buffalotransportation.Model.Notes.Notes;
import isi.technology.buffalotransportation.Model.Vehicle.VehicleToDepotRequest;
import isi.technology.buffalotransportation.Model.Vehicle.Wheelchairs;
import isi.technology.buffalotransportation.Model.MultiLoad.MultiLoad;
import isi.technology.buffalotransportation.Model.Order.UnPaidOrderRequest;
import isi.technology.buffalotransportation.Model.Payment.PaymentRequest;
import isi.technology.buffalotransportation.Model.Payment.PaymentResponse;
import isi.technology.buffalotransportation.Model.Payment.PrivatePayResponse;
import isi.technology.buffalotransportation.Model.Route.RouteRequest;
import isi.technology.buffalotransportation.Model.Route.RouteResponse;
import isi.technology.buffalotransportation.Model.Route.VehicleRoute;
import isi.technology.buffalotransportation.ISIConstants;
import isi.technology.buffalotransportation.ISISettings;
import isi.technology.buffalotransportation.Model.AppResponse;
import isi.technology.buffalotransportation.Model.Attention.AttentionMessage;
import isi.technology.buffalotransportation.Model.Attention.AttentionRead;
import isi.technology.buffalotransportation.Model.Order.FutureOrderRequest;
import isi.technology.buffalotransportation.Model.Maintenance.Maintenance;
import isi.technology.buffalotransportation.Model.Maintenance.MaintenanceResponse;
import isi.technology.buffalotransportation.Model.Password.NewPasswordRequest;
import isi.technology.buffalotransportation.Model.Notes.NotesResponse;
import isi.technology.buffalotransportation.Model.Order.RunLeg;
import isi.technology.buffalotransportation.Model.Order.RunLegRequest;
import isi.technology.buffalotransportation.Model.Vehicle.Mileage;
import isi.technology.buffalotransportation.Model.Vehicle.Odometer;

/**
 * Callers create one instance around a Context, register the listeners they care about, then call
 * request methods; the instance keeps no per-request state, so several requests can be in flight
 * at once and their results are told apart only by which listener method is called. Because most
 * listener fields serve several request kinds, a screen that issues two requests of the same
 * family must keep track itself of which answer it is waiting for.
 */
public class ApiRequest {

    /**
     * Tag for the status and JSON log lines; the transport-failure branches log under their own
     * literal tag instead.
     */
    private String TAG = "ISI_API";
    /**
     * Used only to resolve the lost-internet string when a call fails without any HTTP reply. The
     * anonymous callbacks hold a reference to this object, so the Context stays reachable for as
     * long as any enqueued call is pending.
     */
    private Context context;
    /**
     * Retrofit service obtained once in the constructor; every request method asks it for a fresh
     * Call and enqueues that Call immediately, so no Call object is kept or reused between
     * requests.
     */
    private IApiRequest iApiRequest;
    /**
     * Told only of success or failure of the vehicle-to-home request; its success method carries
     * no data because that endpoint replies with no body.
     */
    private IVehicleToHome iVehicleToHome;
    /**
     * Receives the NextPoint on success, the parsed ErrorResponse through responseError when an
     * error body can be read, and a code plus message through responseFail.
     */
    private INextPoint iNextPoint;
    /**
     * Shared by seven order-list requests (active, history, unpaid, future, today, available and
     * pre-assigned); each has its own success method, but most of them report failures through the
     * same responseFail, the future-orders request being the one that uses its own fail method.
     */
    private IOrders iOrders;
    /**
     * Shared by the update, force-complete, decline, dispatch, available-order and cancel
     * requests; the first three all report success through responseUpdateOrderSuccess, so the
     * listener cannot tell from the callback alone which of them produced the Order.
     */
    private IOrderUpdateStatus iOrderUpdateStatus;
    /**
     * Receives the signature's object type and id on success, values read back from the
     * SignatureData the caller passed in, since the endpoint returns no body.
     */
    private ISignatureSend iSignatureSend;
    private IToDepot iToDepot;
    /**
     * Serves both the go-now request, whose success also hands back the caller's Order object, and
     * the vehicle-route request, whose success goes to responseVehicleRoute.
     */
    private IRoute iRoute;
    private IDriverProfile iDriverProfile;
    private IVehicle iVehicle;
    /**
     * Receives the raw list of orders from the search request; it has no prepare hook in this
     * class.
     */
    private ISearchRequest iSearchRequest;
    /**
     * Serves the chat-room list, the client-thread list and the single-thread request; onResponse
     * is called with a ChatRoomResponse by the first and with a ChatRoom by the third, so the
     * listener type must accept both, while client threads arrive through onClientResponse.
     */
    private IChatRoom iChatRoom;
    /**
     * Serves sending a message, loading messages and marking messages read, with all three sharing
     * onFail for errors.
     */
    private IMessage iMessage;
    private IBreaks iBreaks;
    /**
     * Serves the last-notes, create-note, notes and personal-notes requests; all four report
     * errors through onNoteFail.
     */
    private INotes iNotes;
    /**
     * Serves personal, attendant and assistant login; besides the general responseFail it can
     * receive onRequestFailDriver and onRequestFailAssistant when the error body carries
     * role-specific messages.
     */
    private IPersonalLogin iPersonalLogin;
    /**
     * Serves the personal, attendant and assistant logout requests, each with its own success
     * method and a shared responseFail.
     */
    private ILogoutPersonal iLogoutPersonal;
    private IWheelchairs iWheelchairs;
    /**
     * Serves accepting a multi-load, whose success carries one MultiLoad, and listing multi-loads,
     * whose success carries a List, both through responseMultiLoadSuccess.
     */
    private IMultiLoad iMultiLoad;
    /**
     * Serves the payment and private-pay requests; both report errors through responseFailPayment.
     */
    private IPayment iPayment;
    private IMultiUpdateOrderStatus iMultiUpdateOrderStatus;
    /**
     * Receives the app-version reply; the request sends no token.
     */
    private IApp iApp;
    private ISettings iSettings;
    /**
     * Receives the attention-message list and the read confirmation, whose success method carries
     * no data.
     */
    private IAttentionMessage iAttentionMessage;
    /**
     * Generic observer that hears about the requests below without knowing their types: a prepare
     * call before enqueueing, the reply body as JSON text on success, and a code plus message on
     * failure.
     */
    private IApiRequestBase iApiRequestBase;
    private ITrainingVideo iTrainingVideo;
    private IPassword iPassword;
    /**
     * Serves the maintenance-item list, the ticket history and ticket creation; the first two both
     * deliver a MaintenanceResponse but through different success methods.
     */
    private IMaintenance iMaintenance;
    private IMileage iMileage;
    /**
     * Serves the run-leg list and run-leg acceptance, with shared onRunLegFail for errors.
     */
    private IRun iRun;
    /**
     * Receives the Odometer echoed back after it is set.
     */
    private IOdometer iOdometer;

    /**
     * Stores the Context and fetches the service interface from ApiRequestManager; all listener
     * fields start null, so a request made before any setter runs still goes to the server but its
     * result is dropped.
     */
    public ApiRequest(Context context) {
        this.context = context;
        iApiRequest = ApiRequestManager.getInstance().getiApiRequest();
    }

    /**
     * Each setter simply replaces the stored listener: passing null detaches it, and because
     * callbacks read the field when the reply arrives, a change also affects calls already in
     * flight.
     */
    public void setOnVehicleToHomeListener(IVehicleToHome iVehicleToHome) {
        this.iVehicleToHome = iVehicleToHome;
    }

    public void setOnNextPointListener(INextPoint iNextPoint) {
        this.iNextPoint = iNextPoint;
    }

    /**
     * One registered orders listener serves all order-list requests of this instance, so
     * registering a second one replaces the first for pending replies too.
     */
    public void setOnOrdersListener(IOrders iOrders) {
        this.iOrders = iOrders;
    }

    public void setOnDriverProfileListener(IDriverProfile iDriverProfile) {
        this.iDriverProfile = iDriverProfile;
    }

    public void setOnVehicleListener(IVehicle iVehicle) {
        this.iVehicle = iVehicle;
    }

    /**
     * The listener registered here receives results from six different order actions; a caller
     * that needs them separately must register before each request and avoid overlapping requests.
     */
    public void setOnUpdateOrderStatusListener(IOrderUpdateStatus iOrderUpdateStatus) {
        this.iOrderUpdateStatus = iOrderUpdateStatus;
    }

    public void setOnSignatureSendListener(ISignatureSend iSignatureSend) {
        this.iSignatureSend = iSignatureSend;
    }

    public void setOnSearchRequestListener(ISearchRequest iSearchRequest) {
        this.iSearchRequest = iSearchRequest;
    }

    /**
     * The same listener receives results of the room list, the client-thread list and
     * single-thread lookups.
     */
    public void setOnChatRoomsResponseListener(IChatRoom iChatRoom) {
        this.iChatRoom = iChatRoom;
    }

    public void setOnMessageResponseListener(IMessage iMessage) {
        this.iMessage = iMessage;
    }

    public void setOnBreakResponseListener(IBreaks iDriverBreakResponse) {
        this.iBreaks = iDriverBreakResponse;
    }

    public void setOnNotesResponseListener(INotes iNotesResponse) {
        this.iNotes = iNotesResponse;
    }

    /**
     * This listener is used by all three login kinds, so it sees attendant and assistant results
     * as well as personal-login results.
     */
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
     * The template listener is notified alongside the feature listener by the requests in this
     * class, which makes it suitable for shared progress or error handling.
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

    /**
     * Only the success of the odometer request reaches this listener.
     */
    public void setOnOdometerListener(IOdometer iOdometer) {
        this.iOdometer = iOdometer;
    }

    /**
     * Loads the chat room list with the given filters. On success
     * iChatRoom.onResponse gets the ChatRoomResponse; on an HTTP error onFail gets the status code
     * and the first non-field error, or the status message if none can be read.
     */
    public void setRequestChatRooms(String token, Map<String, String> params) {
        // The chat-room listener has no prepare hook, so only the template listener is told the
        // request is starting, and it is told before the Call is built.
        if (iApiRequestBase != null)
            iApiRequestBase.onPrepareRequestTemplate();

        // The token and the filter map are handed to the service method unchanged; how they are
        // placed in the HTTP request is decided by that interface.
        Call<ChatRoomResponse> call = iApiRequest.getChatRoom(token, params);
        // enqueue returns at once and the method returns nothing; the result arrives only through
        // the callback below.
        call.enqueue(new Callback<ChatRoomResponse>() {
            @Override
            public void onResponse(Call<ChatRoomResponse> call, Response<ChatRoomResponse> response) {
                Log.w(TAG, "get_threads_status: " + response.code() + "\n" + response.message() + "\n");
                // Retrofit's isSuccessful is true for status codes 200 to 299, so a redirect or
                // client error takes the else branch even when the server sent a body.
                if (response.isSuccessful()) {
                    // The body is serialized once here for the log and again for the template
                    // listener; a null body serializes to the text null.
                    Log.w(TAG, "get_threads_json: " + "\n" + new Gson().toJson(response.body()));
                    if (iChatRoom != null)
                        iChatRoom.onResponse(response.body());

                    // The template listener is notified after the feature listener, so anything it
                    // does with the JSON happens after the screen has handled the typed body.
                    if (iApiRequestBase != null)
                        iApiRequestBase.onResponseSuccessTemplate(new Gson().toJson(response.body()));
                } else {
                    // Starts null so that any failure in the parsing steps below leaves it unset
                    // and triggers the fallback to the HTTP reason phrase.
                    String error = null;
                    try {
                        final Gson gson = new GsonBuilder().create();
                        // ResponseBody.string reads and closes the error stream, so the body can
                        // be read only once; it is logged from this copy rather than re-read.
                        String errorString = response.errorBody().string();
                        Log.w(TAG, errorString);
                        // Example: if the parsed non-field list is the list "A","B", error becomes
                        // "A"; if the list is empty, get(0) throws, the catch swallows it and
                        // error stays null.
                        ErrorResponse errorResponse = gson.fromJson(errorString, ErrorResponse.class);
                        error = errorResponse.getNonFieldsErrors().get(0);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // Covers an unreadable body, JSON that does not match ErrorResponse and an
                    // empty list alike; for example a 401 with no usable body reports its reason
                    // phrase, such as Unauthorized.
                    if (error == null)
                        error = response.message();

                    // The same code and message go first to the chat-room listener and then to the
                    // template listener, keeping the order used on success.
                    if (iChatRoom != null)
                        iChatRoom.onFail(response.code(), error);

                    if (iApiRequestBase != null)
                        iApiRequestBase.onResponseFailTemplate(response.code(), error);
                }
            }

            @Override
            public void onFailure(Call<ChatRoomResponse> call, Throwable t) {
                // Throwable.getMessage can be null and Android's Log rejects a null message by
                // throwing, so the log call is wrapped to keep the listener notifications below
                // reachable.
                try {
                    Log.w("Bad", t.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A transport failure has no HTTP code, so the INTERNET_ERROR constant stands in
                // for it and the message is the lost-internet string resolved from the stored
                // Context at this moment.
                if (iChatRoom != null)
                    iChatRoom.onFail(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));

                if (iApiRequestBase != null)
                    iApiRequestBase.onResponseFailTemplate(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));

            }
        });
    }

    /**
     * Loads client threads with the same token-and-filters shape as the room list, but the reply
     * is a bare list of ClientThread and goes to onClientResponse; failures reuse onFail, so the
     * chat-room listener cannot tell which of the two list requests failed.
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
                    if (iChatRoom != null)
                        iChatRoom.onClientResponse(response.body());

                    if (iApiRequestBase != null)
                        iApiRequestBase.onResponseSuccessTemplate(new Gson().toJson(response.body()));
                } else {
                    String error = null;
                    try {
                        final Gson gson = new GsonBuilder().create();
                        String clientString = response.errorBody().string();
                        Log.w(TAG, clientString);
                        ErrorResponse errorResponse = gson.fromJson(clientString, ErrorResponse.class);
                        // Any exception from reading, parsing or an empty list leaves error null,
                        // and the reason phrase is used below.
                        error = errorResponse.getNonFieldsErrors().get(0);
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
                    iChatRoom.onFail(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));

                if (iApiRequestBase != null)
                    iApiRequestBase.onResponseFailTemplate(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));

            }
        });
    }

    /**
     * Looks up one thread from a ThreadRequest body and delivers the ChatRoom through the same
     * onResponse overload family as the room list, so the listener needs an onResponse that
     * accepts a ChatRoom.
     */
    public void requestGeThread(String token, ThreadRequest model) {
        if (iApiRequestBase != null)
            iApiRequestBase.onPrepareRequestTemplate();

        Call<ChatRoom> call = iApiRequest.getThread(token, model);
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
                        // Checking isEmpty first means an empty non-field list leaves error null
                        // without throwing; the fallback below then supplies the reason phrase.
                        if (!errorResponse.getNonFieldsErrors().isEmpty())
                            error = errorResponse.getNonFieldsErrors().get(0);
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
                    // Unlike the other failure branches this one logs under TAG and prefixes the
                    // text, so the concatenation never passes a null message to Log.
                    Log.w(TAG, "Bad: " + t.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (iChatRoom != null)
                    iChatRoom.onFail(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));

                if (iApiRequestBase != null)
                    iApiRequestBase.onResponseFailTemplate(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));
            }
        });
    }

    /**
     * Posts a message. The server's echo of the stored message goes to
     * iMessage.onResponse.
     */
    public void setRequestSendMessage(String token, Message message) {
        // Only the template listener gets a prepare call; the message listener is told nothing
        // until the reply arrives.
        if (iApiRequestBase != null)
            iApiRequestBase.onPrepareRequestTemplate();

        // The caller's Message object is the request body; the reply is a separate Message object
        // built from the server's JSON.
        Call<Message> call = iApiRequest.sendMessage(token, message);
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
                        // An empty non-field list throws here and is caught, leaving error null
                        // for the fallback below.
                        error = errorResponse.getNonFieldsErrors().get(0);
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
                    iMessage.onFail(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));

                if (iApiRequestBase != null)
                    iApiRequestBase.onResponseFailTemplate(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));
            }
        });


    }

    /**
     * Loads the messages with the given filters. The MessageResponse goes to the same iMessage.onResponse
     * used for sending, so the listener has to handle both result types.
     */
    public void setRequestGetMessages(String token, Map<String, String> params) {
        // Shares the message listener with sending, so a screen that both sends and loads must be
        // ready for either result type on onResponse.
        if (iApiRequestBase != null)
            iApiRequestBase.onPrepareRequestTemplate();

        // The filter map is passed through unchanged; which keys are understood is up to the
        // server endpoint.
        Call<MessageResponse> call = iApiRequest.getMessages(token, params);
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
                        // Takes only the first non-field message even when the server sends
                        // several.
                        error = errorResponse.getNonFieldsErrors().get(0);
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
                    iMessage.onFail(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));

                if (iApiRequestBase != null)
                    iApiRequestBase.onResponseFailTemplate(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));
            }
        });
    }

    /**
     * Marks messages read; the endpoint returns no body, so success carries no data to the message
     * listener.
     */
    public void setRequestSendReadMessages(String token, MessageRead messageRead){
        if (iApiRequestBase != null){
            iApiRequestBase.onPrepareRequestTemplate();
        }

        // The Call is enqueued straight from the service method without being held in a local,
        // since nothing else uses it.
        iApiRequest.sendReadMessage(token,messageRead).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                Log.w(TAG, "read_messages_status: " + response.code() + "\n" + response.message() + "\n");
                if (response.isSuccessful()){
                    // For a Void reply the body is null, so this log line prints the text null.
                    Log.w(TAG, "read_messages_json: " + "\n" + new Gson().toJson(response.body()));
                    if (iMessage != null){
                        iMessage.onReadMessages();
                    }
                    if (iApiRequestBase != null){
                        // Here the template listener receives a Java null, whereas other no-body
                        // requests in this class pass the text null produced by serializing an
                        // empty body; template code should handle both.
                        iApiRequestBase.onResponseSuccessTemplate(null);
                    }
                } else {
                    String errorString = null;
                    try{
                        Gson gson = new GsonBuilder().create();
                        String s = response.errorBody().string();
                        Log.w(TAG, s);
                        ErrorResponse errorResponse = gson.fromJson(s,ErrorResponse.class);
                        // An empty non-field list throws and is caught, so errorString remains
                        // null for the fallback.
                        errorString = errorResponse.getNonFieldsErrors().get(0);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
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
                try{
                    Log.w("Bad",t.getMessage());
                }catch (Exception e){
                    e.printStackTrace();
                }
                if (iMessage != null){
                    iMessage.onFail(ISIConstants.ErrorCode.INTERNET_ERROR,context.getResources().getString(R.string.lost_internet));
                }
                if (iApiRequestBase != null){
                    iApiRequestBase.onResponseFailTemplate(ISIConstants.ErrorCode.INTERNET_ERROR,context.getResources().getString(R.string.lost_internet));
                }
            }
        });
    }

    /**
     * Sends an order status change and delivers the server's updated Order; the order-status
     * listener gets a prepare call first, then the template listener.
     */
    public void setUpdateOrderStatus(String token, OrderRequest orderRequest){
        if (iOrderUpdateStatus != null)
            iOrderUpdateStatus.onPrepareRequest();

        if (iApiRequestBase != null){
            iApiRequestBase.onPrepareRequestTemplate();
        }

        // The OrderRequest is the request body; this method does not read or change it.
        iApiRequest.updateOrderStatus(token,orderRequest).enqueue(new Callback<Order>() {
            @Override
            public void onResponse(Call<Order> call, Response<Order> response) {
                Log.w(TAG, "update_order_status:" + response.code() + "\n" + response.message() + "\n");
                if (response.isSuccessful()){
                    Log.w(TAG, "update_order_json: " + "\n" + new Gson().toJson(response.body()));
                    if (iOrderUpdateStatus != null){
                        // Force-complete and decline use this same success method, so the listener
                        // receives the updated Order without knowing which action produced it.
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
                        // The order-specific list is read first and the non-field list second, so
                        // the non-field message wins. Example: order list "Closed" with non-field
                        // list "Denied" gives "Denied"; only "Closed" gives "Closed"; both empty
                        // gives the reason phrase.
                        if (!errorResponse.getOrder().isEmpty()){
                            errorString =  errorResponse.getOrder().get(0);
                        }
                        // If reading the order list throws, this check is skipped too, because
                        // both share one try block, and the reason phrase is used.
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
                    iOrderUpdateStatus.responseFail(ISIConstants.ErrorCode.INTERNET_ERROR,context.getResources().getString(R.string.lost_internet));
                }
                if (iApiRequestBase != null){
                    iApiRequestBase.onResponseFailTemplate(ISIConstants.ErrorCode.INTERNET_ERROR,context.getResources().getString(R.string.lost_internet));
                }
            }
        });
    }

    /**
     * Asks the server to complete an order regardless of its current step; prepare, success and
     * failure go to the same order-status listener methods as a normal status update.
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
                // The log tag distinguishes this request from a normal update in logs, since the
                // listener callbacks do not.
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
                        // Same priority as the status update: a non-empty non-field list overrides
                        // the order list because it is assigned later.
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
                    iOrderUpdateStatus.responseFail(ISIConstants.ErrorCode.INTERNET_ERROR,context.getResources().getString(R.string.lost_internet));
                }
                if (iApiRequestBase != null){
                    iApiRequestBase.onResponseFailTemplate(ISIConstants.ErrorCode.INTERNET_ERROR,context.getResources().getString(R.string.lost_internet));
                }
            }
        });
    }

    /**
     * Updates several orders at once through a MultiLoadRequest body, yet the reply is parsed as a
     * single Order and reported to the multi-update listener.
     */
    public void setMultiUpdateOrderStatus(String token, MultiLoadRequest multiLoadRequest){
        if (iMultiUpdateOrderStatus != null){
            iMultiUpdateOrderStatus.onPrepareRequest();
        }
        if (iApiRequestBase != null){
            iApiRequestBase.onPrepareRequestTemplate();
        }

        // The multi-update listener has its own prepare, success and fail methods, so these
        // results do not reach the single-order listener.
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
                        // Example: order list "Busy" and empty non-field list gives "Busy"; adding
                        // non-field "Locked" gives "Locked".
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
                    iMultiUpdateOrderStatus.responseFail(ISIConstants.ErrorCode.INTERNET_ERROR,context.getResources().getString(R.string.lost_internet));
                }
                if (iApiRequestBase != null){
                    iApiRequestBase.onResponseFailTemplate(ISIConstants.ErrorCode.INTERNET_ERROR,context.getResources().getString(R.string.lost_internet));
                }
            }
        });
    }

    /**
     * Declines an order that was pre-assigned to the driver; the server's updated Order reaches
     * responseUpdateOrderSuccess like a status change.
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
                        // Order-level messages are taken first and replaced by a non-field message
                        // when one exists.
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
                    iOrderUpdateStatus.responseFail(ISIConstants.ErrorCode.INTERNET_ERROR,context.getResources().getString(R.string.lost_internet));
                }
                if (iApiRequestBase != null){
                    iApiRequestBase.onResponseFailTemplate(ISIConstants.ErrorCode.INTERNET_ERROR,context.getResources().getString(R.string.lost_internet));
                }
            }
        });
    }

    /**
     * Uploads a signature; the id, content type, type and body are unpacked from SignatureData
     * into separate service arguments, and forceSync is forwarded unchanged.
     */
    public void setRequestSignature(String token, boolean forceSync, SignatureData signatureData){
        if (iSignatureSend != null){
            iSignatureSend.onPrepareRequest();
        }

        if (iApiRequestBase != null){
            iApiRequestBase.onPrepareRequestTemplate();
        }

        // signatureData is captured by the callback, so it stays reachable until the reply arrives
        // and is read again at that point.
        iApiRequest.sendSignature(token,forceSync,signatureData.getId(),signatureData.getContentType(),signatureData.getType(),signatureData.getBody()).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                Log.w(TAG, "response_signature: " + response.code() + "\n" + response.message() + "\n");
                if (response.isSuccessful()){
                    if (iSignatureSend != null){
                        // The endpoint returns no body, so the listener is told which signature
                        // succeeded using the type and id read from the caller's object at reply
                        // time; if that object was changed meanwhile, the changed values are
                        // reported.
                        iSignatureSend.responseSignatureSuccess(signatureData.getObject().getType(),signatureData.getObject().getId());
                    }
                    if (iApiRequestBase != null){
                        // The serialized empty body reaches the template listener as the text
                        // null.
                        iApiRequestBase.onResponseSuccessTemplate(new Gson().toJson(response.body()));
                    }
                } else {
                    String errorString = null;
                    try{
                        Gson gson = new GsonBuilder().create();
                        String s = response.errorBody().string();
                        Log.w(TAG, s);
                        ErrorResponse errorResponse = gson.fromJson(s,ErrorResponse.class);
                        // Only the non-field list is consulted here; an empty list falls through
                        // to the reason phrase.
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
                    iSignatureSend.responseFail(ISIConstants.ErrorCode.INTERNET_ERROR,context.getResources().getString(R.string.lost_internet));
                }
                if (iApiRequestBase != null){
                    iApiRequestBase.onResponseFailTemplate(ISIConstants.ErrorCode.INTERNET_ERROR,context.getResources().getString(R.string.lost_internet));
                }
            }
        });
    }

    /**
     * Searches orders with a filter map and a separate ordering value; the search listener has no
     * prepare hook, so only the template listener hears that the request started.
     */
    public void setRequestSearchOrders(String token, Map<String,String> searchParams, String orderingParams){
        if (iApiRequestBase != null){
            iApiRequestBase.onPrepareRequestTemplate();
        }

        // The ordering string is passed as its own argument rather than inside the filter map, so
        // callers must not put the ordering key into searchParams.
        iApiRequest.searchOrders(token,searchParams,orderingParams).enqueue(new Callback<List<Order>>() {
            @Override
            public void onResponse(Call<List<Order>> call, Response<List<Order>> response) {
                Log.w(TAG, "search_response: " + response.code() + " " + response.message());
                if (response.isSuccessful()){
                    if (iSearchRequest != null){
                        // The list is passed on unchanged and may be empty when nothing matches.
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
                        // A failed parse or an empty list leaves errorString null, which the next
                        // check replaces with the reason phrase.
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
                    iSearchRequest.responseFail(ISIConstants.ErrorCode.INTERNET_ERROR,context.getResources().getString(R.string.lost_internet));
                }
                if (iApiRequestBase != null){
                    iApiRequestBase.onResponseFailTemplate(ISIConstants.ErrorCode.INTERNET_ERROR,context.getResources().getString(R.string.lost_internet));
                }
            }
        });
    }

    /**
     * Sends requests for driver profile, vehicle, orders, next point, vehicle-to-home and breaks,
     * and routes each response or failure to the registered listeners.
     */


    public void setRequestDriverProfile(String access_token, String user_id) {

        // The profile listener is prepared before the template listener, the same order used for
        // results.
        if(iDriverProfile != null)
            iDriverProfile.onPrepareRequest();
        if(iApiRequestBase != null)
            iApiRequestBase.onPrepareRequestTemplate();

        // The token and user id are passed as separate strings; the reply is one UserProfile.
        iApiRequest.getUserProfileByID(access_token, user_id)
                .enqueue(new Callback<UserProfile>() {
            @Override
            public void onResponse(Call<UserProfile> call, Response<UserProfile> response) {

                Log.w(TAG, "profile_response: " + response.code() + " " + response.message());

                if(response.isSuccessful()) {
                    Log.w(TAG, "profile_json: " + "\n" + new Gson().toJson(response.body()));
                    if(iDriverProfile != null)
                        iDriverProfile.responseSuccess(response.body());
                    if(iApiRequestBase != null)
                        iApiRequestBase.onResponseSuccessTemplate(new Gson().toJson(response.body()));
                } else {
                    String _message = null;
                    try {
                        Gson gson = new GsonBuilder().create();
                        String _error = response.errorBody().string();
                        Log.w(TAG, _error);
                        ErrorResponse errorResponse = gson.fromJson(_error, ErrorResponse.class);
                        // Only the first non-field message is used; any failure here leaves
                        // _message null.
                        _message =  errorResponse.getNonFieldsErrors().get(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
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
                    Log.w("Bad", t.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(iDriverProfile != null)
                    iDriverProfile.responseFail(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));
                if(iApiRequestBase != null)
                    iApiRequestBase.onResponseFailTemplate(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));
            }
        });
    }

    /**
     * Loads one vehicle by id; the vehicle listener has no prepare hook, so only the template
     * listener is told the request is starting.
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
                        // An empty or missing non-field list makes this throw, which the catch
                        // absorbs.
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
                    iVehicle.responseFail(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));
                if(iApiRequestBase != null)
                    iApiRequestBase.onResponseFailTemplate(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));
            }
        });
    }

    /**
     * Loads active orders with integer-valued filters; the reply is a bare list, unlike the
     * history request, which receives a wrapper object.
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
                    iOrders.responseFail(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));
                if(iApiRequestBase != null)
                    iApiRequestBase.onResponseFailTemplate(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));
            }
        });
    }
    
    /**
     * Loads order history with the same integer filter map as active orders, but the reply is an
     * OrderResponse wrapper delivered to onResponseHistoryOrdersSuccess.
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
                        // Same fallback rule: an unreadable or empty error body leads to the
                        // reason phrase below.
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
                    iOrders.responseFail(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));
                if(iApiRequestBase != null)
                    iApiRequestBase.onResponseFailTemplate(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));
            }
        });
    }

    /**
     * Sends only the home id, with no token argument, and expects no body; success tells the
     * listener nothing beyond the fact that it succeeded.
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
                    iVehicleToHome.responseFail(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));
                if(iApiRequestBase != null)
                    iApiRequestBase.onResponseFailTemplate(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));
            }
        });
    }

    /**
     * Loads one break record by numeric id; the breaks listener has no prepare hook here and
     * receives results through onGetBreakSuccess and onBreakFail.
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
                                // A missing or empty non-field list throws and is caught, so
                                // _message falls back to the reason phrase.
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
                            iBreaks.onBreakFail(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));
                        if(iApiRequestBase != null)
                            iApiRequestBase.onResponseFailTemplate(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));
                    }

                });
    }

    /**
     * Loads the next point for an id, with no token argument; the next-point listener can receive
     * up to three callbacks on an HTTP error.
     */
    public void setRequestNextPoint(String id) {

        if(iNextPoint != null)
            iNextPoint.onPrepareRequest();

        if(iApiRequestBase != null)
            iApiRequestBase.onPrepareRequestTemplate();

        // The id string is the only argument, so any authorization must come from the service
        // interface itself.
        iApiRequest.getNextPoint(id).enqueue(new Callback<NextPoint>() {

            @Override
            public void onResponse(Call<NextPoint> call, Response<NextPoint> response) {

                Log.w(TAG, "next_point_response: " + response.code() + " " + response.message());

                if(response.isSuccessful()) {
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
                        // gson.fromJson returns null for an empty error body, and this check keeps
                        // that case from reaching the listener as an error object.
                        if(errorResponse != null) {
                            // The message is read before responseError is called, so an empty
                            // non-field list throws here and responseError is skipped; the parsed
                            // object reaches the listener only when the list has at least one
                            // entry.
                            _message = errorResponse.getNonFieldsErrors().get(0);
                            if(iNextPoint != null)
                                iNextPoint.responseError(errorResponse);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Running in finally makes the fail callbacks fire whether parsing
                        // succeeded, returned null or threw. Example: a 404 with body "{}" leaves
                        // _message null, the reason phrase Not Found is used and responseFail gets
                        // 404.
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
                    iNextPoint.responseFail(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));
                if(iApiRequestBase != null)
                    iApiRequestBase.onResponseFailTemplate(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));
            }
        });
    }

    /**
     * Loads the latest notes as a plain list delivered to onResponseNotes; note the separate
     * onResponseNote method used by the paged notes request.
     */
    public void setRequestLastNotes(String token, Map<String, String> notesOptions) {
        if (iApiRequestBase != null) {
            iApiRequestBase.onPrepareRequestTemplate();
        }
        iApiRequest.getActiveNotes(token, notesOptions).enqueue(new Callback<List<Note>>() {
            @Override
            public void onResponse(Call<List<Note>> call, Response<List<Note>> response) {
                Log.w(TAG, "note_response: " + response.code() + " " + response.message());
                if (response.isSuccessful()) {
                    if (iNotes != null) {
                        // The list goes to the notes listener as parsed, possibly empty.
                        iNotes.onResponseNotes(response.body());
                    }
                    if (iApiRequestBase != null) {
                        iApiRequestBase.onResponseSuccessTemplate(new Gson().toJson(response.body()));
                    }
                } else {
                    String nonFieldsError = null;
                    try {
                        Gson gson = new GsonBuilder().create();
                        String json = response.errorBody().string();
                        Log.w(TAG, json);
                        ErrorResponse apiError;
                        apiError = gson.fromJson(json, ErrorResponse.class);
                        // Only the first non-field entry is used; an empty list sends control to
                        // the catch.
                        nonFieldsError = apiError.getNonFieldsErrors().get(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (nonFieldsError == null) {
                        nonFieldsError = response.message();
                    }
                    if (iNotes != null) {
                        iNotes.onNoteFail(response.code(), nonFieldsError);
                    }
                    if (iApiRequestBase != null) {
                        iApiRequestBase.onResponseFailTemplate(response.code(), nonFieldsError);
                    }
                }
            }
            @Override
            public void onFailure(Call<List<Note>> call, Throwable t) {
                try {
                    Log.w("Bad", t.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (iNotes != null) {
                    iNotes.onNoteFail(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));
                }
                if (iApiRequestBase != null) {
                    iApiRequestBase.onResponseFailTemplate(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));
                }
            }
        });
    }


    /**
     * Logs in with a LoginRequest body and no token; on an HTTP error the listener may get
     * role-specific callbacks in addition to the general responseFail.
     */
    public void setPersonalLogin(LoginRequest personal) {
        if (iPersonalLogin != null) {
            iPersonalLogin.onPrepareRequest();
        }
        if (iApiRequestBase != null) {
            iApiRequestBase.onPrepareRequestTemplate();
        }
        // The service method named Login takes only the request body, so this call works before
        // any token exists.
        iApiRequest.Login(personal).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                Log.w(TAG, "login_response: " + response.code() + " " + response.message());
                if (response.isSuccessful()) {
                    Log.w(TAG, "response_login_json: \n" + new Gson().toJson(response.body()));
                    if (iPersonalLogin != null) {
                        // The LoginResponse is passed on as is; this class does not store any
                        // token it contains.
                        iPersonalLogin.onRequestLoginSuccess(response.body());
                    }
                    if (iApiRequestBase != null) {
                        iApiRequestBase.onResponseSuccessTemplate(new Gson().toJson(response.body()));
                    }
                } else {
                    String nonFieldsError = null;
                    // The Gson instance is created before the try here, but only the parsing
                    // inside the try can fail.
                    Gson gson = new GsonBuilder().create();
                    try {
                        String json = response.errorBody().string();
                        Log.w(TAG, json);
                        ErrorResponse apiError;
                        apiError = gson.fromJson(json, ErrorResponse.class);
                        // Messages are checked in the order non-field, driver, assistant, and a
                        // later non-empty list overrides an earlier one.
                        if (!apiError.getNonFieldsErrors().isEmpty()) {
                            nonFieldsError = apiError.getNonFieldsErrors().get(0);
                        }
                        // A driver message is reported at once through onRequestFailDriver and
                        // then also becomes the message for the final responseFail unless an
                        // assistant message follows.
                        if (!apiError.getDriver().isEmpty()) {
                            nonFieldsError = apiError.getDriver().get(0);
                            if (iPersonalLogin != null) {
                                iPersonalLogin.onRequestFailDriver(response.code(), nonFieldsError);
                            }
                        }
                        // Example: driver list "D" and assistant list "A" produce
                        // onRequestFailDriver with "D", then onRequestFailAssistant with "A", then
                        // responseFail with "A".
                        if (!apiError.getAssistant().isEmpty()) {
                            nonFieldsError = apiError.getAssistant().get(0);
                            if (iPersonalLogin != null) {
                                iPersonalLogin.onRequestFailAssistant(response.code(), nonFieldsError);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (nonFieldsError == null) {
                        nonFieldsError = response.message();
                    }
                    if (iPersonalLogin != null) {
                        // responseFail is called for every HTTP error, after any role-specific
                        // callback, so a listener that handles both will see the same failure
                        // twice.
                        iPersonalLogin.responseFail(response.code(), nonFieldsError);
                    }
                    if (iApiRequestBase != null) {
                        iApiRequestBase.onResponseFailTemplate(response.code(), nonFieldsError);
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
                if (iPersonalLogin != null) {
                    iPersonalLogin.responseFail(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));
                }
                if (iApiRequestBase != null) {
                    iApiRequestBase.onResponseFailTemplate(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));
                }
            }
        });
    }

    /**
     * Logs out a personal session with the authorization string and a Logout body; the logout
     * listener has no prepare hook.
     */
    public void setLogout(String authorization, Logout logout) {
        if (iApiRequestBase != null) {
            iApiRequestBase.onPrepareRequestTemplate();
        }
        iApiRequest.Logout(authorization, logout).enqueue(new Callback<LogoutResponse>() {
            @Override
            public void onResponse(Call<LogoutResponse> call, Response<LogoutResponse> response) {
                Log.w(TAG, "LogOutPersonal_response: " + response.code() + " " + response.message());
                if (response.isSuccessful()) {
                    if (iLogoutPersonal != null) {
                        // Personal logout success goes to onLogoutDriverSuccess, while attendant
                        // and assistant logouts use their own success methods.
                        iLogoutPersonal.onLogoutDriverSuccess(response.body());
                    }
                    if (iApiRequestBase != null) {
                        iApiRequestBase.onResponseSuccessTemplate(new Gson().toJson(response.body()));
                    }
                } else {
                    String nonFieldsError = null;
                    try {
                        Gson gson = new GsonBuilder().create();
                        String json = response.errorBody().string();
                        Log.w(TAG, json);
                        ErrorResponse apiError;
                        apiError = gson.fromJson(json, ErrorResponse.class);
                        // Any exception here, including an empty list, keeps nonFieldsError null
                        // for the fallback.
                        nonFieldsError = apiError.getNonFieldsErrors().get(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (nonFieldsError == null) {
                        nonFieldsError = response.message();
                    }
                    if (iLogoutPersonal != null) {
                        iLogoutPersonal.responseFail(response.code(), nonFieldsError);
                    }
                    if (iApiRequestBase != null) {
                        iApiRequestBase.onResponseFailTemplate(response.code(), nonFieldsError);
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
                    iLogoutPersonal.responseFail(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));
                }
                if (iApiRequestBase != null) {
                    iApiRequestBase.onResponseFailTemplate(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));
                }
            }
        });
    }

    /**
     * Creates a note and hands the server's stored Note to onCreateNote; failures share onNoteFail
     * with the other note requests.
     */
    public void setRequestCreateNote(String authorization, NoteCreateData note) {
        if (iApiRequestBase != null) {
            iApiRequestBase.onPrepareRequestTemplate();
        }
        iApiRequest.createNote(authorization, note).enqueue(new Callback<Note>() {
            @Override
            public void onResponse(Call<Note> call, Response<Note> response) {
                Log.w(TAG, "create_note_response: " + response.code() + " " + response.message());
                if (response.isSuccessful()) {
                    if (iNotes != null) {
                        iNotes.onCreateNote(response.body());
                    }
                    if (iApiRequestBase != null) {
                        iApiRequestBase.onResponseSuccessTemplate(new Gson().toJson(response.body()));
                    }
                } else {
                    String nonFieldsError = null;
                    try {
                        Gson gson = new GsonBuilder().create();
                        String json = response.errorBody().string();
                        Log.w(TAG, json);
                        ErrorResponse apiError;
                        apiError = gson.fromJson(json, ErrorResponse.class);
                        // The first non-field message, if one can be read, becomes the failure
                        // text.
                        nonFieldsError = apiError.getNonFieldsErrors().get(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (nonFieldsError == null) {
                        nonFieldsError = response.message();
                    }
                    if (iNotes != null) {
                        iNotes.onNoteFail(response.code(), nonFieldsError);
                    }
                    if (iApiRequestBase != null) {
                        iApiRequestBase.onResponseFailTemplate(response.code(), nonFieldsError);
                    }
                }
            }

            @Override
            public void onFailure(Call<Note> call, Throwable t) {
                try {
                    Log.w("Bad", t.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (iNotes != null) {
                    iNotes.onNoteFail(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));
                }
                if (iApiRequestBase != null) {
                    iApiRequestBase.onResponseFailTemplate(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));
                }
            }
        });
    }

    /**
     * Loads notes as a Notes object delivered to onResponseNote, as distinct from the list-based
     * last-notes request.
     */
    public void setRequestGetNotes(String authorization, Map<String, String> notesOptions) {
        if (iApiRequestBase != null) {
            iApiRequestBase.onPrepareRequestTemplate();
        }
        iApiRequest.getNotes(authorization, notesOptions).enqueue(new Callback<Notes>() {
            @Override
            public void onResponse(Call<Notes> call, Response<Notes> response) {
                Log.w(TAG, "notes_response: " + response.code() + " " + response.message());
                if (response.isSuccessful()) {
                    if (iNotes != null) {
                        iNotes.onResponseNote(response.body());
                    }
                    if (iApiRequestBase != null) {
                        iApiRequestBase.onResponseSuccessTemplate(new Gson().toJson(response.body()));
                    }
                } else {
                    String nonFieldsError = null;
                    try {
                        Gson gson = new GsonBuilder().create();
                        String json = response.errorBody().string();
                        Log.w(TAG, json);
                        ErrorResponse apiError;
                        apiError = gson.fromJson(json, ErrorResponse.class);
                        // An unreadable body or empty list drops through to the reason phrase.
                        nonFieldsError = apiError.getNonFieldsErrors().get(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (nonFieldsError == null) {
                        nonFieldsError = response.message();
                    }
                    if (iNotes != null) {
                        iNotes.onNoteFail(response.code(), nonFieldsError);
                    }
                    if (iApiRequestBase != null) {
                        iApiRequestBase.onResponseFailTemplate(response.code(), nonFieldsError);
                    }
                }
            }

            @Override
            public void onFailure(Call<Notes> call, Throwable t) {
                try {
                    Log.w("Bad", t.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (iNotes != null) {
                    iNotes.onNoteFail(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));
                }
                if (iApiRequestBase != null) {
                    iApiRequestBase.onResponseFailTemplate(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));
                }
            }
        });
    }

    /**
     * Sends the wheelchair data and passes the server's echoed Wheelchairs object to the listener,
     * which has its own prepare, success and fail methods.
     */
    public void setRequestSetWheelchairs(String authorization, Wheelchairs wheelchairs) {
        if (iWheelchairs != null) {
            iWheelchairs.onPrepareRequest();
        }
        if (iApiRequestBase != null) {
            iApiRequestBase.onPrepareRequestTemplate();
        }
        // The caller's object is the request body and is not changed; the reply is a new object
        // parsed from the server's JSON.
        iApiRequest.setWheelchairs(authorization, wheelchairs).enqueue(new Callback<Wheelchairs>() {
            @Override
            public void onResponse(Call<Wheelchairs> call, Response<Wheelchairs> response) {
                Log.w(TAG, "wheelchairs_response: " + response.code() + " " + response.message());
                if (response.isSuccessful()) {
                    if (iWheelchairs != null) {
                        iWheelchairs.responseWheelchairsSuccess(response.body());
                    }
                    if (iApiRequestBase != null) {
                        iApiRequestBase.onResponseSuccessTemplate(new Gson().toJson(response.body()));
                    }
                } else {
                    String nonFieldsError = null;
                    try {
                        Gson gson = new GsonBuilder().create();
                        String json = response.errorBody().string();
                        Log.w(TAG, json);
                        ErrorResponse apiError;
                        apiError = gson.fromJson(json, ErrorResponse.class);
                        // An empty non-field list throws, leaving nonFieldsError null for the
                        // fallback.
                        nonFieldsError = apiError.getNonFieldsErrors().get(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (nonFieldsError == null) {
                        nonFieldsError = response.message();
                    }
                    if (iWheelchairs != null) {
                        iWheelchairs.responseWheelchairsFail(response.code(), nonFieldsError);
                    }
                    if (iApiRequestBase != null) {
                        iApiRequestBase.onResponseFailTemplate(response.code(), nonFieldsError);
                    }
                }
            }
            @Override
            public void onFailure(Call<Wheelchairs> call, Throwable t) {
                try {
                    Log.w("Bad", t.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (iWheelchairs != null) {
                    iWheelchairs.responseWheelchairsFail(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));
                }
                if (iApiRequestBase != null) {
                    iApiRequestBase.onResponseFailTemplate(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));
                }
            }
        });
    }

    /**
     * Sends the vehicle-to-depot request; the endpoint returns no body, so success carries no
     * data.
     */
    public void setRequestToDepot(String authorization, VehicleToDepotRequest vehicleToDepotRequest) {
        if (iToDepot != null) {
            iToDepot.onPrepareRequest();
        }
        if (iApiRequestBase != null) {
            iApiRequestBase.onPrepareRequestTemplate();
        }
        iApiRequest.driverToDepot(authorization, vehicleToDepotRequest).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                Log.w(TAG, "to_depot_response: " + response.code() + " " + response.message());
                if (response.isSuccessful()) {
                    if (iToDepot != null) {
                        // The depot listener only learns that the request succeeded.
                        iToDepot.responseToDepotSuccess();
                    }
                    if (iApiRequestBase != null) {
                        iApiRequestBase.onResponseSuccessTemplate(new Gson().toJson(response.body()));
                    }
                } else {
                    String nonFieldsError = null;
                    try {
                        Gson gson = new GsonBuilder().create();
                        String json = response.errorBody().string();
                        Log.w(TAG, json);
                        ErrorResponse apiError;
                        apiError = gson.fromJson(json, ErrorResponse.class);
                        // The first non-field message is used when it can be read.
                        nonFieldsError = apiError.getNonFieldsErrors().get(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (nonFieldsError == null) {
                        nonFieldsError = response.message();
                    }
                    if (iToDepot != null) {
                        iToDepot.responseFail(response.code(), nonFieldsError);
                    }
                    if (iApiRequestBase != null) {
                        iApiRequestBase.onResponseFailTemplate(response.code(), nonFieldsError);
                    }
                }
            }
            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                try {
                    Log.w("Bad", t.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (iToDepot != null) {
                    iToDepot.responseFail(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));
                }
                if (iApiRequestBase != null) {
                    iApiRequestBase.onResponseFailTemplate(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));
                }
            }
        });
    }




    /**
     * Starts driving for a route; the caller's Order object is not sent but is handed back to the
     * route listener on success, pairing the reply with the order that triggered it.
     */
    public void setRequestGoNow(String loginToken, RouteRequest routeRequest, Order orderObject) {
        if (iRoute != null) iRoute.onPrepareRequest();
        if (iApiRequestBase != null) iApiRequestBase.onPrepareRequestTemplate();

        // Only the RouteRequest travels to the server; orderObject stays in the callback's
        // captured scope until the reply arrives.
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
                    String str = null;
                    try {
                        Gson gson = new GsonBuilder().create();
                        String error = response.errorBody().string();
                        Log.w(TAG, error);
                        ErrorResponse mError = gson.fromJson(error, ErrorResponse.class);
                        // Any failure in reading or parsing leaves str null, and the reason phrase
                        // fills it below.
                        str = mError.getNonFieldsErrors().get(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (str == null) str = response.message();
                    if (iRoute != null) iRoute.responseFail(response.code(), str);
                    if (iApiRequestBase != null)
                        iApiRequestBase.onResponseFailTemplate(response.code(), str);
                }
            }

            @Override
            public void onFailure(Call<RouteResponse> call, Throwable t) {
                // Keeps a null throwable message from stopping the notifications that follow.
                try {Log.w("Bad", t.getMessage());}catch (Exception e){e.printStackTrace();}
                if (iRoute != null) iRoute.responseFail(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));
                if (iApiRequestBase != null)iApiRequestBase.onResponseFailTemplate(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));
            }
        });
    }

    /**
     * Accepts a multi-load; success passes one MultiLoad to responseMultiLoadSuccess, the same
     * method name that the list request uses with a List.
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
                        // Only the first non-field message is reported.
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
                if (iMultiLoad != null) iMultiLoad.responseFail(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));
                if (iApiRequestBase != null)iApiRequestBase.onResponseFailTemplate(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));
            }
        });
    }

    /**
     * Lists the driver's multi-loads with just the token; the list goes to the same success method
     * name as acceptance, resolved by argument type.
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
                        // An empty list or unreadable body leaves str null.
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
                if (iMultiLoad != null) iMultiLoad.responseFail(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));
                if (iApiRequestBase != null)iApiRequestBase.onResponseFailTemplate(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));
            }
        });
    }

    /**
     * Loads route entries for a numeric vehicle id and delivers them through responseVehicleRoute,
     * separate from the go-now success method.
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
                        // The first non-field message wins; otherwise the reason phrase is used.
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
                if (iRoute != null) iRoute.responseFail(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));
                if (iApiRequestBase != null) iApiRequestBase.onResponseFailTemplate(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));
            }
        });
    }

    /**
     * Submits a payment and passes the PaymentResponse to responseSuccessPayment; both HTTP and
     * transport failures go to responseFailPayment.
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
                        // Failures in this parse keep str null so the reason phrase is reported.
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
                if (iPayment != null) iPayment.responseFailPayment(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));
                if (iApiRequestBase != null) iApiRequestBase.onResponseFailTemplate(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));
            }
        });
    }

    /**
     * Loads unpaid orders using an UnPaidOrderRequest body and delivers them to
     * onResponseUnPaidOrdersSuccess, while errors share responseFail with the other order lists.
     */
    public void setRequestUnPaidOrder(String loginToken, UnPaidOrderRequest unPaidOrderRequest) {
        if (iOrders != null) iOrders.onPrepareRequest();
        if (iApiRequestBase != null) iApiRequestBase.onPrepareRequestTemplate();

        Call<List<Order>> call = iApiRequest.getUnPaidOrder(loginToken, unPaidOrderRequest);
        call.enqueue(new Callback<List<Order>>() {
            @Override
            public void onResponse(Call<List<Order>> call, Response<List<Order>> response) {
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
                        // Only the first non-field message is kept.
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
                if (iOrders != null) iOrders.responseFail(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));
                if (iApiRequestBase != null) iApiRequestBase.onResponseFailTemplate(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));
            }
        });
    }

    /**
     * Loads the private-pay data with just the token and delivers it to responsePrivatePay; errors
     * reuse responseFailPayment.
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
                        // An unreadable body or empty list leaves str null for the fallback.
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
                if (iPayment != null) iPayment.responseFailPayment(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));
                if (iApiRequestBase != null) iApiRequestBase.onResponseFailTemplate(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));
            }
        });
    }

    // Sends API requests and reports their results to the registered listeners,
    // each request with its success and failure callbacks.


    public void setRequestAppVersion() {
        // Asks for the current published app version without a token, so it can run before login.
        if (iApp != null)
            iApp.onPrepareRequest();

        if (iApiRequestBase != null)
            iApiRequestBase.onPrepareRequestTemplate();

        iApiRequest.currentGooglePlayAppVersion().enqueue(new Callback<AppResponse>() {
            @Override
            public void onResponse(Call<AppResponse> call, Response<AppResponse> response) {
                Log.w(TAG, "app_response: " + response.code() +" " +response.message());
                if (response.isSuccessful()) {
                    Log.w(TAG, "app_response: \n" +new Gson().toJson(response.body()));
                    if (iApp != null)
                        iApp.responseSuccessApp(response.body());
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
                        // Only the first non-field message is used; otherwise the reason phrase.
                        errorMsg = error.getNonFieldsErrors().get(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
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
                try { Log.w("Bad", t.getMessage()); } catch (Exception er) {er.printStackTrace();}
                if (iApp != null)
                    iApp.responseFail(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));
                if (iApiRequestBase != null)
                    iApiRequestBase.onResponseFailTemplate(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));
            }
        });
    }

    /**
     * Loads the app settings as an ISISettings object for the given token and passes it to
     * responseSuccessSettings.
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
                        // An empty non-field list throws and is caught, leaving errorMsg null.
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
                    iSettings.responseFail(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));
                if (iApiRequestBase != null)
                    iApiRequestBase.onResponseFailTemplate(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));
            }
        });
    }

    /**
     * Loads attention messages for the token and passes the list, possibly empty, to the attention
     * listener.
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
                        // Reading, parsing or an empty list may fail here; each case ends in the
                        // reason-phrase fallback.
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
                    iAttentionMessage.responseFail(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));
                if (iApiRequestBase != null)
                    iApiRequestBase.onResponseFailTemplate(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));
            }
        });
    }

    /**
     * Confirms that an attention message was read, sending an AttentionRead body; the endpoint
     * returns no body.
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
                        // Only the first non-field entry is used when present.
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
                    iAttentionMessage.responseFail(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));
                if (iApiRequestBase != null)
                    iApiRequestBase.onResponseFailTemplate(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));
            }
        });
    }

    /**
     * Reports that the training video was seen; the endpoint returns no body and the
     * training-video listener gets only a success signal.
     */
    public void setRequestSeenTrainingVideo(final String Token) {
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
                        // Failures in this parse leave errorMsg null.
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
                    iTrainingVideo.responseFail(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));
                if (iApiRequestBase != null)
                    iApiRequestBase.onResponseFailTemplate(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));
            }
        });
    }

    /**
     * Loads future orders using a FutureOrderRequest body; unlike the other order lists, both
     * success and failure use future-specific listener methods.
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
                    iOrders.onResponseFutureOrdersFail(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));
                if (iApiRequestBase != null)
                    iApiRequestBase.onResponseFailTemplate(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));
            }
        });
    }

    /**
     * Asks the server to dispatch an order now on the driver's behalf and passes the resulting
     * Order to onResponseDispatchOrderSuccess, with failures going to onDispatchOrderFail.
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
                        // because it is assigned second.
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
                    iOrderUpdateStatus.onDispatchOrderFail(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));
                if (iApiRequestBase != null)
                    iApiRequestBase.onResponseFailTemplate(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));
            }
        });
    }

    /**
     * Requests a password-recovery code without a token; the reply has no body and success is
     * signalled by onResponseRecoveryCodeSuccess.
     */
    public void setRequestRecoveryCode(NewPasswordRequest newPasswordRequest){
        if (iPassword != null) iPassword.onPrepareRequest();
        if (iApiRequestBase != null) iApiRequestBase.onPrepareRequestTemplate();

        Call<Void> call = iApiRequest.create_recovery_code(newPasswordRequest);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                Log.w(TAG, "recovery_response: "+response.code()+" "+response.message());
                // Declared before the branch but used only on the error path.
                String message = null;

                if (response.isSuccessful()){
                    if (iPassword != null) iPassword.onResponseRecoveryCodeSuccess();
                    if (iApiRequestBase != null) iApiRequestBase.onResponseSuccessTemplate(new Gson().toJson(response.body()));
                }else {
                    try {
                        Gson gson = new GsonBuilder()
                                .create();

                        String erroBodyTemp = response.errorBody().string();
                        Log.w(TAG, erroBodyTemp);

                        ErrorResponse errorResponse = gson.fromJson(erroBodyTemp, ErrorResponse.class);
                        // Checking isEmpty first means an empty list leaves message null without
                        // throwing.
                        if (!errorResponse.getNonFieldsErrors().isEmpty()){
                            message = errorResponse.getNonFieldsErrors().get(0);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Example: a 400 whose body parses with an empty non-field list reports the
                    // reason phrase, such as Bad Request.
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

                if (iPassword != null) iPassword.onResponseFail(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));
                if (iApiRequestBase != null)
                    iApiRequestBase.onResponseFailTemplate(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));
            }
        });
    }

    /**
     * Resets the password with a NewPasswordRequest and no token; success is signalled by
     * onResponseResetPasswordSuccess.
     */
    public void setRequestResetPassword(NewPasswordRequest newPasswordRequest){
        if (iPassword != null) iPassword.onPrepareRequest();
        if (iApiRequestBase != null) iApiRequestBase.onPrepareRequestTemplate();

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
                        // Only a non-empty list supplies the message; otherwise the reason phrase
                        // is used below.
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

                if (iPassword != null) iPassword.onResponseFail(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));
                if (iApiRequestBase != null)
                    iApiRequestBase.onResponseFailTemplate(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));
            }
        });
    }


    /**
     * Changes the signed-in user's password, so unlike recovery and reset it sends the token with
     * the NewPasswordRequest.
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
                        // Same rule as the other password requests: first non-field entry, or the
                        // reason phrase.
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

                if (iPassword != null) iPassword.onResponseFail(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));
                if (iApiRequestBase != null)
                    iApiRequestBase.onResponseFailTemplate(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));
            }
        });
    }


    /**
     * Sends a RouteRequest to the today-orders endpoint, which returns no body; success only calls
     * onResponseTodayOrdersSuccess with no data.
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
                    // The template listener receives the serialized empty body, the text null.
                    if (iApiRequestBase != null) iApiRequestBase.onResponseSuccessTemplate(new Gson().toJson(response.body()));
                }else {
                    Gson gson = new GsonBuilder().create();
                    try {
                        String erroBodyTemp = response.errorBody().string();
                        Log.w(TAG, erroBodyTemp);

                        ErrorResponse errorResponse = gson.fromJson(erroBodyTemp, ErrorResponse.class);
                        // Only a non-empty list replaces the null message.
                        if (!errorResponse.getNonFieldsErrors().isEmpty()){
                            message = errorResponse.getNonFieldsErrors().get(0);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (message == null) message = response.message();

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

                if (iOrders != null) iOrders.responseFail(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));
                if (iApiRequestBase != null)
                    iApiRequestBase.onResponseFailTemplate(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));
            }
        });


    }
    //Retrieve Maintenance data from backend
    public void setRequestGetMaintenance(String token, Map<String,String> params){

        // The maintenance listener is prepared first, then the template listener; both results
        // come back in that same order.
        if (iMaintenance != null) iMaintenance.onPrepareRequest();
        if (iApiRequestBase != null) iApiRequestBase.onPrepareRequestTemplate();

        // The params map is forwarded unchanged to the items endpoint.
        Call<MaintenanceResponse> call = iApiRequest.getMaintenanceItems(token, params);
        call.enqueue(new Callback<MaintenanceResponse>() {
            @Override
            public void onResponse(Call<MaintenanceResponse> call, Response<MaintenanceResponse> response) {
                Log.w(TAG, "maintenance_api: "+response.code()+" "+response.message());
                String message = null;

                if (response.isSuccessful()){
                    // Items go to onResponseMaintenanceSuccess, while the ticket request delivers
                    // the same response type to a different method.
                    if (iMaintenance != null) iMaintenance.onResponseMaintenanceSuccess(response.body());
                    if (iApiRequestBase != null) iApiRequestBase.onResponseSuccessTemplate(new Gson().toJson(response.body()));
                }else {
                    try {
                        Gson gson = new GsonBuilder()
                                .create();

                        String errorBodyTemp = response.errorBody().string();
                        Log.w(TAG, errorBodyTemp);

                        ErrorResponse errorResponse = gson.fromJson(errorBodyTemp, ErrorResponse.class);
                        // An empty non-field list throws and is caught, so message falls back to
                        // the reason phrase.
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

                if (iMaintenance != null) iMaintenance.onResponseFail(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));
                if (iApiRequestBase != null)
                    iApiRequestBase.onResponseFailTemplate(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));
            }
        });
    }
    //Retrieve Maintenance Ticket History from backend
    public void setRequestGetMaintenanceTickets(String token, Map<String,String> params){

        if (iMaintenance != null) iMaintenance.onPrepareRequest();
        if (iApiRequestBase != null) iApiRequestBase.onPrepareRequestTemplate();

        // Uses the tickets endpoint with the same token-and-params shape as the item list.
        Call<MaintenanceResponse> call = iApiRequest.getMaintenanceTickets(token, params);
        call.enqueue(new Callback<MaintenanceResponse>() {
            @Override
            public void onResponse(Call<MaintenanceResponse> call, Response<MaintenanceResponse> response) {
                Log.w(TAG, "tickets_api: "+response.code()+" "+response.message());
                String message = null;

                if (response.isSuccessful()){
                    // Ticket history arrives as a MaintenanceResponse through its own success
                    // method.
                    if (iMaintenance != null) iMaintenance.onResponseMaintenanceTicketsSuccess(response.body());
                    if (iApiRequestBase != null) iApiRequestBase.onResponseSuccessTemplate(new Gson().toJson(response.body()));
                }else {
                    try {
                        Gson gson = new GsonBuilder()
                                .create();

                        String errorBodyTemp = response.errorBody().string();
                        Log.w(TAG, errorBodyTemp);

                        ErrorResponse errorResponse = gson.fromJson(errorBodyTemp, ErrorResponse.class);
                        // Any failure here leaves message null.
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

                if (iMaintenance != null) iMaintenance.onResponseFail(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));
                if (iApiRequestBase != null)
                    iApiRequestBase.onResponseFailTemplate(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));
            }
        });
    }
    //Post Maintenance to backend
    public void setRequestAddMaintenanceTicket(String token, List<Maintenance> maintenance){

        if (iMaintenance != null) iMaintenance.onPrepareRequest();
        if (iApiRequestBase != null) iApiRequestBase.onPrepareRequestTemplate();

        // Posts the whole list of tickets in one call, and the server's list of stored tickets
        // comes back.
        Call<List<Maintenance>> call = iApiRequest.addMaintenanceTickets(token, maintenance);
        call.enqueue(new Callback<List<Maintenance>>() {
            @Override
            public void onResponse(Call<List<Maintenance>> call, Response<List<Maintenance>> response) {
                Log.w(TAG, "add_ticket_api: "+response.code()+" "+response.message());
                String message = null;

                if (response.isSuccessful()){
                    // The listener gets the server's list rather than the list that was sent.
                    if (iMaintenance != null) iMaintenance.onResponseAddMaintenanceTicketSuccess(response.body());
                    if (iApiRequestBase != null) iApiRequestBase.onResponseSuccessTemplate(new Gson().toJson(response.body()));
                }else {
                    try {
                        Gson gson = new GsonBuilder()
                                .create();

                        String errorBodyTemp = response.errorBody().string();
                        Log.w(TAG, errorBodyTemp);

                        ErrorResponse errorResponse = gson.fromJson(errorBodyTemp, ErrorResponse.class);
                        // Only the first non-field message is reported.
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

                if (iMaintenance != null) iMaintenance.onResponseFail(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));
                if (iApiRequestBase != null)
                    iApiRequestBase.onResponseFailTemplate(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));
            }
        });
    }

    // Sends API requests and routes their results to listener interfaces.

    /* ADD MILEAGE*/
    public void setRequestAddMileage(String token, Mileage mileage) {

        // The mileage listener is prepared before the template listener, matching the order used
        // for results.
        if (iMileage != null)
            iMileage.onPrepareRequest();

        if (iApiRequestBase != null)
            iApiRequestBase.onPrepareRequestTemplate();

        // The Mileage object is both the request body and the reply type; the reply is a new
        // object parsed from the server's JSON.
        iApiRequest.addMileage(token, mileage).enqueue(new Callback<Mileage>() {
            @Override
            public void onResponse(Call<Mileage> call, Response<Mileage> response) {

                Log.w(TAG, "add_mileage_api: " + response.code() + " " + response.message());

                if (response.isSuccessful()) {
                    if (iMileage != null)
                        iMileage.onAddMileageResponseSuccess(response.body());

                    if (iApiRequestBase != null)
                        iApiRequestBase.onResponseSuccessTemplate(new Gson().toJson(response.body()));

                } else {
                    String errorMessage = null;
                    try {
                        Gson gson = new GsonBuilder().create();
                        String mError = response.errorBody().string();
                        Log.w(TAG, mError);
                        ErrorResponse error = gson.fromJson(mError, ErrorResponse.class);
                        // An unreadable body or empty list leaves errorMessage null.
                        errorMessage = error.getNonFieldsErrors().get(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (errorMessage == null)
                        errorMessage = response.message();

                    if (iMileage != null)
                        iMileage.onResponseFail(response.code(), errorMessage);

                    if (iApiRequestBase != null)
                        iApiRequestBase.onResponseFailTemplate(response.code(), errorMessage);
                }
            }

            @Override
            public void onFailure(Call<Mileage> call, Throwable t) {
                try {
                    Log.w("Bad", t.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (iMileage != null)
                    iMileage.onResponseFail(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));

                if (iApiRequestBase != null)
                    iApiRequestBase.onResponseFailTemplate(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));
            }
        });
    }

    /* AVAILABLE ORDERS LIST */
    public void setRequestGetAvailableOrders(String token) {

        if (iOrders != null)
            iOrders.onPrepareRequest();

        if (iApiRequestBase != null)
            iApiRequestBase.onPrepareRequestTemplate();

        // Loads available orders with just the token; the reply is an OrderResponse wrapper, like
        // the history request.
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

                    String errorMessage = null;
                    try {
                        Gson gson = new GsonBuilder().create();
                        String mError = response.errorBody().string();
                        Log.w(TAG, mError);
                        ErrorResponse error = gson.fromJson(mError, ErrorResponse.class);
                        // Any failure here, whether an unreadable body, JSON that does not match
                        // or an empty list, leaves errorMessage null and is recovered below.
                        errorMessage = error.getNonFieldsErrors().get(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (errorMessage == null)
                        errorMessage = response.message();

                    if (iOrders != null)
                        iOrders.responseFail(response.code(), errorMessage);

                    if (iApiRequestBase != null)
                        iApiRequestBase.onResponseFailTemplate(response.code(), errorMessage);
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
                    iOrders.responseFail(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));

                if (iApiRequestBase != null)
                    iApiRequestBase.onResponseFailTemplate(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));
            }
        });
    }

    /* AVAILABLE ORDER REQUEST */

    public void setRequestAvailableOrder(String token, OrderRequest orderRequest) {

        if (iOrderUpdateStatus != null)
            iOrderUpdateStatus.onPrepareRequest();

        if (iApiRequestBase != null)
            iApiRequestBase.onPrepareRequestTemplate();

        // Requests one available order with an OrderRequest body; success goes to
        // onAvailableOrderSuccess and failures share responseFail with the other order actions.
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

                    String errorMessage = null;
                    // The Gson instance is built outside the try; only reading and parsing can
                    // throw.
                    Gson gson = new GsonBuilder().create();
                    try {
                        String mError = response.errorBody().string();
                        Log.w(TAG, mError);
                        ErrorResponse error = gson.fromJson(mError, ErrorResponse.class);
                        // An empty list leaves errorMessage null without an exception.
                        if (!error.getNonFieldsErrors().isEmpty())
                            errorMessage = error.getNonFieldsErrors().get(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (errorMessage == null)
                        errorMessage = response.message();

                    if (iOrderUpdateStatus != null)
                        iOrderUpdateStatus.responseFail(response.code(), errorMessage);

                    if (iApiRequestBase != null)
                        iApiRequestBase.onResponseFailTemplate(response.code(), errorMessage);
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
                    iOrderUpdateStatus.responseFail(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));

                if (iApiRequestBase != null)
                    iApiRequestBase.onResponseFailTemplate(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));
            }
        });
    }

    /* PERSONAL NOTES */

    public void setRequestPersonalNotes(String token, Map<String, String> path) {

        if (iApiRequestBase != null)
            iApiRequestBase.onPrepareRequestTemplate();

        // Loads personal notes with the path map and delivers a NotesResponse to
        // onResponsePersonalNotes; failures share onNoteFail with the other note requests.
        iApiRequest.getPersonalNotes(token, path).enqueue(new Callback<NotesResponse>() {
            @Override
            public void onResponse(Call<NotesResponse> call, Response<NotesResponse> response) {
                Log.w(TAG, "p_note_response: " + response.code() + " " + response.message());
                if (response.isSuccessful()) {
                    // A separate Gson instance is used for the log, and another is created for the
                    // template listener.
                    Gson g = new Gson();
                    Log.w(TAG, "p_note_response_json: \n" + g.toJson(response.body()));
                    if (iNotes != null)
                        iNotes.onResponsePersonalNotes(response.body());

                    if (iApiRequestBase != null)
                        iApiRequestBase.onResponseSuccessTemplate(new Gson().toJson(response.body()));
                } else {
                    String errorMessage = null;
                    try {
                        Gson gson = new GsonBuilder().create();
                        String mError = response.errorBody().string();
                        Log.w(TAG, mError);
                        ErrorResponse error = gson.fromJson(mError, ErrorResponse.class);
                        // The first non-field message, if readable, becomes the failure text.
                        errorMessage = error.getNonFieldsErrors().get(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (errorMessage == null)
                        errorMessage = response.message();

                    if (iNotes != null)
                        iNotes.onNoteFail(response.code(), errorMessage);

                    if (iApiRequestBase != null)
                        iApiRequestBase.onResponseFailTemplate(response.code(), errorMessage);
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
                    iNotes.onNoteFail(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));

                if (iApiRequestBase != null)
                    iApiRequestBase.onResponseFailTemplate(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));
            }
        });
    }

    /* RUN LEGs */

    public void setRequestRunLegs(String token, Map<String, String> filters) {

        // The run listener has no prepare hook, so only the template listener is told the request
        // is starting.
        if (iApiRequestBase != null)
            iApiRequestBase.onPrepareRequestTemplate();

        // The filters map is forwarded unchanged; the reply is a bare list of RunLeg.
        iApiRequest.driver_run_legs(token, filters).enqueue(new Callback<List<RunLeg>>() {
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
                    String errorMessage = null;
                    try {
                        Gson gson = new GsonBuilder().create();
                        String mError = response.errorBody().string();
                        Log.w(TAG, mError);
                        ErrorResponse error = gson.fromJson(mError, ErrorResponse.class);
                        // Any failure here leads to the reason-phrase fallback.
                        errorMessage = error.getNonFieldsErrors().get(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (errorMessage == null)
                        errorMessage = response.message();

                    if (iRun != null)
                        iRun.onRunLegFail(response.code(), errorMessage);

                    if (iApiRequestBase != null)
                        iApiRequestBase.onResponseFailTemplate(response.code(), errorMessage);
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
                    iRun.onRunLegFail(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));

                if (iApiRequestBase != null)
                    iApiRequestBase.onResponseFailTemplate(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));
            }
        });
    }

    /* ACCEPT RUN LEGs */

    public void setRequestAcceptRunLeg(String token, RunLegRequest runLegRequest) {

        // Only the template listener is prepared; acceptance results go to the run listener.
        if (iApiRequestBase != null)
            iApiRequestBase.onPrepareRequestTemplate();

        // The RunLegRequest is the body; the reply is the accepted RunLeg.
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
                    String errorMessage = null;
                    try {
                        Gson gson = new GsonBuilder().create();
                        String mError = response.errorBody().string();
                        Log.w(TAG, mError);
                        ErrorResponse error = gson.fromJson(mError, ErrorResponse.class);
                        // Only the first non-field entry is used.
                        errorMessage = error.getNonFieldsErrors().get(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (errorMessage == null)
                        errorMessage = response.message();

                    if (iRun != null)
                        iRun.onRunLegFail(response.code(), errorMessage);

                    if (iApiRequestBase != null)
                        iApiRequestBase.onResponseFailTemplate(response.code(), errorMessage);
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
                    iRun.onRunLegFail(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));

                if (iApiRequestBase != null)
                    iApiRequestBase.onResponseFailTemplate(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));
            }
        });
    }

    /* ATTENDANT LOGIN*/
    public void setAttendantLogin(LoginRequest loginRequestBody) {

        // Attendant login reuses the personal-login listener, so success lands on the same
        // onRequestLoginSuccess.
        if (iPersonalLogin != null)
            iPersonalLogin.onPrepareRequest();

        if (iApiRequestBase != null)
            iApiRequestBase.onPrepareRequestTemplate();

        // No token is sent; the LoginRequest body is the only argument.
        iApiRequest.attendant_login(loginRequestBody).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {

                Log.w(TAG, "login_att_response: " + response.code() + " " + response.message());

                if (response.isSuccessful()) {

                    Gson g = new Gson();
                    Log.w(TAG, "response_login_json: \n" + g.toJson(response.body()));

                    if (iPersonalLogin != null)
                        iPersonalLogin.onRequestLoginSuccess(response.body());

                    if (iApiRequestBase != null)
                        iApiRequestBase.onResponseSuccessTemplate(new Gson().toJson(response.body()));

                } else {

                    String nonFieldsErrors = null;
                    Gson gson = new GsonBuilder().create();
                    try {
                        String mError = response.errorBody().string();
                        Log.w(TAG, mError);
                        ErrorResponse error = gson.fromJson(mError, ErrorResponse.class);
                        // Lists are checked in the order non-field, driver, assistant, attendant,
                        // and each non-empty list overrides the message set before it. Example:
                        // driver "D" and attendant "T" give onRequestFailDriver with "D" and a
                        // final message "T".
                        if (!error.getNonFieldsErrors().isEmpty())
                            nonFieldsErrors = error.getNonFieldsErrors().get(0);
                        if (!error.getDriver().isEmpty()) {
                            nonFieldsErrors = error.getDriver().get(0);
                            if (iPersonalLogin != null)
                                iPersonalLogin.onRequestFailDriver(response.code(), nonFieldsErrors);
                        }
                        if (!error.getAssistant().isEmpty()) {
                            nonFieldsErrors = error.getAssistant().get(0);
                            if (iPersonalLogin != null)
                                iPersonalLogin.onRequestFailAssistant(response.code(), nonFieldsErrors);
                        }
                        // The attendant list is the last checked, so its first entry becomes the
                        // reported message whenever it is non-empty.
                        if (!error.getAttendant().isEmpty()) {
                            nonFieldsErrors = error.getAttendant().get(0);
                            if (iPersonalLogin != null)
                                iPersonalLogin.responseFail(response.code(), nonFieldsErrors);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (nonFieldsErrors == null)
                        nonFieldsErrors = response.message();

                    // Reports the final message chosen above, or the reason phrase if no list
                    // could be read.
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

                if (iPersonalLogin != null)
                    iPersonalLogin.responseFail(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));

                if (iApiRequestBase != null)
                    iApiRequestBase.onResponseFailTemplate(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));
            }
        });
    }

    //Api Attendant Logout
    public void setAttendantLogout(String authorization, Logout logout) {
        // Only the template listener gets a prepare call; the logout listener has no prepare hook.
        if (iApiRequestBase != null) {
            iApiRequestBase.onPrepareRequestTemplate();
        }

        // Sends the authorization string and Logout body to the attendant logout endpoint.
        iApiRequest.attendant_logout(authorization, logout).enqueue(new Callback<LogoutResponse>() {
            @Override
            public void onResponse(Call<LogoutResponse> call, Response<LogoutResponse> response) {
                Log.w(TAG, "logout_att_response: " + response.code() + " " + response.message());

                if (response.isSuccessful()) {
                    if (iLogoutPersonal != null) {
                        // Attendant logout has its own success method, separate from the personal
                        // and assistant ones.
                        iLogoutPersonal.onLogoutAttendantSuccess(response.body());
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
                        // An empty non-field list throws and is caught, leaving errorMsg null.
                        errorMsg = errorResponse.getNonFieldsErrors().get(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (errorMsg == null) {
                        errorMsg = response.message();
                    }

                    if (iLogoutPersonal != null) {
                        // Failures share responseFail with the other two logout kinds.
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
                    iLogoutPersonal.responseFail(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));
                }

                //api base
                if (iApiRequestBase != null) {
                    iApiRequestBase.onResponseFailTemplate(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));
                }
            }
        });
    }

    //api login assistant
    public void setAssistantLogin(LoginRequest login_request) {
        // Assistant login reuses the personal-login listener and is prepared the same way.
        if (null != iPersonalLogin) {
            iPersonalLogin.onPrepareRequest();
        }

        if (iApiRequestBase != null) {
            iApiRequestBase.onPrepareRequestTemplate();
        }

        // The LoginRequest is the only argument; no token is needed.
        iApiRequest.assistant_login(login_request).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                Log.w(TAG, "login_ass_response: " + response.code() + " " + response.message());
                if (response.isSuccessful()) {
                    Log.w(TAG, "response_login_json: \n" + new Gson().toJson(response.body()));
                    if (iPersonalLogin != null) {
                        // Success goes to the same onRequestLoginSuccess as the other login kinds.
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

                        // The same four lists as attendant login are checked, non-field first and
                        // attendant last, with later non-empty lists replacing the message.
                        if (!errorResponse.getNonFieldsErrors().isEmpty()) {
                            errorMessage = errorResponse.getNonFieldsErrors().get(0);
                        }

                        if (!errorResponse.getDriver().isEmpty()) {
                            errorMessage = errorResponse.getDriver().get(0);
                            if (null != iPersonalLogin) {
                                iPersonalLogin.onRequestFailDriver(response.code(), errorMessage);
                            }
                        }

                        // An assistant message triggers onRequestFailAssistant immediately and
                        // remains the final message unless an attendant message follows.
                        if (!errorResponse.getAssistant().isEmpty()) {
                            errorMessage = errorResponse.getAssistant().get(0);
                            if (null != iPersonalLogin) {
                                iPersonalLogin.onRequestFailAssistant(response.code(), errorMessage);
                            }
                        }

                        // An attendant message takes precedence over every earlier list because it
                        // is checked last.
                        if (!errorResponse.getAttendant().isEmpty()) {
                            errorMessage = errorResponse.getAttendant().get(0);
                            if (null != iPersonalLogin) {
                                iPersonalLogin.responseFail(response.code(), errorMessage);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (errorMessage == null) {
                        errorMessage = response.message();
                    }

                    if (null != iPersonalLogin) {
                        // Reports the chosen message, or the reason phrase when nothing could be
                        // read.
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
                    iPersonalLogin.responseFail(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));
                }

                //api base
                if (iApiRequestBase != null) {
                    iApiRequestBase.onResponseFailTemplate(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));
                }
            }
        });
    }

    //Api Assistant Logout
    public void setAssistantLogout(String authorization, Logout logout) {
        // Only the template listener is told that the assistant logout is starting.
        if (iApiRequestBase != null) {
            iApiRequestBase.onPrepareRequestTemplate();
        }

        // Uses the assistant logout endpoint with the same authorization-and-Logout shape as the
        // other logouts.
        iApiRequest.assistant_logout(authorization, logout).enqueue(new Callback<LogoutResponse>() {
            @Override
            public void onResponse(Call<LogoutResponse> call, Response<LogoutResponse> response) {
                Log.w(TAG, "logout_ass_response: " + response.code() + " " + response.message());
                if (response.isSuccessful()) {
                    if (iLogoutPersonal != null) {
                        // Assistant logout has its own success method on the shared logout
                        // listener.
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
                        // Any failure reading or parsing leaves errorMsg null for the fallback.
                        errorMsg = errorResponse.getNonFieldsErrors().get(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (errorMsg == null) {
                        errorMsg = response.message();
                    }

                    if (iLogoutPersonal != null) {
                        // Shares responseFail with the personal and attendant logouts.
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
                    iLogoutPersonal.responseFail(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));
                }

                //api base
                if (iApiRequestBase != null) {
                    iApiRequestBase.onResponseFailTemplate(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));
                }
            }
        });
    }

    //api set odometer
    public void requestOdometer(String authorization, Odometer setOdometer) {
        // Only the template listener gets a prepare call; the odometer listener has no prepare
        // hook.
        if (iApiRequestBase != null) {
            iApiRequestBase.onPrepareRequestTemplate();
        }

        // The Odometer object is both the body and the reply type.
        iApiRequest.setOdometer(authorization, setOdometer).enqueue(new Callback<Odometer>() {
            @Override
            public void onResponse(Call<Odometer> call, Response<Odometer> response) {
                Log.w(TAG, "odometer_response: " + response.code() + " " + response.message());

                if (response.isSuccessful()) {
                    if (iOdometer != null) {
                        // The listener gets the server's copy of the odometer record.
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
                        // An empty non-field list throws and is caught.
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
                    iApiRequestBase.onResponseFailTemplate(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));
                }
            }
        });
    }

    //api cancel order
    public void setRequestCancelOrder(String token, OrderRequest orderRequest) {
        // The cancel request is announced to the order-status listener first, then to the template
        // listener.
        if (iOrderUpdateStatus != null) {
            iOrderUpdateStatus.onPrepareRequest();
        }

        if (iApiRequestBase != null) {
            iApiRequestBase.onPrepareRequestTemplate();
        }

        // Cancellation uses its own endpoint with an OrderRequest body and returns the updated
        // Order.
        iApiRequest.super_cancelOrder(token, orderRequest).enqueue(new Callback<Order>() {
            @Override
            public void onResponse(Call<Order> call, Response<Order> response) {
                Log.w(TAG, "cancel_order_status:" + response.code() + "\n" + response.message() + "\n");

                if (response.isSuccessful()) {
                    Log.w(TAG, "cancel_order_json: \n" + new Gson().toJson(response.body()));

                    if (iOrderUpdateStatus != null) {
                        // Cancel success has its own method, unlike update, force-complete and
                        // decline, which share responseUpdateOrderSuccess.
                        iOrderUpdateStatus.onCancelOrderSuccess(response.body());
                    }

                    //api base
                    if (iApiRequestBase != null) {
                        iApiRequestBase.onResponseSuccessTemplate(new Gson().toJson(response.body()));
                    }
                } else {
                    String errorMsg = null;
                    try {
                        Gson gson = new GsonBuilder().create();
                        String err = response.errorBody().string();
                        Log.w(TAG, err);

                        ErrorResponse errorResponse = gson.fromJson(err, ErrorResponse.class);
                        // The order-specific message is taken first and is replaced by a non-field
                        // message when one exists. Example: order "Started" alone gives "Started";
                        // adding non-field "Late" gives "Late".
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
                        // Failures share responseFail with the other order actions.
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
                    iOrderUpdateStatus.responseFail(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));
                }

                //api base
                if (iApiRequestBase != null) {
                    iApiRequestBase.onResponseFailTemplate(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));
                }
            }
        });
    }

    //api get preassigned orders
    public void setRequestGetPreAssignedOrders(String authorization, Map<String, String> param_status) {
        // Pre-assigned orders are announced to the orders listener, which also serves the other
        // order lists.
        if (iOrders != null) {
            iOrders.onPrepareRequest();
        }

        if (iApiRequestBase != null) {
            iApiRequestBase.onPrepareRequestTemplate();
        }

        // The status map is forwarded unchanged; the reply is an OrderResponse wrapper.
        iApiRequest.getPreAssignedOrderList(authorization, param_status).enqueue(new Callback<OrderResponse>() {
            @Override
            public void onResponse(Call<OrderResponse> call, Response<OrderResponse> response) {
                Log.w(TAG, "pre_assigned_orders_api: " + response.code() + " " + response.message());
                if (response.isSuccessful()) {

                    if (iOrders != null) {
                        // Success goes to onResponsePreAssignedOrdersSuccess, while failures share
                        // responseFail with the other order lists.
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
                        // An empty non-field list throws and is caught, leaving errorMsg null.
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

                if (iOrders != null) {
                    // Transport failures reach the shared responseFail with the INTERNET_ERROR
                    // code.
                    iOrders.responseFail(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));
                }

                //api base
                if (iApiRequestBase != null) {
                    iApiRequestBase.onResponseFailTemplate(ISIConstants.ErrorCode.INTERNET_ERROR, context.getResources().getString(R.string.lost_internet));
                }
            }
        });

    }
}
