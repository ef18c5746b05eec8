/*
 * Connects the driver's order screens to the network layer and to the shared OrdersSingleton
 * cache. Public request methods build query maps or request objects and pass them to an
 * ApiRequest, usually with the token from SharedPreferencesManager. Because this object registers
 * itself with that ApiRequest as both listener types, results come back through the overridden
 * callbacks, which update the cache and forward data to up to three optional listeners. The static
 * helpers compare a device Location with an order's pick-up or drop-off point and post the order,
 * or its id, on the default EventBus when the device is inside a configured radius. A confirmed
 * status change goes through updateStatusOrderLogic, which takes the order out of the cache,
 * routes it to status callbacks and adds it back.
 */
package isi.technology.buffalotransportation.DataLogic;

import android.content.Context;
import android.location.Location;
import android.util.Log;
import android.widget.Toast;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import isi.technology.buffalotransportation.API.ApiRequest;
import isi.technology.buffalotransportation.API.Interface.IOrderUpdateStatus;
import isi.technology.buffalotransportation.API.Interface.IOrders;
import isi.technology.buffalotransportation.DataLogic.Interface.IOrdersImplementation;
import isi.technology.buffalotransportation.DataLogic.Interface.IOrdersLogic;
import isi.technology.buffalotransportation.DataLogic.Interface.IUpdateOrderLogic;
import isi.technology.buffalotransportation.ISIConstants;
import isi.technology.buffalotransportation.ISIHelper;
import isi.technology.buffalotransportation.ISISettings;
import isi.technology.buffalotransportation.Model.Order.FutureOrderRequest;
import isi.technology.buffalotransportation.Model.Order.Order;
import isi.technology.buffalotransportation.Model.Order.OrderRequest;
import isi.technology.buffalotransportation.Model.Order.OrderResponse;
import isi.technology.buffalotransportation.Model.Order.UnPaidOrderRequest;
import isi.technology.buffalotransportation.Model.Route.Point;
import isi.technology.buffalotransportation.Model.Route.RouteRequest;
import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.Singleton.OrdersSingleton;
import isi.technology.buffalotransportation.Singleton.SharedPreferencesManager;
import isi.technology.buffalotransportation.Utils.ISIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements both API listener interfaces, so one instance serves as the callback target for every
 * order request it sends.
 */
public class OrdersLogic extends BaseLogic implements IOrders, IOrderUpdateStatus {

    private static final String TAG = "ISI_OrderLogic";
    /**
     * Receives list results, progress show/hide and request errors. Every use is null-checked
     * except in searchNewOrder, which needs it set.
     */
    private IOrdersLogic iOrdersLogic;
    /**
     * Receives the status-specific callbacks from updateStatusOrderLogic.
     */
    private IUpdateOrderLogic iUpdateOrderLogic;
    /**
     * Receives startup signals after active orders load or fail, such as navigation and chat being
     * ready.
     */
    private IOrdersImplementation iOrdersImplementation;
    /**
     * The field initializer runs after super(context) returns and before the constructor body, so
     * the listener registration below always finds this instance already built.
     */
    private ApiRequest apiRequest = new ApiRequest(getContext());

    public OrdersLogic(Context context) {
        super(context);
        // Registers this object so the ApiRequest reports order-list and status-update results
        // back through the callbacks below.
        apiRequest.setOnOrdersListener(this);
        apiRequest.setOnUpdateOrderStatusListener(this);
    }

    /**
     * Uses the cache first. When OrdersSingleton already holds active orders, they go straight to
     * getOnScheduleOrders with no network call; only an empty cache shows progress and asks the
     * server.
     */
    public void startLogic(String token) {
        Map<String, Integer> query = new HashMap<>();
        // The flag value 1 limits the server query to active orders; onRefresh sends the same
        // query.
        query.put("active_only", 1);

        if (OrdersSingleton.getInstance().getActiveOrders().isEmpty()) {
            if (iOrdersLogic != null)
                iOrdersLogic.onShowProgress();

            apiRequest.setRequestGetActiveOrders(token, query);
        } else {
            if (OrdersSingleton.getInstance().getActiveOrders().isEmpty()) {
                if (iOrdersLogic != null)
                    iOrdersLogic.onNoOrders();
            } else {
                if (iOrdersLogic != null)
                    iOrdersLogic.getOnScheduleOrders(OrdersSingleton.getInstance().getActiveOrders());
            }
        }
    }

