/*
 * Keeps one WebSocket connection to the dispatch server in the static sWebSocket field and turns
 * each incoming JSON text frame into local state changes and EventBus posts. openWebSocket creates
 * the socket and starts a check that runs every five seconds. That check opens a socket when there
 * is none and recreates one that is not open; closeWebSocket disconnects and stops the check. On
 * connect, SocketListener sends an init or pre_init handshake. onTextMessage acknowledges frames
 * that carry a hash, handles handshake replies itself, and passes every frame, plus each item of
 * an info batch, to onWebSocketMessage, which picks a branch by the type string, updates
 * preferences, OrdersSingleton or NextPointManager, and posts the result.
 */
package isi.technology.buffalotransportation.API;

import android.os.Handler;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketAdapter;
import com.neovisionaries.ws.client.WebSocketException;
import com.neovisionaries.ws.client.WebSocketFactory;
import com.neovisionaries.ws.client.WebSocketFrame;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import isi.technology.buffalotransportation.ISIConstants;
import isi.technology.buffalotransportation.CrashlyticsHelper;
import isi.technology.buffalotransportation.DataLogic.AuthorizationLogic;
import isi.technology.buffalotransportation.DataLogic.NextPointManager;
import isi.technology.buffalotransportation.Model.Attention.AttentionData;
import isi.technology.buffalotransportation.Model.Break.BreakWebSocketResponse;
import isi.technology.buffalotransportation.Model.Login.LoginWebSocketResponse;
import isi.technology.buffalotransportation.Model.Logout.LogoutWebSocket;
import isi.technology.buffalotransportation.Model.Maintenance.MaintenanceData;
import isi.technology.buffalotransportation.Model.Message.ChatRoomWebSocket;
import isi.technology.buffalotransportation.Model.Message.Message;
import isi.technology.buffalotransportation.Model.Message.MessageWebSocketResponse;
import isi.technology.buffalotransportation.Model.Message.TypingOrStopTypingResponse;
import isi.technology.buffalotransportation.Model.MultiLoad.MultiLoadWebSocketData;
import isi.technology.buffalotransportation.Model.Order.AvailableOrderData;
import isi.technology.buffalotransportation.Model.Order.ClientAuthorizationData;
import isi.technology.buffalotransportation.Model.Order.Order;
import isi.technology.buffalotransportation.Model.Order.OrderWebSocket;
import isi.technology.buffalotransportation.Model.Order.RunLegWebSocket;
import isi.technology.buffalotransportation.Model.Payment.PaymentWebSocketData;
import isi.technology.buffalotransportation.Model.WebSocket.WebSocketInitData;
import isi.technology.buffalotransportation.Model.WebSocket.WebSocketRead;
import isi.technology.buffalotransportation.Model.WebSocket.WebSocketRemoteLogout;
import isi.technology.buffalotransportation.Model.WebSocket.WebSocketResponseData;
import isi.technology.buffalotransportation.OfflineMode.OfflineModeLogic;
import isi.technology.buffalotransportation.Service.MainAppService;
import isi.technology.buffalotransportation.Singleton.InternetConnectionSingleton;
import isi.technology.buffalotransportation.Singleton.OrdersSingleton;
import isi.technology.buffalotransportation.Singleton.SharedPreferencesManager;