    /**
     * Unlike startLogic, this always asks the server, even when the cache is full, and always
     * shows progress first.
     */
    public void onRefresh(String token) {
        if (iOrdersLogic != null)
            iOrdersLogic.onShowProgress();

        Map<String, Integer> query = new HashMap<>();
        query.put("active_only", 1);

        apiRequest.setRequestGetActiveOrders(token, query);
    }

    /**
     * Asks for the first page of history, ten orders from offset 0. The overload below takes
     * caller-built paging, for example offset 10 with limit 10 for the second page.
     */
    public void requestHistoryOrders() {
        Map<String, Integer> query = new HashMap<>();
        query.put("history_only", 1);
        query.put("limit", 10);
        query.put("offset", 0);
        apiRequest.setRequestGetHistoryOrders(SharedPreferencesManager.getInstance().getToken(), query);
    }

    public void requestHistoryOrders(Map<String, Integer> query) {
        apiRequest.setRequestGetHistoryOrders(SharedPreferencesManager.getInstance().getToken(), query);
    }

    /**
     * Takes an explicit token, as startLogic and onRefresh do, while the other request methods
     * read it from SharedPreferencesManager.
     */
    public void requestFutureOrders(String token, FutureOrderRequest futureOrderRequest) {
        apiRequest.setRequestGetFutureOrders(token, futureOrderRequest);
    }

    public void requestPreAssignedOrders(Map<String, String> query) {
        apiRequest.setRequestGetPreAssignedOrders(SharedPreferencesManager.getInstance().getToken(), query);
    }

    /**
     * The request carries only the order id and the new status string; the confirmed order comes
     * back in responseUpdateOrderSuccess.
     */
    public void requestUpdateStatusOrder(Order order, String status) {
        OrderRequest orderRequest = OrderRequest.newBuilder()
                .setOrder(order.getId())
                .setStatus(status)
                .build();
        apiRequest.setUpdateOrderStatus(SharedPreferencesManager.getInstance().getToken(), orderRequest);
    }

    /**
     * Dispatches the order onto the route id stored for this driver in SharedPreferencesManager.
     */
    public void requestDispatchOrder(Order order) {
        OrderRequest orderRequest = OrderRequest.newBuilder()
                .setAssigning_route(SharedPreferencesManager.getInstance().getRouteId())
                .setOrder(order.getId())
                .build();
        apiRequest.setRequestDispatchOrder(SharedPreferencesManager.getInstance().getToken(), orderRequest);
    }

    public void requestUpdateStatusOrder(OrderRequest orderRequest) {
        apiRequest.setUpdateOrderStatus(SharedPreferencesManager.getInstance().getToken(), orderRequest);
    }

    /**
     * Only the order id is sent; no status is set on the request.
     */
    public void requestForceCompleteOrder(Order order) {
        OrderRequest orderRequest = OrderRequest.newBuilder()
                .setOrder(order.getId()).build();
        apiRequest.setForceCompleteOrder(SharedPreferencesManager.getInstance().getToken(), orderRequest);
    }

    public void requestTodayOrders(RouteRequest request) {
        apiRequest.setRequestTodayOrders(SharedPreferencesManager.getInstance().getToken(), request);
    }

    /**
     * Convenience overload that wraps a bare route id in a RouteRequest before sending.
     */
    public void requestTodayOrders(int routeId) {
        RouteRequest request = RouteRequest.newBuilder().setRoute(routeId).build();

        apiRequest.setRequestTodayOrders(SharedPreferencesManager.getInstance().getToken(), request);
    }

    /**
     * Wraps a single order id; the overload below sends a request the caller has already built.
     */
    public void requestUnPaidOrders(int orderId) {
        UnPaidOrderRequest unPaidOrderRequest = UnPaidOrderRequest.newBuilder().setOrder_id(orderId).build();
        apiRequest.setRequestUnPaidOrder(SharedPreferencesManager.getInstance().getToken(), unPaidOrderRequest);
    }

    public void requestUnPaidOrders(UnPaidOrderRequest request) {
        apiRequest.setRequestUnPaidOrder(SharedPreferencesManager.getInstance().getToken(), request);
    }

    public void requestAvailableOrders() {
        apiRequest.setRequestGetAvailableOrders(SharedPreferencesManager.getInstance().getToken());
    }

    public void requestAvailableOrder(OrderRequest orderRequest) {
        apiRequest.setRequestAvailableOrder(SharedPreferencesManager.getInstance().getToken(), orderRequest);
    }

    public void requestCancelOrder(OrderRequest orderRequest) {
        apiRequest.setRequestCancelOrder(SharedPreferencesManager.getInstance().getToken(), orderRequest);
    }

    /**
     * Called before a request goes out; it only shows progress on the orders listener.
     */
    @Override
    public void onPrepareRequest() {
        if (iOrdersLogic != null)
            iOrdersLogic.onShowProgress();
    }

    /**
     * A confirmed status change goes through the full cache and callback sequence in
     * updateStatusOrderLogic.
     */
    @Override
    public void responseUpdateOrderSuccess(Order order) {
        updateStatusOrderLogic(order);
    }

    /**
     * The listener gets the dispatched order before the progress indicator is hidden. The
     * available and cancel callbacks below keep the same order.
     */
    @Override
    public void onResponseDispatchOrderSuccess(Order order) {
        if (iOrdersLogic != null) {
            iOrdersLogic.onDispatchOrderSuccess(order);
            iOrdersLogic.onHideProgress();
        }
    }

    @Override
    public void onAvailableOrderSuccess(Order order) {
        if (iOrdersLogic != null) {
            iOrdersLogic.onAvailableOrder(order);
            iOrdersLogic.onHideProgress();
        }
    }

    @Override
    public void onCancelOrderSuccess(Order order) {
        if (iOrdersLogic != null) {
            iOrdersLogic.onCancelOrder(order);
            iOrdersLogic.onHideProgress();
        }
    }

    /**
     * A dispatch failure passes on only the message; the error code is not used.
     */
    @Override
    public void onDispatchOrderFail(int errorCode, String message) {
        if (iOrdersLogic != null) {
            iOrdersLogic.getOnRequestFail(message);
            iOrdersLogic.onHideProgress();
        }
    }