import java.io.IOException;
import java.net.URI;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class WebSocketManager {

    /**
     * Log tag used when sendWebSocketPreInitOrInit sends the handshake frame.
     */
    public static final String TAG_WEBSOCKET = "ISI_WebSocket_Connect";

    /**
     * Log tag for the type field of each incoming frame, logged before any branch runs.
     */
    private static final String TAG_TYPE = "ISI_WebSocket_Type";

    public static final String TAG = "ISI_WebSocket";

    /**
     * Default endpoint; openWebSocket connects here when no server property is set, and otherwise
     * still takes the path from it.
     */
    private static final String SERVER_REAL = "wss://dispatch.example:7778/ws/driver";
    private static final String SERVER_TEST = "wss://dispatch-test.example:7777/ws/driver";

    /**
     * Static, so every WebSocketManager instance and the static helpers share one connection; it
     * is null before the first openWebSocket and after closeWebSocket.
     */
    private static WebSocket sWebSocket;
    /**
     * Built with no Looper argument, so it posts to the Looper of the thread that constructs the
     * manager; constructing on a thread without a Looper throws.
     */
    private Handler socketConnectionHandler = new Handler();

    /**
     * Returns the socket only while it is open, so a null result tells callers there is nothing to
     * send on yet, whether the socket is missing, still connecting or closed.
     */
    public static WebSocket getWebSocket() {
        if (sWebSocket != null && sWebSocket.isOpen()) {
            return sWebSocket;
        }
        return null;
    }

    /**
     * Replaces any existing socket and connects without blocking; the outcome arrives later
     * through SocketListener callbacks, not as a return value.
     */
    public void openWebSocket() {
        if (sWebSocket != null) {
            // closeWebSocket also removes the pending connection check, which startCheckConnection
            // posts again at the end of this method.
            closeWebSocket();
        }

        try {
            WebSocketFactory factory = new WebSocketFactory();
            factory.setSSLContext(NativeSSLContext.getInstance("TLS"));

            // The REST setting (IApiRequest.SERVER_PROPERTY), when set, gives the socket's scheme
            // (http to ws, https to wss), host and port; the path stays SERVER_REAL's.
            String server = System.getProperty(IApiRequest.SERVER_PROPERTY);
            // Dropping the first four characters of the property keeps everything after "http", so
            // a value starting with https becomes wss with the same host and port, and one
            // starting with http becomes ws.
            sWebSocket = factory.createSocket(server == null ? SERVER_REAL : "ws" + server.substring(4) + URI.create(SERVER_REAL).getPath());
            sWebSocket.addListener(new SocketListener());
            // Returns at once; success or failure is reported later through onConnected or
            // onConnectError.
            sWebSocket.connectAsynchronously();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // Runs whether or not the connect attempt started, so a failed attempt is retried by the
        // periodic check.
        startCheckConnection();
    }

    /**
     * Non-static inner class, so its callbacks can call closeWebSocket and reconnect on the
     * manager instance that opened the socket.
     */
    private class SocketListener extends WebSocketAdapter {

        @Override
        public void onConnected(WebSocket websocket, Map<String, List<String>> headers) throws Exception {
            super.onConnected(websocket, headers);
            // A successful connect marks the shared connection flag online and turns offline mode
            // off before the connection state is posted to subscribers.
            InternetConnectionSingleton.getInstance().getInternetConnection().setInternet(true);
            OfflineModeLogic.setOfflineMode(false);
            Log.w(TAG, "Offline Mode turn off!");
            EventBus.getDefault().post(InternetConnectionSingleton.getInstance().getInternetConnection());

            // The socket is open at this point, so getWebSocket inside the call returns it and the
            // handshake frame is sent.
            sendWebSocketPreInitOrInit();
        }

        @Override
        public void onTextMessage(WebSocket websocket, String message) {
            Log.w(TAG, "Message --> " + message);
            // Every received frame sets the online flags again, but unlike onConnected it does not
            // post the connection state.
            InternetConnectionSingleton.getInstance().getInternetConnection().setInternet(true);
            OfflineModeLogic.setOfflineMode(false);

            Gson gson = new Gson();
            // The generic model is read first to get the type, the data hash and the top-level
            // fields; later branches parse the same text again into their own model classes.
            final WebSocketResponseData webSocketResponseData = gson.fromJson(message, WebSocketResponseData.class);
            Log.w(TAG_TYPE, webSocketResponseData.getType());

            // A frame whose data carries a hash is acknowledged with a read_hash frame echoing
            // that hash; frames without data or hash, or frames that arrive while the socket is
            // not open, get no acknowledgement.
            if (webSocketResponseData.getData() != null && webSocketResponseData.getData().getHash() != null &&
                    WebSocketManager.getWebSocket() != null) {
                WebSocketRead webSocketRead = new WebSocketRead();
                webSocketRead.setType("read_hash");
                webSocketRead.setHash(webSocketResponseData.getData().getHash());
                WebSocketManager.getWebSocket().sendText(gson.toJson(webSocketRead));
                Log.w(TAG, "send_hash");
            }

            // The pinit, init and info replies are handled here because onWebSocketMessage has no
            // branch for these types.
            if (webSocketResponseData.getType().equals("pinit_success")) {
                // A missing vehicle name is stored as an empty string, so the stored name is
                // overwritten on every successful pre-init.
                if (webSocketResponseData.getVehicle_name() != null) {
                    SharedPreferencesManager.getInstance().setVehicleName(webSocketResponseData.getVehicle_name());
                } else {
                    SharedPreferencesManager.getInstance().setVehicleName("");
                }

                // Subscribers get this string only after the vehicle name has been saved.
                EventBus.getDefault().post("websocket_connect_success");
            }

            if (webSocketResponseData.getType().equals("pinit_error")) {
                // Closing also cancels the periodic check, so a rejected pre-init is not retried
                // automatically; the close notice is posted before the response that carries the
                // error.
                closeWebSocket();
                EventBus.getDefault().post("websocket_connect_close");
                EventBus.getDefault().post(webSocketResponseData);
            }

            if (webSocketResponseData.getType().equals("init_success")) {

            }

            if (webSocketResponseData.getType().equals("init_error")) {
                // A rejected init clears stored preferences before a LogoutWebSocket is posted;
                // that LogoutWebSocket is built empty, while unset_driver parses its
                // LogoutWebSocket from the frame.
                SharedPreferencesManager.getInstance().clear();
                EventBus.getDefault().post(new LogoutWebSocket());
            }

            // An info frame bundles other messages as JSON elements; each is parsed and routed
            // through onWebSocketMessage with its own JSON text, as if it had arrived alone.
            if (webSocketResponseData.getType().equals("info")) {
                if (!webSocketResponseData.getMessages().isEmpty()) {
                    // Items are handled one by one on a computation thread, so their EventBus
                    // posts come from that thread and may happen after this method has returned.
                    // If the next item is not delivered within one second of the previous one,
                    // timeout ends the sequence with an error that onError only prints, and the
                    // remaining items are dropped.
                    Observable.fromIterable(webSocketResponseData.getMessages())
                            .observeOn(Schedulers.computation())
                            .timeout(1, TimeUnit.SECONDS, Schedulers.computation())
                            .subscribe(new Observer<JsonElement>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(JsonElement jsonMessage) {
                                    Gson gson = new Gson();
                                    WebSocketResponseData currentMessage = gson.fromJson(jsonMessage, WebSocketResponseData.class);
                                    // The hash part of the log is null when the item has no data
                                    // object.
                                    Log.w(TAG, "WSMessage: " + currentMessage.getType() + " "
                                            + (currentMessage.getData() != null ? currentMessage.getData().getHash() : null));
                                    // The item's own JSON text is passed, so type-specific
                                    // branches re-parse the item rather than the whole info frame.
                                    onWebSocketMessage(jsonMessage.toString(), gson, currentMessage);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    e.printStackTrace();
                                }

                                @Override
                                public void onComplete() {
                                    Log.w(TAG, "WSMessage: Complete");
                                }
                            });
                }
            }

            // The outer frame is also routed; for the pinit, init and info types this does
            // nothing, because no branch in onWebSocketMessage matches them.
            onWebSocketMessage(message, gson, webSocketResponseData);
            Log.w(TAG, "Message Response --> WebSocket Success");
        }

        @Override
        public void onError(WebSocket websocket, WebSocketException cause) {
            // Only logged; reconnecting is left to onDisconnected, onUnexpectedError and the
            // periodic check.
            Log.w(TAG, "onError" + "\n" + cause.getMessage());
        }

        @Override
        public void onDisconnected(WebSocket websocket, WebSocketFrame serverCloseFrame, WebSocketFrame clientCloseFrame, boolean closedByServer) {
            Log.w(TAG, "onDisconnected");
            // Only closes started by the server reconnect here; closeWebSocket and reconnect
            // disconnect from the client side, so closedByServer is false and no further reconnect
            // follows.
            if (closedByServer) {
                reconnect();
            }
        }

        @Override
        public void onUnexpectedError(WebSocket websocket, WebSocketException cause) {
            Log.w(TAG, "onUnexpectedError" + "\n" + cause.getMessage());
            // Every unexpected error leads to a reconnect attempt built from the current
            // sWebSocket.
            reconnect();
        }

        @Override
        public void onPongFrame(WebSocket websocket, WebSocketFrame frame) throws Exception {
            // Only forwards to the adapter; pong frames need no handling here.
            super.onPongFrame(websocket, frame);
        }

        @Override
        public void onConnectError(WebSocket websocket, WebSocketException exception) throws Exception {
            super.onConnectError(websocket, exception);
            Log.w(TAG, "onConnectError" + "\n" + exception.getMessage());
            // A failed connect only marks the connection flag offline and posts it; offline mode
            // is left as it is, and the retry comes from the periodic check, which finds the
            // socket not open.
            InternetConnectionSingleton.getInstance().getInternetConnection().setInternet(false);
            EventBus.getDefault().post(InternetConnectionSingleton.getInstance().getInternetConnection());
        }
    }

    /**
     * With no socket present, this only cancels the pending check.
     */
    public void closeWebSocket() {
        if (sWebSocket != null) {
            Log.w(TAG, "closeWebSocket");
            // The disconnect is started by the client, so onDisconnected sees closedByServer false
            // and does not reconnect.
            sWebSocket.disconnect();
            // Clearing the field makes getWebSocket return null, and a later check run would open
            // a new socket.
            sWebSocket = null;
        }

        // Without this, the posted runnable would reopen the connection within five seconds.
        stopCheckConnection();
    }

    /**
     * The library's recreate() builds a new socket with the current one's settings, which then
     * connects asynchronously; the old object is not connected again.
     */
    private void reconnect() {
        Log.w(TAG, "Reconnect");
        try {
            WebSocket oldWebSocket = sWebSocket;
            // The new socket is stored before the old one is disconnected, so the field does not
            // pass through null in between.
            sWebSocket = oldWebSocket.recreate().connectAsynchronously();
            oldWebSocket.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void startCheckConnection() {
        // Posts one check for 5 * 1000 ms later; the runnable posts itself again each time, so the
        // check repeats every five seconds until stopCheckConnection removes it.
        socketConnectionHandler.postDelayed(checkConnectionRunnable, 5 * 1000);
    }

    private void stopCheckConnection() {
        socketConnectionHandler.removeCallbacks(checkConnectionRunnable);
    }

    /**
     * Runs on the Handler's thread: with no socket it opens one, a socket that is not open is
     * recreated, and then the next run is scheduled.
     */
    private Runnable checkConnectionRunnable = new Runnable() {
        @Override
        public void run() {
            Log.w(TAG, "checkConnection");
            if (sWebSocket == null) {
                openWebSocket();
            }

            if (sWebSocket != null && !sWebSocket.isOpen()) {
                reconnect();
            }

            // Rescheduling comes last, so the loop keeps going even after opening or reconnecting
            // failed.
            startCheckConnection();
        }
    };

    /**
     * Static router shared by direct frames and info batch items. Every tested type string is
     * different, so at most one branch runs per call, and an unknown type does nothing. Most
     * branches parse the raw message into a type-specific model with the passed-in Gson, then post
     * that model or part of it on EventBus.
     */
    private static void onWebSocketMessage(String message, Gson gson, final WebSocketResponseData webSocketResponseData) {
        if (webSocketResponseData.getType().equals("pre_login_success")) {
            EventBus.getDefault().post("ready_to_login");
        }

        // The three next-point types each post update_event, clear
        // NextPointManager.isNextPointStop and post update_processes; only update_next_point also
        // posts outside_waiting_place.
        if (webSocketResponseData.getType().equals("update_next_point")) {
            EventBus.getDefault().post("update_event");
            NextPointManager.isNextPointStop = false;
            EventBus.getDefault().post("update_processes");
            EventBus.getDefault().post("outside_waiting_place");
        }

        if (webSocketResponseData.getType().equals("force_update_next_point")) {
            EventBus.getDefault().post("update_event");
            NextPointManager.isNextPointStop = false;
            EventBus.getDefault().post("update_processes");
        }

        if (webSocketResponseData.getType().equals("update_to_depot")) {
            EventBus.getDefault().post("update_event");
            NextPointManager.isNextPointStop = false;
            EventBus.getDefault().post("update_processes");
        }

        if (webSocketResponseData.getType().equals("auto_decline")) {
            // The declined order is removed by the id in data before that data is posted.
            OrdersSingleton.getInstance().removeOrderById(webSocketResponseData.getData().getId());
            EventBus.getDefault().post(webSocketResponseData.getData());
            EventBus.getDefault().post("update_processes");
        }

        if (webSocketResponseData.getType().equals("new_order")) {
            // OrderWebSocket wraps the order inside the frame, which the generic model does not
            // expose.
            Order order = gson.fromJson(message, OrderWebSocket.class).getOrder();
            // Only orders with status 1 or 2 that are not no-shows are taken; for example, status
            // 3, or status 1 with no_show true, is dropped without any post.
            if ((order.getStatus() == 1 || order.getStatus() == 2) && !order.isNo_show()) {
                order.setWebSocketMessage(webSocketResponseData.getType());
                // The order is removed and then added, the same pattern manual_order_update uses;
                // the type string is posted before the order itself.
                OrdersSingleton.getInstance().removeOrder(order);
                OrdersSingleton.getInstance().addOrder(order);
                EventBus.getDefault().post(webSocketResponseData.getType());
                EventBus.getDefault().post(order);
            }
        }

        if (webSocketResponseData.getType().equals("new_thread")) {
            // new_thread and del_thread parse and post the same ChatRoom model, so subscribers
            // cannot tell them apart by event class.
            ChatRoomWebSocket chatRoomWebSocket = gson.fromJson(message, ChatRoomWebSocket.class);
            EventBus.getDefault().post(chatRoomWebSocket.getChatRoom());
        }

        if (webSocketResponseData.getType().equals("del_thread")) {
            ChatRoomWebSocket chatRoomWebSocket = gson.fromJson(message, ChatRoomWebSocket.class);
            EventBus.getDefault().post(chatRoomWebSocket.getChatRoom());
        }

        if (webSocketResponseData.getType().equals("typing")) {
            TypingOrStopTypingResponse typing = gson.fromJson(message, TypingOrStopTypingResponse.class);
            EventBus.getDefault().post(typing);
        }

        if (webSocketResponseData.getType().equals("end_typing")) {
            TypingOrStopTypingResponse stopTyping = gson.fromJson(message, TypingOrStopTypingResponse.class);
            EventBus.getDefault().post(stopTyping);
        }

        if (webSocketResponseData.getType().equals("simple_message")) {
            MessageWebSocketResponse messageWebSocketResponse = gson.fromJson(message, MessageWebSocketResponse.class);
            // When something subscribes to Message, only the inner message is posted; otherwise
            // the whole response is posted, for a subscriber of MessageWebSocketResponse.
            if (EventBus.getDefault().hasSubscriberForEvent(Message.class)) {
                Log.w(TAG, "SIMPLE_MESSAGE: Activity create...");
                EventBus.getDefault().post(messageWebSocketResponse.getMessage());
            } else {
                Log.w(TAG, "SIMPLE_MESSAGE: Activity don't create...");
                EventBus.getDefault().post(messageWebSocketResponse);
            }
        }

        if (webSocketResponseData.getType().equals("client_simple_message")) {
            MessageWebSocketResponse messageWebSocketResponse = gson.fromJson(message, MessageWebSocketResponse.class);
            if (EventBus.getDefault().hasSubscriberForEvent(Message.class)) {
                Log.w(TAG, "CLIENT_SIMPLE_MESSAGE: Activity create...");
                EventBus.getDefault().post(messageWebSocketResponse.getMessage());
            } else {
                Log.w(TAG, "CLIENT_SIMPLE_MESSAGE: Activity don't create...");
                EventBus.getDefault().post(messageWebSocketResponse);
            }
        }

        if (webSocketResponseData.getType().equals("client_typing")) {
            TypingOrStopTypingResponse clientsTyping = gson.fromJson(message, TypingOrStopTypingResponse.class);
            EventBus.getDefault().post(clientsTyping);
        }

        if (webSocketResponseData.getType().equals("client_end_typing")) {
            TypingOrStopTypingResponse clientsStopTyping = gson.fromJson(message, TypingOrStopTypingResponse.class);
            EventBus.getDefault().post(clientsStopTyping);
        }

        if (webSocketResponseData.getType().equals("online")) {
            MessageWebSocketResponse clientOnline = gson.fromJson(message, MessageWebSocketResponse.class);
            // Presence changes post only the sender of the embedded message, for online and
            // offline alike.
            EventBus.getDefault().post(clientOnline.getMessage().getSender());
        }

        if (webSocketResponseData.getType().equals("offline")) {
            MessageWebSocketResponse clientOffline = gson.fromJson(message, MessageWebSocketResponse.class);
            EventBus.getDefault().post(clientOffline.getMessage().getSender());
        }

        if (webSocketResponseData.getType().equals("keep_waiting")) {
            EventBus.getDefault().post(webSocketResponseData);
        }

        if (webSocketResponseData.getType().equals("no_show_approve")) {
            EventBus.getDefault().post(webSocketResponseData);
        }

        if (webSocketResponseData.getType().equals("file_loaded")) {
            EventBus.getDefault().post("file_loaded");
        }


        if (webSocketResponseData.getType().equals("notification_info")) {
            final WebSocketRemoteLogout webSocketRemoteLogout = gson.fromJson(message, WebSocketRemoteLogout.class);
            // just and map run on the calling thread because no scheduler is set, so this branch
            // finishes before onWebSocketMessage returns.
            Observable<Boolean> booleanObservable = Observable.just(webSocketRemoteLogout)
                    .map(new Function<WebSocketRemoteLogout, Boolean>() {
                        @Override
                        public Boolean apply(WebSocketRemoteLogout webSocketRemoteLogout) throws Exception {
                            boolean isResponseToRemoteLogout = false;

                            // For kind delay or force, the result is the accepted flag and the
                            // matching pending flag is cleared; any other kind yields false.
                            if (webSocketRemoteLogout.getRemoteLogout().getKind().equals("delay")) {
                                isResponseToRemoteLogout = webSocketRemoteLogout.getRemoteLogout().isAccepted();
                                SharedPreferencesManager.getInstance().setIsDelay(false);
                            }

                            if (webSocketRemoteLogout.getRemoteLogout().getKind().equals("force")) {
                                isResponseToRemoteLogout = webSocketRemoteLogout.getRemoteLogout().isAccepted();
                                SharedPreferencesManager.getInstance().setIsForce(false);
                            }
                            return isResponseToRemoteLogout;
                        }
                    });

            booleanObservable.subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean isResponseToRemoteLogout) throws Exception {

                    // A declined request, or any kind other than delay or force, clears stored
                    // preferences. For example, kind force with accepted false first resets the
                    // force flag and then clears everything. The response is posted in either
                    // case.
                    if (!isResponseToRemoteLogout) {
                        SharedPreferencesManager.getInstance().clear();
                    }

                    EventBus.getDefault().post(webSocketRemoteLogout);
                }
            });
        }

        if (webSocketResponseData.getType().equals("cancel_order")) {
            OrderWebSocket orderWebSocket = gson.fromJson(message, OrderWebSocket.class);
            orderWebSocket.getOrder().setWebSocketMessage("cancel_order");
            // A stored copy, if there is one, is marked CANCEL with the incoming status_value; the
            // posted object is always the incoming order, whether or not a stored copy was found.
            if (OrdersSingleton.getInstance().findOrder(orderWebSocket.getOrder()) != null) {
                OrdersSingleton.getInstance().findOrder(orderWebSocket.getOrder()).setStatus(ISIConstants.OrderStatus.CANCEL);
                OrdersSingleton.getInstance().findOrder(orderWebSocket.getOrder()).setStatus_value(orderWebSocket.getOrder().getStatus_value());
            }

            EventBus.getDefault().post(orderWebSocket.getOrder());
        }

        if (webSocketResponseData.getType().equals("unassign_order")) {
            // Unassigned orders are tagged and posted, but the order store is not changed here.
            OrderWebSocket orderWebSocket = gson.fromJson(message, OrderWebSocket.class);
            orderWebSocket.getOrder().setWebSocketMessage("unassign_order");
            EventBus.getDefault().post(orderWebSocket.getOrder());
        }

        if (webSocketResponseData.getType().equals("set_driver")) {

            LoginWebSocketResponse loginWebSocketResponse = gson.fromJson(message, LoginWebSocketResponse.class);
            // Saves the driver login data from the frame, resets both remote-logout flags and then
            // sets the crash-reporting identifier.
            AuthorizationLogic.saveData(loginWebSocketResponse.getData());

            SharedPreferencesManager.getInstance().setIsForce(false);
            SharedPreferencesManager.getInstance().setIsDelay(false);

            CrashlyticsHelper.addCrashlyticsIdentifier();

            // Unconfirmed routes are stored as a JSON array only when the list has entries; an
            // empty list leaves the stored value as it was.
            if (!loginWebSocketResponse.getData().getDriver().getUnconfirmed_routes().isEmpty()) {
                SharedPreferencesManager.getInstance()
                        .setUnconfirmedRoutes(new Gson().toJson(loginWebSocketResponse.getData().getDriver().getUnconfirmed_routes()));
            }

            // Uses the same subscriber test as simple_message: the full response is posted when
            // something listens for it, otherwise only its data.
            if (EventBus.getDefault().hasSubscriberForEvent(LoginWebSocketResponse.class)) {
                Log.w(TAG, "Activity create...");
                EventBus.getDefault().post(loginWebSocketResponse);
            } else {
                Log.w(TAG, "Activity don't create...");
                EventBus.getDefault().post(loginWebSocketResponse.getData());
            }
        }

        if (webSocketResponseData.getType().equals("unset_driver")) {
            LogoutWebSocket logoutWebSocket = gson.fromJson(message, LogoutWebSocket.class);

            // setDvImei(null) runs after clear; maintenance_status performs the same two steps in
            // the same order.
            SharedPreferencesManager.getInstance().clear();
            SharedPreferencesManager.getInstance().setDvImei(null);

            EventBus.getDefault().post(logoutWebSocket);
        }

        if (webSocketResponseData.getType().equals("manual_order_update")) {
            OrderWebSocket orderWebSocket = gson.fromJson(message, OrderWebSocket.class);
            orderWebSocket.getOrder().setWebSocketMessage("manual_order_update");


            // A status 5 order marked as a no-show is flagged to show the pick-up dialog.
            if (orderWebSocket.getOrder().getStatus() == 5 && orderWebSocket.getOrder().isNo_show()) {
                orderWebSocket.getOrder().setDialogShowPickUp(true);
            }

            // Only orders already in the store are replaced and posted; an unknown order is
            // neither added nor posted.
            if (OrdersSingleton.getInstance().findOrder(orderWebSocket.getOrder()) != null) {
                OrdersSingleton.getInstance().removeOrder(orderWebSocket.getOrder());
                OrdersSingleton.getInstance().addOrder(orderWebSocket.getOrder());
                EventBus.getDefault().post(orderWebSocket.getOrder());
            }
        }

        if (webSocketResponseData.getType().equals("to_depot")) {
            // Only resets the flag; no event is posted.
            NextPointManager.isNextPointStop = false;
        }

        if (webSocketResponseData.getType().equals("multiload")) {
            // The data is tagged with the frame type, then each order is added on a computation
            // thread. Only after all of them are added are the type string and the data posted,
            // from that thread.
            final MultiLoadWebSocketData multiLoadWebSocketData = gson.fromJson(message, MultiLoadWebSocketData.class);
            multiLoadWebSocketData.getData().setWebSocketMessage(webSocketResponseData.getType());


            Observable.fromIterable(multiLoadWebSocketData.getData().getOrders())
                    .observeOn(Schedulers.computation())
                    .subscribe(new Observer<Order>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Order order) {
                            OrdersSingleton.getInstance().addOrder(order);
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onComplete() {
                            EventBus.getDefault().post(webSocketResponseData.getType());
                            EventBus.getDefault().post(multiLoadWebSocketData.getData());
                        }
                    });
        }

        if (webSocketResponseData.getType().equals("manual_multiload_update")) {
            MultiLoadWebSocketData multiLoadWebSocketData = gson.fromJson(message, MultiLoadWebSocketData.class);
            // Manual multiload updates are tagged and posted without touching the order store.
            multiLoadWebSocketData.getData().setWebSocketMessage(webSocketResponseData.getType());
            EventBus.getDefault().post(multiLoadWebSocketData.getData());
        }

        if (webSocketResponseData.getType().equals("depot_prepare_logout")) {
            EventBus.getDefault().post(webSocketResponseData);
        }

        if (webSocketResponseData.getType().equals("orders_paid")) {
            PaymentWebSocketData paymentWebSocketData = gson.fromJson(message, PaymentWebSocketData.class);

            // Each paid order id that is found in the store is marked paid, tagged orders_paid and
            // posted on its own; ids that are not found are skipped.
            Observable.fromIterable(paymentWebSocketData.getData().getOrders())
                    .observeOn(Schedulers.computation())
                    .subscribe(new Observer<Integer>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Integer orderId) {
                            if (OrdersSingleton.getInstance().findOrderById(orderId) != null) {
                                OrdersSingleton.getInstance().findOrderById(orderId).setIs_payed(true);
                                OrdersSingleton.getInstance().findOrderById(orderId).setWebSocketMessage("orders_paid");

                                EventBus.getDefault().post(OrdersSingleton.getInstance().findOrderById(orderId));
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }

        if (webSocketResponseData.getType().equals("update_app")) {
            // The need-to-update flag is written to preferences before the response is posted.
            SharedPreferencesManager.getInstance().setNeedToUpdate(true);
            EventBus.getDefault().post(webSocketResponseData);
        }

        if (webSocketResponseData.getType().equals("unset_driver_ready")) {
            EventBus.getDefault().post(webSocketResponseData);
        }

        if (webSocketResponseData.getType().equals("attention_message")) {
            AttentionData attentionData = gson.fromJson(message, AttentionData.class);
            // Only the data part of the parsed attention frame is posted, as with the
            // authorization, maintenance and available-order frames below.
            EventBus.getDefault().post(attentionData.getData());
        }

        if (webSocketResponseData.getType().equals("last_trip_auth")) {
            ClientAuthorizationData clientAuthorizationData = gson.fromJson(message, ClientAuthorizationData.class);
            EventBus.getDefault().post(clientAuthorizationData.getData());
        }

        if (webSocketResponseData.getType().equals("maintenance_status")) {
            // Clears preferences and the device IMEI in the same way as unset_driver, then posts
            // the response.
            SharedPreferencesManager.getInstance().clear();
            SharedPreferencesManager.getInstance().setDvImei(null);
            EventBus.getDefault().post(webSocketResponseData);
        }

        if (webSocketResponseData.getType().equals("maintenance_message")) {
            MaintenanceData maintenanceData = gson.fromJson(message, MaintenanceData.class);
            EventBus.getDefault().post(maintenanceData.getData());
        }

        if (webSocketResponseData.getType().equals("available_orders")) {
            AvailableOrderData availableOrderData = gson.fromJson(message, AvailableOrderData.class);
            EventBus.getDefault().post(availableOrderData.getData());
        }

        if (webSocketResponseData.getType().equals("new_run_leg")) {
            final RunLegWebSocket runLegWebSocket = gson.fromJson(message, RunLegWebSocket.class);
            // new_run_leg adds every order and unassign_run_leg removes every order on a
            // computation thread; both post the run-leg object in onComplete, once every order has
            // been processed.
            Observable.fromIterable(runLegWebSocket.getData().getOrders())
                    .observeOn(Schedulers.computation())
                    .subscribe(new Observer<Order>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Order order) {
                            OrdersSingleton.getInstance().addOrder(order);
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onComplete() {
                            EventBus.getDefault().post(runLegWebSocket);
                        }
                    });
        }

        if (webSocketResponseData.getType().equals("unassign_run_leg")) {
            final RunLegWebSocket runLegWebSocket = gson.fromJson(message, RunLegWebSocket.class);
            Observable.fromIterable(runLegWebSocket.getData().getOrders())
                    .observeOn(Schedulers.computation())
                    .subscribe(new Observer<Order>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Order order) {
                            OrdersSingleton.getInstance().removeOrder(order);
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onComplete() {
                            EventBus.getDefault().post(runLegWebSocket);
                        }
                    });
        }

        if (webSocketResponseData.getType().equals("update_run_leg")) {
            RunLegWebSocket runLegWebSocket = gson.fromJson(message, RunLegWebSocket.class);
            // Run-leg updates are posted without changing the order store.
            EventBus.getDefault().post(runLegWebSocket);
        }

        if (webSocketResponseData.getType().equals("login_assistant")) {
            LoginWebSocketResponse loginWebSocketResponse = gson.fromJson(message, LoginWebSocketResponse.class);
            // Assistant and attendant logins save the embedded person through AuthorizationLogic
            // and post it; the matching logout types remove it and post the raw response.
            AuthorizationLogic.saveAssistantData(loginWebSocketResponse.getData().getAssistant());
            EventBus.getDefault().post(loginWebSocketResponse.getData().getAssistant());
        }

        if (webSocketResponseData.getType().equals("logout_assistant")) {
            AuthorizationLogic.removeAssistantData();
            EventBus.getDefault().post(webSocketResponseData);
        }

        if (webSocketResponseData.getType().equals("login_attendant")) {
            LoginWebSocketResponse loginWebSocketResponse = gson.fromJson(message, LoginWebSocketResponse.class);
            AuthorizationLogic.saveAttendantData(loginWebSocketResponse.getData().getAttendant());
            EventBus.getDefault().post(loginWebSocketResponse.getData().getAttendant());
        }

        if (webSocketResponseData.getType().equals("logout_attendant")) {
            AuthorizationLogic.removeAttendantData();
            EventBus.getDefault().post(webSocketResponseData);
        }

        if (webSocketResponseData.getType().equals("at_break")) {
            // at_break and out_break both parse to BreakWebSocketResponse.
            BreakWebSocketResponse breakWebSocketResponse = gson.fromJson(message, BreakWebSocketResponse.class);
            EventBus.getDefault().post(breakWebSocketResponse);
        }

        if (webSocketResponseData.getType().equals("out_break")) {
            BreakWebSocketResponse outBreakWebSocketResponse = gson.fromJson(message, BreakWebSocketResponse.class);
            EventBus.getDefault().post(outBreakWebSocketResponse);
        }

        if (webSocketResponseData.getType().equals("next_route_start_notification")) {
            EventBus.getDefault().post(webSocketResponseData);
        }

        if (webSocketResponseData.getType().equals("route_changed")) {
            EventBus.getDefault().post(webSocketResponseData);
        }
    }

    /**
     * Sends the first frame after connecting: init when a token is stored, otherwise pre_init.
     * When no socket is open, it only logs.
     */
    public static void sendWebSocketPreInitOrInit() {
        WebSocketInitData webSocketInit = new WebSocketInitData();
        if (WebSocketManager.getWebSocket() != null) {

            if (SharedPreferencesManager.getInstance().getToken() != null) {
                // The token is sent without its first six characters; for example, a stored value
                // of 20 characters sends its last 14.
                webSocketInit.setToken(SharedPreferencesManager.getInstance().getToken().substring(6));
                webSocketInit.setType("init");
                webSocketInit.setDevice_id(SharedPreferencesManager.getInstance().getDvImei());
                webSocketInit.setApp_version(MainAppService.APP_VERSION);
            } else {
                // Without a token, the server gets device identifiers instead: serial number,
                // phone, QR code and plate. device_id and device_imei both come from getDvImei.
                webSocketInit.setType("pre_init");
                webSocketInit.setApp_version(MainAppService.APP_VERSION);
                webSocketInit.setDevice_id(SharedPreferencesManager.getInstance().getDvImei());
                webSocketInit.setDevice_sn(SharedPreferencesManager.getInstance().getDvSerialNumber());
                webSocketInit.setDevice_imei(SharedPreferencesManager.getInstance().getDvImei());
                webSocketInit.setDevice_phone(SharedPreferencesManager.getInstance().getDvPhone());
                webSocketInit.setQr_code(SharedPreferencesManager.getInstance().getQrCode());
                webSocketInit.setPlate(SharedPreferencesManager.getInstance().getPlate());
            }

            Gson gsonInit = new Gson();
            WebSocketManager.getWebSocket().sendText(gsonInit.toJson(webSocketInit));
            // The payload may carry the auth token, so it is not logged
            Log.w(TAG_WEBSOCKET, "onConnected");
        } else {
            Log.w("WebSocketManager", "don't create");
        }
    }
}