    /**
     * Caching runs off the main thread. The raw list is stored with setOrders and replaced by
     * OrdersSingleton's getAllActiveOrders view. That view is delivered on the main thread, where
     * the listeners are called.
     */
    @Override
    public void onResponseActiveOrdersSuccess(final List<Order> orderList) {
        Observable.just(orderList)
                .observeOn(Schedulers.newThread())
                .map(new Function<List<Order>, List<Order>>() {
                    @Override
                    public List<Order> apply(List<Order> orderList) throws Exception {
                        OrdersSingleton.getInstance().setOrders(orderList);
                        return OrdersSingleton.getInstance().getAllActiveOrders();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Order>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<Order> orders) {
                        // The implementation listener gets these four signals on every successful
                        // load, even when the list is empty.
                        if (iOrdersImplementation != null) {
                            iOrdersImplementation.onActiveOrdersImplementation(orders);
                            iOrdersImplementation.onNavigationReady();
                            iOrdersImplementation.onChatReady();
                            iOrdersImplementation.onCheckTrainingVideo();
                        }
                        // Emptiness is judged on the getAllActiveOrders result, yet
                        // getOnScheduleOrders receives the separate getActiveOrders view. The two
                        // listener calls can therefore see different lists.
                        if (!orders.isEmpty()) {
                            if (iOrdersLogic != null) {
                                iOrdersLogic.getOnScheduleOrders(OrdersSingleton.getInstance().getActiveOrders());
                                iOrdersLogic.onGetActiveOrders(orders);
                            }
                        } else {
                            if (iOrdersLogic != null)
                                iOrdersLogic.onNoOrders();
                        }
                        if (iOrdersLogic != null) {
                            iOrdersLogic.onHideProgress();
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

    @Override
    public void onResponseHistoryOrdersSuccess(OrderResponse orderResponse) {
        if (iOrdersLogic != null) {
            iOrdersLogic.onGetHistoryOrders(orderResponse);
            iOrdersLogic.onHideProgress();
        }
    }

    /**
     * Only the order list is taken from the response; the history and pre-assigned callbacks
     * forward the whole OrderResponse.
     */
    @Override
    public void onResponseAvailableOrdersSuccess(OrderResponse orderResponse) {
        if (iOrdersLogic != null) {
            iOrdersLogic.onGetAvailableOrders(orderResponse.getOrderList());
            iOrdersLogic.onHideProgress();
        }
    }

    @Override
    public void onResponsePreAssignedOrdersSuccess(OrderResponse response) {
        if (iOrdersLogic != null) {
            iOrdersLogic.onGetPreAssignedOrders(response);
            iOrdersLogic.onHideProgress();
        }
    }

    /**
     * Shared failure path for the list requests. The implementation listener always gets the
     * message and onChatReady. Only INTERNET_ERROR also calls OrdersSingleton.loadOrders() before
     * signalling that navigation is ready and that there is no connection.
     */
    @Override
    public void responseFail(int errorCode, String massage) {
        if (iOrdersImplementation != null) {
            iOrdersImplementation.onGetAllOrdersFail(massage);
            iOrdersImplementation.onChatReady();
            if (errorCode == ISIConstants.ErrorCode.INTERNET_ERROR) {
                OrdersSingleton.getInstance().loadOrders();
                iOrdersImplementation.onNavigationReady();
                iOrdersImplementation.onGetAllOrdersFailNoInternet();
            }
        }
        if (iOrdersLogic != null) {
            iOrdersLogic.onHideProgress();
            iOrdersLogic.getOnRequestFail(massage);
        }
    }

    /**
     * A non-empty result is merged into the cache with addOrders and forwarded. An empty list
     * changes nothing and only hides progress.
     */
    @Override
    public void onResponseFutureOrdersSuccess(List<Order> orderList) {
        if (!orderList.isEmpty()) {
            OrdersSingleton.getInstance().addOrders(orderList);
            if (iOrdersLogic != null) {
                iOrdersLogic.onFutureOrders(orderList);
            }
        }

        if (iOrdersLogic != null)
            iOrdersLogic.onHideProgress();
    }

    @Override
    public void onResponseFutureOrdersFail(int errorCode, String message) {
        if (iOrdersLogic != null) {
            iOrdersLogic.onHideProgress();
            iOrdersLogic.getOnRequestFail(message);
        }
    }

    /**
     * Carries no data, so the only effect is hiding progress.
     */
    @Override
    public void onResponseTodayOrdersSuccess() {
        if (iOrdersLogic != null)
            iOrdersLogic.onHideProgress();
    }

    @Override
    public void onResponseUnPaidOrdersSuccess(List<Order> orders) {
        if (iOrdersLogic != null) {
            iOrdersLogic.onGetUnPaidOrders(orders);
            iOrdersLogic.onHideProgress();
        }
    }

    /**
     * Each setter replaces any earlier listener of its kind; there is one listener per channel.
     */
    public void setOnOrderLogicListener(IOrdersLogic iOrdersLogic) {
        this.iOrdersLogic = iOrdersLogic;
    }

    public void setOnUpdateOrderLogicListener(IUpdateOrderLogic iUpdateOrderLogic) {
        this.iUpdateOrderLogic = iUpdateOrderLogic;
    }

    public void setOnOrdersImplementationListener(IOrdersImplementation iOrdersImplementation) {
        this.iOrdersImplementation = iOrdersImplementation;
    }

    /**
     * Scans the cached active orders for ones with status 1 or 2 that have neither a multiload nor
     * a run leg. Filtering runs on the computation scheduler, and each match is delivered
     * separately to onSearchNewOrder on the main thread.
     */
    public void searchNewOrder() {
        Observable.fromIterable(OrdersSingleton.getInstance().getAllActiveOrders())
                .observeOn(Schedulers.computation())
                .filter(new Predicate<Order>() {
                    @Override
                    public boolean test(Order order) throws Exception {
                        return (order.getStatus() == 1 || order.getStatus() == 2)
                                && order.getMultiload() == null
                                && order.getRun_leg() == null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Order>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Order order) {
                        iOrdersLogic.onSearchNewOrder(order);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        Log.w(TAG, "onComplete");
                    }
                });
    }

    /**
     * Entry point for location updates. A null order is ignored. Statuses 3 and 5 check against
     * the pick-up point unless the order is a no-show, status 6 checks against the drop-off point,
     * and every other status does nothing.
     */
    public static void orderLogicForIndependent(Location location, Order order) {
        if (order != null) {
            // Driver in route to the pick-up point
            if ((order.getStatus() == 3 || order.getStatus() == 5) && !order.isNo_show()) {
                Log.w("ISI_Status_Order", "IN ROUTE");
                // The dialog flag is read before checkPickUp runs. Example: a status 5 order with
                // the flag false enters both radii on the same fix. The id is posted here, then
                // checkPickUp posts the order and sets the flag, so the next fix posts neither.
                OrdersLogic.checkSecondCircle(order.getPick_up_point(), location, order, order.isDialogShowPickUp());
                OrdersLogic.checkPickUp(order.getPick_up_point(), location, order);
            }

            // Passenger loaded, heading to the drop-off point
            if (order.getStatus() == 6) {
                Log.w("ISI_Status_Order", "LOADED");
                OrdersLogic.checkSecondCircle(order.getDrop_off_point(), location, order, order.isDialogShowDropOff());
                OrdersLogic.checkDropOff(order.getDrop_off_point(), location, order);
            }
        }
    }

    /**
     * Fires at most once per order. Inside the PU_DIAMETER radius it tags the order "pick_up",
     * sets dialogShowPickUp and posts it. The flag then blocks reposting on later fixes, and
     * keep_waiting orders are skipped.
     */
    public static void checkPickUp(Point point, Location location, Order order) {
        try {
            if (ISIHelper.isInLocation(point.getLat(),
                    point.getLng(),
                    location.getLatitude(),
                    location.getLongitude(),
                    ISISettings.getInstance().getPU_DIAMETER())) {
                if (!order.isDialogShowPickUp() && !order.isKeep_waiting()) {
                    order.setWebSocketMessage("pick_up");
                    order.setDialogShowPickUp(true);
                    Log.w("ISI_SERVICE", "PICK UP");
                    EventBus.getDefault().post(order);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same one-shot pattern as checkPickUp, using DO_DIAMETER and the drop-off flag. There is no
     * keep_waiting condition here.
     */
    public static void checkDropOff(Point point, Location location, Order order) {
        try {
            if (ISIHelper.isInLocation(point.getLat(),
                    point.getLng(),
                    location.getLatitude(),
                    location.getLongitude(),
                    ISISettings.getInstance().getDO_DIAMETER())) {
                if (!order.isDialogShowDropOff()) {
                    order.setWebSocketMessage("drop_off");
                    order.setDialogShowDropOff(true);
                    Log.w("ISI_SERVICE", "DROP OFF");
                    EventBus.getDefault().post(order);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Outer-radius check. It posts the order id rather than the order, so EventBus subscribers can
     * tell it apart from the pick-up and drop-off events by payload type. No flag is set, so the
     * id is posted again on every fix inside the radius while isShowDialog stays false.
     */
    public static void checkSecondCircle(Point point, Location location, Order order, boolean isShowDialog) {
        try {
            // Only statuses 5 and 6 pick a configured radius; any other status, such as 3, keeps
            // diameter 0.
            double diameter = 0;
            if (order.getStatus() == 5)
                diameter = ISISettings.getInstance().getSECOND_PU_DIAMETER();
            if (order.getStatus() == 6)
                diameter = ISISettings.getInstance().getSECOND_DO_DIAMETER();
            if (ISIHelper.isInLocation(point.getLat(),
                    point.getLng(),
                    location.getLatitude(),
                    location.getLongitude(),
                    diameter)) {
                if (!isShowDialog) {
                    EventBus.getDefault().post(order.getId());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects the cached active orders that share the given order's stop. For status 5 the match
     * is on pick-up address, for status 6 on drop-off address, and any other status gives an empty
     * list. The given order is included when it is itself in the cache.
     */
    public static List<Order> getOrdersOneAddress(Order order) {
        List<Order> currentOrders = new ArrayList<>();
        for (int i = 0; i < OrdersSingleton.getInstance().getAllActiveOrders().size(); i++) {
            if (order.getStatus() == 5) {
                // The address is compared with equals on each cached order, so those addresses
                // must be non-null.
                if (OrdersSingleton.getInstance().getAllActiveOrders().get(i).getPick_up_address().equals(order.getPick_up_address())) {
                    // The two checks split on whether fake_status is null, so each order is added
                    // at most once. Example: a cached order with status 3 and fake_status 5 at the
                    // same pick-up address is added by the second check.
                    if (OrdersSingleton.getInstance().getAllActiveOrders().get(i).getStatus() == 5
                            && OrdersSingleton.getInstance().getAllActiveOrders().get(i).getFake_status() == null) {
                        currentOrders.add(OrdersSingleton.getInstance().getAllActiveOrders().get(i));
                    }
                    if (OrdersSingleton.getInstance().getAllActiveOrders().get(i).getFake_status() != null
                            && OrdersSingleton.getInstance().getAllActiveOrders().get(i).getFake_status() == 5) {
                        currentOrders.add(OrdersSingleton.getInstance().getAllActiveOrders().get(i));
                    }
                }
            }
            if (order.getStatus() == 6) {
                if (OrdersSingleton.getInstance().getAllActiveOrders().get(i).getDrop_off_address().equals(order.getDrop_off_address())) {
                    if (OrdersSingleton.getInstance().getAllActiveOrders().get(i).getStatus() == 6
                            && OrdersSingleton.getInstance().getAllActiveOrders().get(i).getFake_status() == null) {
                        currentOrders.add(OrdersSingleton.getInstance().getAllActiveOrders().get(i));
                    }
                    if (OrdersSingleton.getInstance().getAllActiveOrders().get(i).getFake_status() != null
                            && OrdersSingleton.getInstance().getAllActiveOrders().get(i).getFake_status() == 6) {
                        currentOrders.add(OrdersSingleton.getInstance().getAllActiveOrders().get(i));
                    }
                }
            }
        }
        return currentOrders;
    }

    /**
     * Reports orders waiting at pick-up that have keep_waiting set and keep_waiting_left of at
     * least 0, with zero included. Segment mode decides which real status counts, and fake status
     * 5 counts in either mode.
     */
    public void searchOrdersIfKeepWaiting() {
        for (int i = 0; i < OrdersSingleton.getInstance().getAllActiveOrders().size(); i++) {
            if (OrdersSingleton.getInstance().getAllActiveOrders().get(i).getStatus() == 5) {
                // With segments, real status 5 is the waiting state. Without segments, real status
                // 3 is checked further down.
                if (SharedPreferencesManager.getInstance().getWithSegments()) {

                    if (OrdersSingleton.getInstance().getAllActiveOrders().get(i).isKeep_waiting() && OrdersSingleton.getInstance().
                            getAllActiveOrders().get(i).getKeep_waiting_left() >= 0) {
                        if (iOrdersLogic != null) {
                            iOrdersLogic.onKeepWaitingOrder(OrdersSingleton.getInstance().getAllActiveOrders().get(i));
                        }

                    }
                }
            }
            if (OrdersSingleton.getInstance().getAllActiveOrders().get(i).getStatus() == 3) {
                if (!SharedPreferencesManager.getInstance().getWithSegments()) {

                    if (OrdersSingleton.getInstance().getAllActiveOrders().get(i).isKeep_waiting() && OrdersSingleton.getInstance().
                            getAllActiveOrders().get(i).getKeep_waiting_left() >= 0) {
                        if (iOrdersLogic != null) {
                            iOrdersLogic.onKeepWaitingOrder(OrdersSingleton.getInstance().getAllActiveOrders().get(i));
                        }
                    }
                }

            }

            //FakeStatus
            if (OrdersSingleton.getInstance().getAllActiveOrders().get(i).getFake_status() != null) {
                if (OrdersSingleton.getInstance().getAllActiveOrders().get(i).getFake_status() == 5) {

                    if (OrdersSingleton.getInstance().getAllActiveOrders().get(i).isKeep_waiting() && OrdersSingleton.getInstance().
                            getAllActiveOrders().get(i).getKeep_waiting_left() >= 0) {
                        if (iOrdersLogic != null) {
                            iOrdersLogic.onKeepWaitingOrder(OrdersSingleton.getInstance().getAllActiveOrders().get(i));
                        }
                    }
                }
            }
        }
    }

    /**
     * Passes every cached status 6 order, one call each, to findOrderForPayment.
     */
    public void searchNotPaidOrders() {
        for (int i = 0; i < OrdersSingleton.getInstance().getAllActiveOrders().size(); i++) {
            if (OrdersSingleton.getInstance().getAllActiveOrders().get(i).getStatus() == 6) {
                if (iOrdersLogic != null) {
                    iOrdersLogic.findOrderForPayment(OrdersSingleton.getInstance().getAllActiveOrders().get(i));
                }
            }
        }
    }

    /**
     * Handles a server-confirmed status change. The conditions below are independent ifs, not
     * else-ifs, so one order can trigger several callbacks and later branches overwrite the toast
     * text. At the end the order goes back into the cache, then "update_processes" is posted and a
     * long toast is shown.
     */
    public void updateStatusOrderLogic(final Order order) {
        Log.w("ISI_Order_Status_Update", order.getId() + " " + order.getStatus());
        // This event goes out before any listener call or cache change.
        EventBus.getDefault().post("delete_next_point");
        if (iUpdateOrderLogic != null)
            iUpdateOrderLogic.onOrderUpdateCompleteSuccessStart(order);

        // Default toast text; branches below may replace it.
        String resStatus = context.getResources().getString(R.string.request_success);
        // The order is always removed first. It is re-added at the end for every status except 0,
        // so an order whose status becomes 0 leaves the cache.
        OrdersSingleton.getInstance().removeOrder(order);

        if (order.getStatus() == 0) {
            if (iUpdateOrderLogic != null)
                iUpdateOrderLogic.onOrderUNASSIGNED(order);
        }

        // Applies only to orders with status 3 and no fake status when segments are on; in that
        // case "update_event" is posted as well.
        if (order.getStatus() == 3 && order.getFake_status() == null) {
            boolean withSegments = SharedPreferencesManager.getInstance().getWithSegments();
            if (withSegments) {
                if (iUpdateOrderLogic != null)
                    iUpdateOrderLogic.onOrderASSIGNED(order);

                EventBus.getDefault().post("update_event");
            }
        }
        // Without segments, every status 3 order reaches this callback. A no-show order also
        // reaches the next one, for example one order producing two callbacks.
        if (order.getStatus() == 3 && !SharedPreferencesManager.getInstance().getWithSegments()) {
            if (iUpdateOrderLogic != null)
                iUpdateOrderLogic.onOrderASSIGNEDAndWithOutSegments(order);
        }
        if (order.getStatus() == 3 && !SharedPreferencesManager.getInstance().getWithSegments() && order.isNo_show()) {
            if (iUpdateOrderLogic != null)
                iUpdateOrderLogic.onOrderASSIGNEDAndWithOutSegmentsAndNoSHow(order);

        }

        //FakeStatus Depend for "IN ROUTE"

        if (order.getStatus() == 3 && order.getFake_status() != null) {
            if (order.getFake_status() == 5 && !order.isNo_show() && !order.isCall_out()) {
                if (iUpdateOrderLogic != null)
                    iUpdateOrderLogic.onOrderFakeIN_ROUTEAndNoCallOut(order);

                EventBus.getDefault().post("update_event");
            }
            if (order.getFake_status() == 5 && order.isCall_out()) {
                if (iUpdateOrderLogic != null)
                    iUpdateOrderLogic.onOrderFakeIN_ROUTEAndCallOut(order);
                // Setting the pick-up flag stops checkPickUp from posting this order again. It
                // happens before the order is re-added to the cache.
                order.setDialogShowPickUp(true);
                resStatus = context.getResources().getString(R.string.call_out_request);
            }
            if (order.getFake_status() == 5 && order.isNo_show() && !order.isKeep_waiting()) {
                if (iUpdateOrderLogic != null)
                    iUpdateOrderLogic.onOrderFakeIN_ROUTEAndNoShowAndNoKeepWaiting(order);
                order.setDialogShowPickUp(true);
                resStatus = context.getResources().getString(R.string.request_success);
            }
        }


        if (order.getStatus() == 5 && !order.isCall_out()) {
            if (iUpdateOrderLogic != null)
                iUpdateOrderLogic.onOrderIN_ROUTEAndNoCallOut(order);
        }
        if (order.getStatus() == 5 && order.isCall_out()) {
            if (iUpdateOrderLogic != null)
                iUpdateOrderLogic.onOrderIN_ROUTEAndCallOut(order);
            order.setDialogShowPickUp(true);
            resStatus = context.getResources().getString(R.string.call_out_request);
        }
        // A call-out no-show that is not keep_waiting passes both the branch above and this one.
        // The toast text ends as request_success because this branch runs last.
        if (order.getStatus() == 5 && order.isNo_show() && !order.isKeep_waiting()) {
            if (iUpdateOrderLogic != null)
                iUpdateOrderLogic.onOrderIN_ROUTEAndNoShowAndNoKeepWaiting(order);
            order.setDialogShowPickUp(true);
            resStatus = context.getResources().getString(R.string.request_success);
        }
        if (order.getStatus() == 6) {
            if (iUpdateOrderLogic != null)
                iUpdateOrderLogic.onOrderLOADED(order);
            // Marks pick-up as done for loaded orders, so the pick-up check cannot fire for them.
            order.setDialogShowPickUp(true);
        }
        if (order.getStatus() == 10) {
            if (iUpdateOrderLogic != null)
                iUpdateOrderLogic.onOrderCOMPELETE(order);
        }
        if (order.getStatus() == 9) {
            if (iUpdateOrderLogic != null)
                iUpdateOrderLogic.onOrderNO_SHOW(order);
        }
        // Re-adds the same order object after all flag changes, except for status 0.
        if (order.getStatus() != 0)
            OrdersSingleton.getInstance().addOrder(order);

        if (iUpdateOrderLogic != null) {
            iUpdateOrderLogic.onOrderUpdateCompleteSuccess(order);
        }

        // An attendant requirement overrides any toast text chosen above.
        if (order.isNeed_attendant())
            resStatus = "Order #" + order.getId() + " requires attendant. Attendant needed to load client!";

        EventBus.getDefault().post("update_processes");
        ISIUtils.showToast(context, resStatus, Toast.LENGTH_LONG);
    }
}
