/*
 * Runs the driver's main screen: a four-tab host whose tabs swap fragments into shared containers,
 * a list of actionable event cards backed by EventAdapter, a chat drawer and many dialogs, all
 * driven by objects posted on the default EventBus and by callbacks from the logic helpers built
 * in onCreate. onCreate must bind the views first, because several helpers and the adapter receive
 * those views, and it then registers this activity as the listener of most helpers, so their
 * results come back through the interface methods further down. Bus objects are moved to the main
 * thread with the Handler or an Rx main-thread hop before they touch views. Shared state sits in
 * OrdersSingleton, NextPointSingleton and SharedPreferencesManager, which the handlers read to
 * pick the event card, dialog or signature to show, and onDestroy resets the two singletons.
 */
package isi.technology.buffalotransportation.UI.Activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jakewharton.rxbinding2.view.RxView;
import com.zentatec.ngx.SKDeveloperKeyException;
import com.zentatec.ngx.SKMaps;
import com.zentatec.ngx.SKMapsInitSettings;
import com.zentatec.ngx.SKMapsInitializationListener;
import com.zentatec.ngx.map.SKMapSurfaceView;
import com.zentatec.ngx.packages.SKPackageManager;
import com.zentatec.ngx.util.SKLogging;
import com.zentatec.ngx.versioning.SKVersioningManager;
import com.zentatec.ngx.versioning.listeners.SKMapVersioningListener;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import isi.technology.buffalotransportation.API.ApiRequest;
import isi.technology.buffalotransportation.API.Interface.INotes;
import isi.technology.buffalotransportation.API.Interface.IRoute;
import isi.technology.buffalotransportation.API.Interface.ISignatureSend;
import isi.technology.buffalotransportation.API.Interface.IToDepot;
import isi.technology.buffalotransportation.API.Interface.IVehicleToHome;
import isi.technology.buffalotransportation.API.Interface.IWheelchairs;
import isi.technology.buffalotransportation.Adapter.EventAdapter;
import isi.technology.buffalotransportation.Adapter.Interface.IEventAdapter;
import isi.technology.buffalotransportation.Adapter.Interface.IOrderAction;
import isi.technology.buffalotransportation.Adapter.Interface.IOrderActionOfflineMode;
import isi.technology.buffalotransportation.DataLogic.AttentionLogic;
import isi.technology.buffalotransportation.DataLogic.BreakLogic;
import isi.technology.buffalotransportation.DataLogic.DropOffLogic;
import isi.technology.buffalotransportation.DataLogic.Interface.IAttentionLogic;
import isi.technology.buffalotransportation.DataLogic.Interface.IBreakLogic;
import isi.technology.buffalotransportation.DataLogic.Interface.IDropOffLogic;
import isi.technology.buffalotransportation.DataLogic.Interface.IMaintenanceLogic;
import isi.technology.buffalotransportation.DataLogic.Interface.IMultiLoadLogic;
import isi.technology.buffalotransportation.DataLogic.Interface.INextPointLogic;
import isi.technology.buffalotransportation.DataLogic.Interface.IOrdersImplementation;
import isi.technology.buffalotransportation.DataLogic.Interface.IOrdersLogic;
import isi.technology.buffalotransportation.DataLogic.Interface.IPickUpDropOffUILogic;
import isi.technology.buffalotransportation.DataLogic.Interface.IPickUpLogic;
import isi.technology.buffalotransportation.DataLogic.Interface.IRunLegLogic;
import isi.technology.buffalotransportation.DataLogic.Interface.ISignatureLogic;
import isi.technology.buffalotransportation.DataLogic.Interface.ITaxiUILogic;
import isi.technology.buffalotransportation.DataLogic.Interface.IUpdateMultiOrderLogic;
import isi.technology.buffalotransportation.DataLogic.Interface.IUpdateOrderLogic;
import isi.technology.buffalotransportation.DataLogic.MaintenanceLogic;
import isi.technology.buffalotransportation.DataLogic.MultiLoadLogic;
import isi.technology.buffalotransportation.DataLogic.NextPointLogic;
import isi.technology.buffalotransportation.DataLogic.NextPointManager;
import isi.technology.buffalotransportation.DataLogic.OrdersLogic;
import isi.technology.buffalotransportation.DataLogic.PickUpDropOffUILogic;
import isi.technology.buffalotransportation.DataLogic.PickUpLogic;
import isi.technology.buffalotransportation.DataLogic.RunLegLogic;
import isi.technology.buffalotransportation.DataLogic.SettingsLogic;
import isi.technology.buffalotransportation.DataLogic.SignatureLogic;
import isi.technology.buffalotransportation.DataLogic.TaxiUILogic;
import isi.technology.buffalotransportation.ISIApplication;
import isi.technology.buffalotransportation.ISIConstants;
import isi.technology.buffalotransportation.ISIHelper;
import isi.technology.buffalotransportation.ISIRingtone;
import isi.technology.buffalotransportation.ISISettings;
import isi.technology.buffalotransportation.Model.Attention.AttentionMessage;
import isi.technology.buffalotransportation.Model.Attention.AttentionRead;
import isi.technology.buffalotransportation.Model.Break.BreakResponse;
import isi.technology.buffalotransportation.Model.Break.BreakWebSocketResponse;
import isi.technology.buffalotransportation.Model.EventOrder;
import isi.technology.buffalotransportation.Model.InternetConnection;
import isi.technology.buffalotransportation.Model.Logout.LogoutWebSocket;
import isi.technology.buffalotransportation.Model.Maintenance.MaintenanceMessage;
import isi.technology.buffalotransportation.Model.Maintenance.MaintenanceResponse;
import isi.technology.buffalotransportation.Model.Map.MapInfo;
import isi.technology.buffalotransportation.Model.Message.ChatRoom;
import isi.technology.buffalotransportation.Model.Message.Message;
import isi.technology.buffalotransportation.Model.MultiLoad.MultiLoad;
import isi.technology.buffalotransportation.Model.NextPoint.NextPoint;
import isi.technology.buffalotransportation.Model.Notes.Note;
import isi.technology.buffalotransportation.Model.Notes.NoteCreateData;
import isi.technology.buffalotransportation.Model.Notes.Notes;
import isi.technology.buffalotransportation.Model.Notes.NotesResponse;
import isi.technology.buffalotransportation.Model.Order.AvailableOrder;
import isi.technology.buffalotransportation.Model.Order.ClientAuthorization;
import isi.technology.buffalotransportation.Model.Order.FutureOrderRequest;
import isi.technology.buffalotransportation.Model.Order.Order;
import isi.technology.buffalotransportation.Model.Order.OrderRequest;
import isi.technology.buffalotransportation.Model.Order.OrderResponse;
import isi.technology.buffalotransportation.Model.Order.RunLeg;
import isi.technology.buffalotransportation.Model.Order.RunLegRequest;
import isi.technology.buffalotransportation.Model.Order.RunLegResponse;
import isi.technology.buffalotransportation.Model.Order.RunLegWebSocket;
import isi.technology.buffalotransportation.Model.Route.RouteRequest;
import isi.technology.buffalotransportation.Model.Route.RouteResponse;
import isi.technology.buffalotransportation.Model.Route.VehicleRoute;
import isi.technology.buffalotransportation.Model.Signature.SignatureData;
import isi.technology.buffalotransportation.Model.Vehicle.Mileage;
import isi.technology.buffalotransportation.Model.Vehicle.Odometer;
import isi.technology.buffalotransportation.Model.Vehicle.VehicleToDepotRequest;
import isi.technology.buffalotransportation.Model.Vehicle.Wheelchairs;
import isi.technology.buffalotransportation.Model.WebSocket.WebSocketData;
import isi.technology.buffalotransportation.Model.WebSocket.WebSocketRemoteLogout;
import isi.technology.buffalotransportation.Model.WebSocket.WebSocketResponseData;
import isi.technology.buffalotransportation.OfflineMode.OfflineModeLogic;
import isi.technology.buffalotransportation.OfflineMode.RequestTable;
import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.Service.ChatService;
import isi.technology.buffalotransportation.Singleton.NextPointSingleton;
import isi.technology.buffalotransportation.Singleton.OrdersSingleton;
import isi.technology.buffalotransportation.Singleton.SharedPreferencesManager;
import isi.technology.buffalotransportation.UI.Dialogs.AccountingDialog;
import isi.technology.buffalotransportation.UI.Dialogs.AttentionMessageDialog;
import isi.technology.buffalotransportation.UI.Dialogs.CapacityDialog;
import isi.technology.buffalotransportation.UI.Dialogs.DownloadMapDialog;
import isi.technology.buffalotransportation.UI.Dialogs.InfoDialog;
import isi.technology.buffalotransportation.UI.Dialogs.Interface.IAccountingDialog;
import isi.technology.buffalotransportation.UI.Dialogs.Interface.IAttentionMessageDialog;
import isi.technology.buffalotransportation.UI.Dialogs.Interface.ICapacityDialog;
import isi.technology.buffalotransportation.UI.Dialogs.Interface.IDownLoadMapDialog;
import isi.technology.buffalotransportation.UI.Dialogs.Interface.IMaintenanceDialog;
import isi.technology.buffalotransportation.UI.Dialogs.Interface.IMenuDialog;
import isi.technology.buffalotransportation.UI.Dialogs.Interface.IMileageDialog;
import isi.technology.buffalotransportation.UI.Dialogs.Interface.IOfflineMapDialog;
import isi.technology.buffalotransportation.UI.Dialogs.Interface.ISendSignatureDialog;
import isi.technology.buffalotransportation.UI.Dialogs.Interface.IUpdateOrderStatusDialog;
import isi.technology.buffalotransportation.UI.Dialogs.Interface.IVehicleHomeDialog;
import isi.technology.buffalotransportation.UI.Dialogs.MaintenanceDialog;
import isi.technology.buffalotransportation.UI.Dialogs.MenuDialog;
import isi.technology.buffalotransportation.UI.Dialogs.MileageDialog;
import isi.technology.buffalotransportation.UI.Dialogs.OdometerDialog;
import isi.technology.buffalotransportation.UI.Dialogs.OfflineMapsDialog;
import isi.technology.buffalotransportation.UI.Dialogs.RedispatchOrderDialog;
import isi.technology.buffalotransportation.UI.Dialogs.SignatureDialog;
import isi.technology.buffalotransportation.UI.Dialogs.TakeVehicleHomeDialog;
import isi.technology.buffalotransportation.UI.Dialogs.UpdateOrderStatusDialog;
import isi.technology.buffalotransportation.UI.Fragments.ChatFragment;
import isi.technology.buffalotransportation.UI.Fragments.DispatchOrdersFragment;
import isi.technology.buffalotransportation.UI.Fragments.HistoryFragment;
import isi.technology.buffalotransportation.UI.Fragments.Interface.IChatFragment;
import isi.technology.buffalotransportation.UI.Fragments.LogOutFragment;
import isi.technology.buffalotransportation.UI.Fragments.MessagesFragment;
import isi.technology.buffalotransportation.UI.Fragments.NavigationZentatecMapFragment;
import isi.technology.buffalotransportation.UI.Fragments.OrdersFragment;
import isi.technology.buffalotransportation.UI.Fragments.RouteFragment;
import isi.technology.buffalotransportation.Utils.ISIUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends BaseActivity implements
        NavigationZentatecMapFragment.INavigationZentatecMapFragment, OrdersFragment.IOrdersFragment, DispatchOrdersFragment.IDispatchOrdersFragment, IChatFragment, INextPointLogic, IWheelchairs, IAccountingDialog, INotes, ISignatureSend, IOrdersLogic, IUpdateOrderLogic, IOrdersImplementation, IMultiLoadLogic, IUpdateMultiOrderLogic, ISignatureLogic, IDownLoadMapDialog, IPickUpLogic, IDropOffLogic, IPickUpDropOffUILogic, IMenuDialog, IAttentionLogic, IMaintenanceLogic, IMaintenanceDialog, IMileageDialog, ITaxiUILogic, IRunLegLogic, IBreakLogic {

    private final String TAG_MAIN_ACTIVITY = "ISI_MAIN_ACTIVITY";

    /**
     * backTimer delays the pick-up or drop-off prompt after a pick_up or drop_off message, and
     * breakTimer drives the countdown in the break label. Both fields are overwritten with a new
     * CountDownTimer whenever their show method runs, so a cancel call reaches only the latest
     * one.
     */
    private CountDownTimer backTimer, breakTimer;

    /**
     * Both views are looked up in setUIContent and passed to the PickUpDropOffUILogic and
     * TaxiUILogic constructors, so setUIContent has to run before those helpers are built or they
     * would receive null.
     */
    private View order_info_content, bottom_sheet_content;
    private DrawerLayout panel_layout;
    private TabHost tabHost;
    /**
     * fab_show_pop and pulsator_content together form the pulsing prompt that onEvent(Integer)
     * shows; closeBackTime and the back timer's onFinish both hide the button and remove every
     * pulsar view.
     */
    private FloatingActionButton fab_show_pop;
    private TextView tv_new_message_value, tv_sender, tv_online, tv_break;
    /**
     * The tint of img_expand mirrors the event list: dark gray while recycler_event is visible,
     * holo blue dark after onHide hides it. img_chat turns holo blue dark when a chat message
     * arrives and white again when the drawer is opened.
     */
    private ImageView img_expand, img_chat, img_restart_app, img_menu, img_dispatch;
    private LinearLayout pulsator_content, event_content, new_message_content, navigate_panel;
    private Button btn_reply;
    private RecyclerView recycler_event;

    /**
     * Each helper below is created once in onCreate; most take this activity as their listener, so
     * their results arrive in the matching interface methods of this class.
     */
    private OfflineModeLogic offlineModeLogic;
    private OrdersLogic ordersLogic;
    private MultiLoadLogic multiLoadLogic;
    private TaxiUILogic taxiUILogic;
    private NextPointLogic nextPointLogic;
    private PickUpLogic pickUpLogic;
    private DropOffLogic dropOffLogic;
    private PickUpDropOffUILogic pickUpDropOffUILogic;
    private SettingsLogic settingsLogic;
    private SignatureLogic signatureLogic;
    private AttentionLogic attentionLogic;
    private MaintenanceLogic maintenanceLogic;
    private RunLegLogic runLegLogic;
    private BreakLogic breakLogic;

    /**
     * These references connect the open and close methods. Each open method builds a new dialog
     * and overwrites the field, so a later close or dismiss reaches only the dialog opened most
     * recently.
     */
    private TakeVehicleHomeDialog takeVehicleHomeDialog;
    private CapacityDialog capacityDialog;
    private MaintenanceDialog maintenanceDialog;
    private MileageDialog mileageDialog;
    private UpdateOrderStatusDialog updateOrderStatusDialog;
    private AccountingDialog accountingDialog;

    private LinearLayoutManager mLayoutManager_event;
    private EventAdapter eventAdapter;

    /**
     * Created on the main thread in onCreate, so Runnables posted to it run on the UI thread. Bus
     * handlers that may be called on the posting thread use it before they change views.
     */
    private Handler handler;
    private ApiRequest apiRequest;
    private ISIRingtone isiRingtone;
    private ISIApplication isiApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Log.w(TAG_MAIN_ACTIVITY, "onCreate");

        isiApplication = (ISIApplication) getApplication();

        // Must run before the helpers are built: PickUpDropOffUILogic, TaxiUILogic and the
        // recycler binding below use the views it looks up, and they would get null otherwise.
        setUIContent();

        isiRingtone = new ISIRingtone(this);

        // EventBus throws when the same subscriber registers twice, so registration is guarded;
        // onDestroy unregisters with the matching check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        handler = new Handler();
        // ApiRequest reports wheelchair, signature and note results straight to this activity; the
        // route, vehicle-home and to-depot results use the anonymous listeners set further down.
        apiRequest = new ApiRequest(this);
        apiRequest.setOnWheelchairsListener(this);
        apiRequest.setOnSignatureSendListener(this);
        apiRequest.setOnNotesResponseListener(this);

        // OrdersLogic reports through three listener roles here: the general orders callbacks, the
        // per-status update callbacks such as onOrderLOADED, and onActiveOrdersImplementation,
        // which starts the follow-up refresh chain.
        ordersLogic = new OrdersLogic(this);
        ordersLogic.setOnOrderLogicListener(this);
        ordersLogic.setOnUpdateOrderLogicListener(this);
        ordersLogic.setOnOrdersImplementationListener(this);

        multiLoadLogic = new MultiLoadLogic(this);
        multiLoadLogic.setOnMultiLoadLogicListener(this);
        multiLoadLogic.setOnMultiUpdateOrderLogicListener(this);

        nextPointLogic = new NextPointLogic();
        nextPointLogic.onSetNextPointLogicListener(this);

        signatureLogic = new SignatureLogic(this);
        signatureLogic.setOnSignatureLogicListener(this);

        pickUpLogic = new PickUpLogic();
        pickUpLogic.setOnPickUpLogicListener(this);

        dropOffLogic = new DropOffLogic();
        dropOffLogic.setOnDropOffLogicListener(this);

        // SettingsLogic is started right away and gets no listener, unlike the other helpers.
        settingsLogic = new SettingsLogic(this);
        settingsLogic.startLogic();

        pickUpDropOffUILogic = new PickUpDropOffUILogic(this, event_content, order_info_content);
        pickUpDropOffUILogic.setOnPickUpDropOffUILogicListener(this);

        // OfflineModeLogic is used by onPostCreateSignature to queue signature requests while
        // OfflineModeLogic.isOfflineMode() reports offline.
        offlineModeLogic = new OfflineModeLogic(this);

        attentionLogic = new AttentionLogic(this);
        attentionLogic.setOnAttentionLogicListener(this);

        maintenanceLogic = new MaintenanceLogic(this);
        maintenanceLogic.setOnIMaintenanceLogicListener(this);

        taxiUILogic = new TaxiUILogic(this,bottom_sheet_content);
        taxiUILogic.setOnTaxiLogicListener(this);

        runLegLogic = new RunLegLogic(this);
        runLegLogic.setOnRunLegLogicListener(this);

        breakLogic = new BreakLogic(this);
        breakLogic.setOnBreakLogicListener(this);

        // The adapter starts empty. Cards are added later by type number through addNewData,
        // addNewDataAndCheckEvent and addData, and the callbacks below turn the card buttons into
        // status requests such as "view", "in_route", "start", "no_show" and "call_out".
        eventAdapter = new EventAdapter(this, R.layout.event_item, new ArrayList<>());
        eventAdapter.setOnOrderActionAdapterListener(new IOrderAction() {
            @Override
            public void onView(Order order) {
                ordersLogic.requestUpdateStatusOrder(order, "view");
            }

            @Override
            public void onInRoute(Order order) {
                ordersLogic.requestUpdateStatusOrder(order, "in_route");
            }

            @Override
            public void onNavigateTo(Order order) {

            }

            @Override
            public void onNavigateToGoogle(Order order) {

            }

            @Override
            public void onLoaded(Order order) {
                // An order without a fake status goes to status "start" through OrdersLogic; an
                // order that carries a fake status is handed to MultiLoadLogic instead.
                if (order.getFake_status() == null)
                    ordersLogic.requestUpdateStatusOrder(order, "start");
                else
                    multiLoadLogic.updateMultiLoadOrder(order);
            }

            @Override
            public void onNoShow(Order order) {
                ordersLogic.requestUpdateStatusOrder(order, "no_show");
            }

            @Override
            public void onCallOut(Order order) {
                ordersLogic.requestUpdateStatusOrder(order, "call_out");
            }

            @Override
            public void onComplete(Order order) {
                // The card is removed before the accounting dialog opens with this activity as its
                // listener, and any ringtone started by the order alerts is silenced.
                eventAdapter.removeEventByOrder(order);
                openAccountingDialog(order);
                isiRingtone.stopRingtone();
                // For a multi-load point also show the drop-off payment
                if (NextPointSingleton.getInstance().getLastNextPoint().isIs_multiload()) {
                    onShowDropOffPaymentForSingleOrder(order);
                }
            }

            @Override
            public void onAccept(Order order) {
                // Accept and decline send the same "view" status for the order id and differ only
                // in the accept flag, true here and false in onDecline.
                ordersLogic.requestUpdateStatusOrder(
                        OrderRequest.newBuilder()
                                .setStatus("view")
                                .setOrder(order.getId())
                                .setAccept(true)
                                .build()
                );
            }

            @Override
            public void onDecline(Order order) {
                ordersLogic.requestUpdateStatusOrder(
                        OrderRequest.newBuilder()
                                .setStatus("view")
                                .setOrder(order.getId())
                                .setAccept(false)
                                .build()
                );
            }

            @Override
            public void onGoNow(Order order) {
                // Asks the server about the current route before going to this order; the IRoute
                // listener set below either marks the order "in_route" at once or shows a type-9
                // card holding the route response.
                RouteRequest routeRequest = new RouteRequest();
                routeRequest.setRoute(SharedPreferencesManager.getInstance().getRouteId());
                apiRequest.setRequestGoNow(SharedPreferencesManager.getInstance().getToken(), routeRequest, order);
            }

            @Override
            public void onGoNowYes(Order order) {

            }

            @Override
            public void onGoNowNo(Order order) {
                // Declining removes the type-9 card that the route response added and posts
                // "update_processes", which comes back through onEvent(String) to
                // setUpdateProcesses.
                eventAdapter.removeEventByEvent(9);
                EventBus.getDefault().post("update_processes");
            }

            @Override
            public void onCancel(Order order) {

            }

            @Override
            public void onDispatch(Order order) {

            }
        });

        eventAdapter.setOnOrderActionOfflineModeAdapterListener(new IOrderActionOfflineMode() {
            @Override
            public void onInRouteOffline(Order order) {

            }

            @Override
            public void onNavigateToOffline(Order order) {

            }

            @Override
            public void onLoadedOffline(Order order) {

            }

            @Override
            public void onNoShowOffline(Order order) {

            }

            @Override
            public void onCompleteOffline(Order order) {

            }
        });


        eventAdapter.setOnEventAdapterListener(new IEventAdapter() {
            @Override
            public void onHideEvent() {
                onHide();
            }

            @Override
            public void onShowEvent() {
                // Counterpart of onHide: it shows the list, tints the expand icon dark gray and
                // lets PickUpDropOffUILogic decide from the current cards whether its panel is
                // shown.
                MainActivity.this.recycler_event.setVisibility(View.VISIBLE);
                ISIHelper.imageIconColor(MainActivity.this.img_expand,getResources().getColor(android.R.color.darker_gray));
                pickUpDropOffUILogic.onShowOrHideUI(eventAdapter.getEventOrders());
            }

            @Override
            public void onMultiOrderView(MultiLoad multiLoad) {
                // Viewing and accepting a multi-load card both call acceptMultiLoad; the result
                // comes back through onAcceptMultiLoad, which removes the type-10 card.
                multiLoadLogic.acceptMultiLoad(multiLoad);
            }

            @Override
            public void onMultiOrderAccept(MultiLoad multiLoad) {
                multiLoadLogic.acceptMultiLoad(multiLoad);
            }

            @Override
            public void onMultiOrderClose(EventOrder eventOrder) {
                // Closing a multi-load card removes it locally by its multi-load id, without any
                // server request.
                eventAdapter.removeEventByMultiLoadId(eventOrder.getMultiLoad());
            }

            @Override
            public void onRunLegView(RunLegRequest runLegRequest) {
                // Viewing and accepting a run-leg card both send the accept request;
                // onRungLegAccepted later removes the card by run leg.
                runLegLogic.requestRunLegAccept(runLegRequest);
            }

            @Override
            public void onRunLegAccept(RunLegRequest runLegRequest) {
                runLegLogic.requestRunLegAccept(runLegRequest);
            }

            @Override
            public void onRunLegClose(EventOrder eventOrder) {
                eventAdapter.removeEventByRunLegId(eventOrder.getRunLeg());
            }

            @Override
            public void onShowPUDO() {
                pickUpDropOffUILogic.onShowUI();
            }

            @Override
            public void onHidePUDO() {
                pickUpDropOffUILogic.onHideUI();
            }

            @Override
            public void onToDepot() {
                // Driver and vehicle ids are stored as strings and parsed here; a value
                // Integer.valueOf rejects throws NumberFormatException, which is printed, and no
                // to-depot request is sent.
                try {
                    VehicleToDepotRequest toDepotRequest = new VehicleToDepotRequest();
                    toDepotRequest.setDriver(Integer.valueOf(SharedPreferencesManager.getInstance().getUserID()));
                    toDepotRequest.setVehicle(Integer.valueOf(SharedPreferencesManager.getInstance().getVehicleID()));

                    apiRequest.setRequestToDepot(SharedPreferencesManager.getInstance().getToken(), toDepotRequest);
                }catch (Exception exc){
                    exc.printStackTrace();
                }
            }

            @Override
            public void onCancel(Order order) {
                // The list is shown first so the driver sees the pick-up card that may be added
                // back below for the cancelled card's order.
                MainActivity.this.recycler_event.setVisibility(View.VISIBLE);

                MainActivity.this.eventAdapter.removeEventByOrder(order);

                // Orders that OrdersSingleton no longer holds are filtered out, so for them the
                // card is only removed and nothing is added back.
                Observable.just(order)
                        .filter(new Predicate<Order>() {
                            @Override
                            public boolean test(Order order) throws Exception {
                                return OrdersSingleton.getInstance().findOrder(order) != null;
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Order>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Order order) {

                                // Each check reads the stored copy from OrdersSingleton rather
                                // than the order passed in. A type-3 pick-up card and the pick-up
                                // panel come back when the stored status is 5, when the fake
                                // status is 5, or when the status is 3 on a route without
                                // segments.
                                if (OrdersSingleton.getInstance().findOrder(order).getStatus() == 5) {
                                    MainActivity.this.eventAdapter.addNewData(order,3);
                                    MainActivity.this.pickUpDropOffUILogic.showUIPU(order);
                                }
                                // getFake_status is compared only after the null check, because
                                // comparing a null wrapper value with 5 would unbox it and throw.
                                if (OrdersSingleton.getInstance().findOrder(order).getFake_status() != null && OrdersSingleton.getInstance().findOrder(order).getFake_status() == 5) {
                                    MainActivity.this.eventAdapter.addNewData(order,3);
                                    MainActivity.this.pickUpDropOffUILogic.showUIPU(order);
                                }
                                if (OrdersSingleton.getInstance().findOrder(order).getStatus() == 3 && !SharedPreferencesManager.getInstance().getWithSegments()) {
                                    // On the status-3 path the stored order is also flagged as
                                    // having shown its pick-up prompt before the card is added.
                                    OrdersSingleton.getInstance().findOrder(order).setDialogShowPickUp(true);
                                    eventAdapter.addNewData(order,3);
                                    pickUpDropOffUILogic.showUIPU(order);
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
        });
        // The adapter is attached only after all three of its listeners are set, so no card can be
        // bound before its callbacks exist.
        recycler_event.setAdapter(eventAdapter);

        apiRequest.setOnRouteListener(new IRoute() {
            @Override
            public void onPrepareRequest() {

            }

            @Override
            public void responseSuccess(RouteResponse routeResponse, final Order order) {
                // The in-route (2), multi in-route (11) and go-now (9) cards are cleared first, so
                // the new result does not sit next to a stale one.
                MainActivity.this.eventAdapter.removeEventByEvent(2);
                MainActivity.this.eventAdapter.removeEventByEvent(11);
                MainActivity.this.eventAdapter.removeEventByEvent(9);
                // When the server returns no orders for the route, the order moves straight to
                // "in_route"; otherwise the response is kept in a type-9 card for the driver to
                // answer.
                if (routeResponse.getOrders().isEmpty()) {
                    MainActivity.this.ordersLogic.requestUpdateStatusOrder(order, "in_route");
                } else {
                    EventOrder eventOrder = new EventOrder();
                    eventOrder.setOrder(order);
                    eventOrder.setEvent(9);
                    eventOrder.setRouteResponse(routeResponse);
                    MainActivity.this.eventAdapter.addData(eventOrder);
                }
            }

            @Override
            public void responseFail(int code, String message) {
                ISIUtils.showToast(getApplicationContext(), message, Toast.LENGTH_LONG);
            }

            @Override
            public void responseVehicleRoute(List<VehicleRoute> vehicleRoutes) {

            }
        });

        apiRequest.setOnVehicleToHomeListener(new IVehicleToHome() {
            @Override
            public void responseSuccess() {
                closeTakeVehicleHomeDialog();
                ISIUtils.showToast(getApplicationContext(), "Request Success!", Toast.LENGTH_LONG);
            }

            @Override
            public void responseFail(int code, String message) {
                // On a connection error the dialog is opened again so the driver can retry, and
                // openTakeVehicleHomeDialog clears the stored shown flag; any other failure closes
                // the dialog and marks it as handled.
                if (code == ISIConstants.ErrorCode.INTERNET_ERROR) {
                    openTakeVehicleHomeDialog();
                } else {
                    closeTakeVehicleHomeDialog();
                }
                ISIUtils.showToast(getApplicationContext(), message, Toast.LENGTH_LONG);
            }
        });

        apiRequest.setOnToDepotListener(new IToDepot() {
            @Override
            public void onPrepareRequest() {
                MainActivity.this.startProgress();
            }

            @Override
            public void responseToDepotSuccess() {
                // Success removes the type-8 card that onPreToDepot added and resets processing
                // through "update_processes" before the progress indicator stops.
                MainActivity.this.eventAdapter.removeEventByEvent(8);
                EventBus.getDefault().post("update_processes");
                MainActivity.this.stopProgress();
            }

            @Override
            public void responseFail(int code, String message) {
                MainActivity.this.stopProgress();
                ISIUtils.showToast(getApplicationContext(), message, Toast.LENGTH_LONG);
            }
        });

        // The tabs are added before the change listener is set, so adding them, which selects the
        // first tab, does not call navigateTab.
        setTabs();

        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                Log.w(TAG_MAIN_ACTIVITY, "current_tab: " + tabId);
                navigateTab(tabId);

            }
        });

        // Tapping the new-message banner opens the drawer and posts "open_chat"; that string comes
        // back through onEvent(String), which tints the chat icon white and opens the drawer
        // again.
        RxView.clicks(new_message_content)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        panel_layout.openDrawer(Gravity.LEFT);
                        EventBus.getDefault().post("open_chat");
                    }
                });

        RxView.clicks(img_dispatch)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The dispatch fragment is a shared instance, so it is added only when not
                        // already attached; the add is pushed on the back stack, and a commit
                        // after state was saved throws IllegalStateException, which is printed.
                        if (!DispatchOrdersFragment.getInstance().isAdded()) {
                            try {
                                getSupportFragmentManager().beginTransaction().add(R.id.fragment_content_child, DispatchOrdersFragment.getInstance())
                                        .addToBackStack(null)
                                        .commit();
                                // fragment_content_child stays visible until
                                // onCloseDispatchOrdersFragment hides it again.
                                findViewById(R.id.fragment_content_child).setVisibility(View.VISIBLE);
                            } catch (IllegalStateException exception) {
                                exception.printStackTrace();
                            }
                        }
                    }
                });

        RxView.clicks(img_expand)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Expanding shows the card list, lets PickUpDropOffUILogic sync with the
                        // current cards, then asks the base class to show the payment dialog.
                        ISIHelper.imageIconColor(MainActivity.this.img_expand,getResources().getColor(android.R.color.darker_gray));
                        MainActivity.this.recycler_event.setVisibility(View.VISIBLE);
                        MainActivity.this.pickUpDropOffUILogic.onShowOrHideUI(MainActivity.this.eventAdapter.getEventOrders());
                        MainActivity.this.showPaymentDialog();
                    }
                });

        RxView.clicks(img_chat)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        ISIHelper.imageIconColor(MainActivity.this.img_chat,getResources().getColor(android.R.color.white));
                        panel_layout.openDrawer(Gravity.LEFT);

                    }
                });

        RxView.clicks(img_restart_app)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        restartApp();
                    }
                });

        RxView.clicks(img_menu)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // A fresh MenuDialog is built on each tap, with this activity handling its
                        // choices such as onTrainingVideo, onDownloadMap and onTodayOrders.
                        MenuDialog menuDialog = new MenuDialog(MainActivity.this);
                        menuDialog.setOnMenuDialogListener(MainActivity.this);
                        menuDialog.show();
                    }
                });

        // Starts the location and chat services and asks OrdersLogic to refresh the orders with
        // the stored token.
        loadService();

        // When either stored flag is set, a type-5 card built on a blank Order is shown at start;
        // the remote-logout handler removes type-5 cards once its request is accepted.
        if (SharedPreferencesManager.getInstance().getIsForce() || SharedPreferencesManager.getInstance().getIsDelay()) {
            eventAdapter.addNewData(new Order(),5);
        }

        // Signature handling starts before the unconfirmed-route check, which may ask
        // SignatureLogic for a signature straight away.
        signatureLogic.startLogic();
        initUnconfirmedRoutes();
        attentionLogic.startLogic();
    }

    private void initUnconfirmedRoutes() {
        // The signature targets only the first unconfirmed route's id, while the message counts
        // all of them: with 3 stored routes it reads "...on previous 3 shift(s)...". A later type
        // "3" success clears the stored list in responseSignatureSuccess.
        if (!SharedPreferencesManager.getInstance().getUnconfirmedRoutesObject().isEmpty()) {
            try {
                signatureLogic.createSignature(true, "/Pictures/ISI_BF_Logout/",
                        String.valueOf(SharedPreferencesManager.getInstance().getUnconfirmedRoutesObject().get(0).getId()), String.valueOf(SharedPreferencesManager.getInstance().getRouteCT()), "3",
                        "You didn’t attest to performed trips on previous " + SharedPreferencesManager.getInstance().getUnconfirmedRoutesObject().size() + " shift(s). Please sign to attest trip performed.", false, "", false);
            } catch (IndexOutOfBoundsException exception) {
                exception.printStackTrace();
            }
        }
    }

    private void setTabs() {
        String tab_words_array[] = this.getResources().getStringArray(R.array.tab_array);

        // Exactly four tabs are made with tags "0" to "3", which navigateTab switches on;
        // tab_array needs at least four strings and tab_image_array holds four drawables, or the
        // loop throws.
        for (int i = 0; i < 4; i++) {
            TabHost.TabSpec spec = tabHost.newTabSpec("" + i);
            spec.setIndicator(createTabView(this, tab_words_array[i], this.getResources().getDrawable(tab_image_array[i])));
            // Each tab gets an empty view from FakeContent because the real screens are placed in
            // the fragment containers by navigateTab.
            spec.setContent(new FakeContent(this));
            tabHost.addTab(spec);
        }
    }

    // Tab item
    private Integer tab_image_array[] = {
            R.drawable.schedule_selected,
            R.drawable.orders_selected,
            R.drawable.history_selected,
            R.drawable.profile_selected
    };

    /**
     * TabHost asks every tab for a content view; this factory returns a blank View with zero
     * minimum size so the tab area takes no room of its own.
     */
    private class FakeContent implements TabHost.TabContentFactory {
        private final Context mContext;

        FakeContent(Context context) {
            mContext = context;
        }

        @Override
        public View createTabContent(String tag) {
            View v = new View(mContext);
            v.setMinimumHeight(0);
            v.setMinimumWidth(0);
            return v;
        }
    }

    private View createTabView(final Context context, final String text, final Drawable image) {
        // The indicator is inflated without a parent because TabHost attaches it to the tab widget
        // itself.
        View view = LayoutInflater.from(context).inflate(R.layout.tab_item, null, false);
        TextView tv = (TextView) view.findViewById(R.id.tab_text);
        ImageView img_tab = (ImageView) view.findViewById(R.id.tab_image);

        tv.setText(text);
        img_tab.setImageDrawable(image);
        return view;
    }

    private void navigateTab(String tabId) {
        try {
            // Pops every back-stack entry, including the dispatch fragment added with
            // addToBackStack, before the new screen opens; a pop while state is saved can throw,
            // which the catch prints.
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } catch (Exception exc) {
            exc.printStackTrace();
        }

        // The map engine is torn down on each tab switch and rebuilt by showNavigationZentatecMap
        // when the navigation tab opens.
        if (SKMaps.getInstance().isSKMapsInitialized())
            SKMaps.getInstance().destroySKMaps();

        findViewById(R.id.fragment_content).setVisibility(View.VISIBLE);

        // The map container is emptied for every tab; only the navigation path below puts a map
        // fragment back.
        removeAllFragments(R.id.fragment_map_content);

        switch (tabId) {
            case "0" :
                removeAllFragments(R.id.fragment_content);
                findViewById(R.id.fragment_content).setVisibility(View.GONE);
                openNavigation();
            case "1" :
                openFragment(new RouteFragment(), null, R.id.fragment_content, false);
                break;
            case "2":
                openFragment(new HistoryFragment(), null, R.id.fragment_content, false);
                break;
            case "3":
                openFragment(new LogOutFragment(), null, R.id.fragment_content, false);
                break;
            default:
                break;
        }
    }

    private void openNavigation() {
        showNavigationZentatecMap(false);
    }

    private void showNavigationZentatecMap(boolean isActivityStart) {
        try {
            Log.w("ISI_SKMap", "is Initialize: " + SKMaps.getInstance().isSKMapsInitialized());
            // The SDK is set to update to its latest version and the GL context is not kept
            // between surfaces, before the init settings are built.
            SKMaps.getInstance().setUpdateToLatestSDKVersion(true);
            SKMapSurfaceView.setPreserveGLContext(false);

            SKLogging.writeLog("ISI_SKMap INIT", "Initialize SKMaps", (byte) 0);

            SKMapsInitSettings mapsInitSettings = new SKMapsInitSettings();
            // Map resources live in the app's external files directory under SKMaps/, with
            // preinstalled maps in its PreinstalledMaps/ subfolder. getExternalFilesDir returns
            // null when that storage is unavailable, and the resulting exception falls to the
            // generic catch, which stops the progress indicator.
            String mapResourcesDir = getExternalFilesDir(null).toString() + "/SKMaps/";
            mapsInitSettings.setMapResourcesPath(mapResourcesDir);
            mapsInitSettings.setPreinstalledMapsPath(getExternalFilesDir(null).toString() + "/SKMaps/" + "PreinstalledMaps/");
            mapsInitSettings.setMapDetailLevel("full/");
            mapsInitSettings.setConnectivityMode(1);

            // Initialization is asynchronous: the listener decides when the map fragment opens,
            // while the already-initialized branch opens it at once.
            if (!SKMaps.getInstance().isSKMapsInitialized()) {
                SKMaps.getInstance().initializeSKMaps(getApplication(), new SKMapsInitializationListener() {
                    @Override
                    public void onLibraryInitialized(boolean isSuccess) {
                        Log.w("ISI_SKMAP_init", "init " + isSuccess);
                        if (isSuccess) {
                            if (SKMaps.getInstance().isSKMapsInitialized()) {
                                Log.w(TAG_MAIN_ACTIVITY, "Zentatec XML Version: " + String.valueOf(SKPackageManager.getInstance().getMapsXMLPathForCurrentVersion()));
                                Log.w(TAG_MAIN_ACTIVITY, "SK local map: " + String.valueOf(SKVersioningManager.getInstance().getLocalMapVersion()));
                            }

                            // With a local map version of 0 the fragment opens only after
                            // onMapVersionSet reports a version; with any other version it opens
                            // right away.
                            if (SKMaps.getInstance().isSKMapsInitialized() && SKVersioningManager.getInstance().getLocalMapVersion() == 0) {
                                SKVersioningManager.getInstance().setMapVersioningListener(new SKMapVersioningListener() {
                                    @Override
                                    public void onNewVersionDetected(int i) {

                                    }

                                    @Override
                                    public void onMapVersionSet(int i) {
                                        Log.w(TAG_MAIN_ACTIVITY, "MapVersionSet: " + String.valueOf(i));
                                        openNavigationFragment(null, R.id.fragment_map_content);
                                    }

                                    @Override
                                    public void onNoNewVersionDetected() {

                                    }

                                    @Override
                                    public void onVersionFileDownloadTimeout() {

                                    }
                                });
                            } else {
                                MainActivity.this.openNavigationFragment(null, R.id.fragment_map_content);
                            }
                        } else {

                            Log.w("ISI_SKMAP_init", "init fail!");
                        }
                        // Progress stops whatever the init result, even while the map-version wait
                        // may still be pending.
                        MainActivity.this.stopProgress();
                    }

                    @Override
                    public void onLibraryAlreadyInitialized() {
                        MainActivity.this.openNavigationFragment(null, R.id.fragment_map_content);
                    }
                }, mapsInitSettings);

            } else {
                openNavigationFragment(null, R.id.fragment_map_content);
                stopProgress();
            }
        } catch (SKDeveloperKeyException e) {
            e.printStackTrace();
        } catch (Exception exc) {
            exc.printStackTrace();
            stopProgress();
        }
    }

    // Clear state, maps and fragments before the activity is destroyed
    @Override
    protected void onDestroy() {
        Log.w(TAG_MAIN_ACTIVITY, "onDestroy");
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // Resets the shared order list and the last next point so a new activity instance starts
        // with no stale orders, then releases the map engine and all three fragment containers
        // before super.onDestroy.
        OrdersSingleton.getInstance().clearAll();
        NextPointSingleton.getInstance().setLastNextPoint(new NextPoint());
        if (SKMaps.getInstance().isSKMapsInitialized()) {
            SKMaps.getInstance().destroySKMaps();
        }
        removeAllFragments(R.id.fragment_map_content);
        removeAllFragments(R.id.fragment_content);
        removeAllFragments(R.id.fragment_content_child);

        super.onDestroy();
    }

    // Without a token stop the chat service and close the activity
    @Override
    protected void onStart() {
        super.onStart();
        // A missing token means the session ended: the chat service is stopped and the activity
        // closes before the user can interact.
        if (SharedPreferencesManager.getInstance().getToken() == null) {
            stopService(new Intent(MainActivity.this, ChatService.class));
            finish();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent makes later getIntent calls return it instead of the one that
        // first started the activity.
        setIntent(intent);
    }

    private void loadService() {
        startLocationService();
        startChatService();
        ordersLogic.onRefresh(SharedPreferencesManager.getInstance().getToken());
    }

    @Override
    public void setUIContent() {
        img_expand = (ImageView) findViewById(R.id.img_expand);
        img_chat = (ImageView) findViewById(R.id.img_chat);
        img_restart_app = (ImageView) findViewById(R.id.img_restart_app);
        img_menu = (ImageView) findViewById(R.id.img_menu);
        tabHost = (TabHost) findViewById(R.id.tabhost);
        // setup() must run before tabs are added because this TabHost is not hosted by a
        // TabActivity.
        tabHost.setup();
        panel_layout = (DrawerLayout) findViewById(R.id.panel_layout);
        reSizeDrawerLayout();

        navigate_panel = (LinearLayout) findViewById(R.id.navigate_panel);

        fab_show_pop = (FloatingActionButton) findViewById(R.id.fab_show_pop);
        // The floating button stays hidden and the pulsar area empty until onEvent(Integer) shows
        // a prompt.
        fab_show_pop.hide();
        pulsator_content = (LinearLayout) findViewById(R.id.pulsator_content);
        pulsator_content.removeAllViews();

        event_content = (LinearLayout) findViewById(R.id.event_content);

        order_info_content = (View) findViewById(R.id.order_info_content);
        // INVISIBLE keeps the order info area's layout space while hiding it, unlike GONE used for
        // the message banner below.
        order_info_content.setVisibility(View.INVISIBLE);
        mLayoutManager_event = new LinearLayoutManager(this);
        recycler_event = (RecyclerView) findViewById(R.id.recycler_event);
        // setHasFixedSize tells the RecyclerView that adapter changes do not alter its own size,
        // so it skips a full relayout on each card change.
        recycler_event.setHasFixedSize(true);
        recycler_event.setLayoutManager(mLayoutManager_event);

        new_message_content = (LinearLayout) findViewById(R.id.new_message_content);
        new_message_content.setVisibility(View.GONE);
        tv_sender = (TextView) findViewById(R.id.tv_sender);
        tv_new_message_value = (TextView) findViewById(R.id.tv_new_message_value);
        btn_reply = (Button) findViewById(R.id.btn_reply);

        tv_online = (TextView) findViewById(R.id.tv_online);
        tv_break = (TextView) findViewById(R.id.tv_break);
        tv_break.setVisibility(View.GONE);

        img_dispatch = (ImageView) findViewById(R.id.img_dispatch);
        // The dispatch button shows only when a profile is stored with driver type 1, the route
        // has no segments and the driver may manage will-calls; a missing profile hides it.
        if (SharedPreferencesManager.getInstance().getUserProfile() != null &&
                SharedPreferencesManager.getInstance().getUserProfile().getProfile() != null &&
                SharedPreferencesManager.getInstance().getUserProfile().getProfile().getDriver_type() == 1 &&
                !SharedPreferencesManager.getInstance().getWithSegments() &&
                SharedPreferencesManager.getInstance().getUserProfile().getProfile().isManage_will_calls()) {
            img_dispatch.setVisibility(View.VISIBLE);
        } else {
            img_dispatch.setVisibility(View.GONE);
        }

        bottom_sheet_content = findViewById(R.id.bottom_sheet_content);

    }

    /**
     * Makes the drawer panel as wide as the display, for example 1080 px when the metrics report a
     * width of 1080; onConfigurationChanged calls it again because the width changes on rotation,
     * and any failure is printed.
     */
    private void reSizeDrawerLayout() {
        try {
            View navigate_panel = findViewById(R.id.navigate_panel);

            DisplayMetrics metrics = new DisplayMetrics();
            this.getWindowManager().getDefaultDisplay().getMetrics(metrics);

            DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) navigate_panel.getLayoutParams();
            params.width = metrics.widthPixels;
            navigate_panel.setLayoutParams(params);
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    /**
     * EventBus calls subscribers on the posting thread by default, so each UI branch here is
     * wrapped in handler.post. The order's message string picks the branch, and a null message
     * would throw at the switch.
     */
    @Subscribe
    public void onEvent(final Order order) {
        switch (order.getWebSocketMessage()) {
            case "new_order":
                // Status 1 becomes a type-1 card and status 2 becomes a type-4 card for driver
                // type 1, each added only when eventAdapter.checkEvent allows it for that type.
                if (order.getStatus() == 1) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (eventAdapter.checkEvent(order, 1)) {
                                MainActivity.this.recycler_event.setVisibility(View.VISIBLE);
                                ISIHelper.imageIconColor(MainActivity.this.img_expand,getResources().getColor(android.R.color.darker_gray));
                                // The tab widget is enabled again here, and any type-8 to-depot
                                // card is dropped, since a new order replaces that state.
                                tabHost.getTabWidget().setEnabled(true);
                                eventAdapter.removeEventByEvent(8);
                                isiRingtone.playRingtone(R.raw.order, 10);
                                eventAdapter.addNewData(order, 1);
                                // Posting "close_chat" closes the drawer through onEvent(String)
                                // so the new card is not hidden behind the chat.
                                EventBus.getDefault().post("close_chat");
                            }
                        }
                    });
                }
                if (order.getStatus() == 2 && SharedPreferencesManager.getInstance().getUserProfile().getProfile().getDriver_type() == 1) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (eventAdapter.checkEvent(order, 4)) {
                                MainActivity.this.recycler_event.setVisibility(View.VISIBLE);
                                ISIHelper.imageIconColor(MainActivity.this.img_expand,getResources().getColor(android.R.color.darker_gray));
                                eventAdapter.removeEventByEvent(8);
                                isiRingtone.playRingtone(R.raw.order, 10);
                                eventAdapter.addNewData(order, 4);
                                EventBus.getDefault().post("close_chat");
                            }
                        }
                    });
                }
                break;
            case "pick_up":
                // The prompt is delayed by a settings value in seconds, so 30 gives a 30000 ms
                // timer; a newer pick_up or drop_off message cancels the pending one, and so does
                // "update_processes".
                showBackTimer(order, ISISettings.getInstance().TIME_PICK_UP_DIALOG);
                break;
            case "drop_off":
                showBackTimer(order, ISISettings.getInstance().TIME_DROP_OFF_DIALOG);
                break;
            case "cancel_order":
                // Only orders known locally are handled, so a cancel for an order this device
                // never held changes nothing.
                if (OrdersSingleton.getInstance().findOrder(order) != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.this.recycler_event.setVisibility(View.VISIBLE);
                            ISIHelper.imageIconColor(MainActivity.this.img_expand,getResources().getColor(android.R.color.darker_gray));

                            // The route-related cards (2, 11, 9) are cleared with the order's own
                            // card, the status dialog informs the driver, and any payment or
                            // accounting dialog for this order closes.
                            eventAdapter.removeEventByEvent(2);
                            eventAdapter.removeEventByEvent(11);
                            eventAdapter.removeEventByEvent(9);
                            eventAdapter.removeEventByOrder(order);

                            openUpdateOrderStatusDialog(order);
                            closeWhereToPayDialog(order);
                            closePaymentDialog(order);
                            closeAccountingDialog(order);

                            // "update_processes" resets timers and next-point state, and
                            // "update_event" lets the adapter drop order cards.
                            EventBus.getDefault().post("update_processes");
                            EventBus.getDefault().post("update_event");
                        }
                    });
                }
                break;
            case "unassign_order":
                if (OrdersSingleton.getInstance().findOrder(order) != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.this.recycler_event.setVisibility(View.VISIBLE);
                            ISIHelper.imageIconColor(MainActivity.this.img_expand,getResources().getColor(android.R.color.darker_gray));

                            // Unlike cancel_order, the order is also removed from OrdersSingleton
                            // before the cards are cleared.
                            OrdersSingleton.getInstance().removeOrder(order);
                            eventAdapter.removeEventByEvent(2);
                            eventAdapter.removeEventByEvent(11);
                            eventAdapter.removeEventByEvent(9);
                            eventAdapter.removeEventByOrder(order);
                            openUpdateOrderStatusDialog(order);
                            closeWhereToPayDialog(order);
                            closePaymentDialog(order);
                            closeAccountingDialog(order);
                            EventBus.getDefault().post("update_processes");
                            EventBus.getDefault().post("update_event");
                        }
                    });
                }
                break;
            case "manual_order_update":
                if (OrdersSingleton.getInstance().findOrder(order) != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.this.recycler_event.setVisibility(View.VISIBLE);
                            ISIHelper.imageIconColor(MainActivity.this.img_expand,getResources().getColor(android.R.color.darker_gray));
                            Order orderFromSingleton = OrdersSingleton.getInstance().findOrder(order);
                            if ((order.getStatus() == 5 || order.getStatus() == 6 || order.getStatus() == 10) && orderFromSingleton != null) {
                                // When the stored order has not yet shown either its pick-up or
                                // its drop-off prompt, the pending back timer is cancelled and any
                                // accounting dialog is closed, not just one for this order.
                                if (!orderFromSingleton.isDialogShowPickUp() || !orderFromSingleton.isDialogShowDropOff()) {
                                    Log.w("ISI_EventAction", order.getId() + "\n" + order.getStatus());
                                    closeBackTime();
                                    closeAccountingDialog();
                                }
                            }
                            // For status 10 this may ask for the drop-off signature; status 6 asks
                            // for the pick-up signature further down.
                            manualCompleteOrderLogic(order);

                            if (order.getStatus() == 5) {
                                closeWhereToPayDialog(order);
                                closePaymentDialog(order);
                            }

                            if (order.getStatus() == 6) {
                                onSignatureLoadedOrder(order);
                            }

                            if (order.getStatus() == 10) {
                                closeWhereToPayDialog(order);
                                closePaymentDialog(order);
                            }

                            eventAdapter.removeEventByOrder(order);
                            EventBus.getDefault().post("update_processes");
                        }
                    });
                }
                break;
            case "orders_paid":
                // Paid at the office: the order's payment dialogs close and the lists show it paid.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // No OrdersSingleton lookup gates this branch, unlike cancel_order and
                        // unassign_order.
                        closeWhereToPayDialog(order);
                        closePaymentDialog(order);
                        EventBus.getDefault().post("update_processes");
                    }
                });
                break;
            default:
                break;
        }
    }

    // MultiLoad
    @Subscribe
    public void onEvent(final MultiLoad multiLoad) {
        // The multi-load's message string picks the branch; other values are ignored by the
        // default case.
        switch (multiLoad.getWebSocketMessage()) {
            case "multiload":
                // The type-10 card is built on the computation scheduler and handed back to the
                // main thread, so the adapter is only changed on the UI thread.
                Observable.just(multiLoad)
                        .observeOn(Schedulers.computation())
                        .map(new Function<MultiLoad, EventOrder>() {
                            @Override
                            public EventOrder apply(MultiLoad multiLoad) throws Exception {
                                EventOrder eventOrder = new EventOrder();
                                eventOrder.setEvent(10);
                                eventOrder.setMultiLoad(multiLoad);
                                return eventOrder;
                            }

                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<EventOrder>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(EventOrder eventOrder) {
                                // A new multi-load replaces any type-8 to-depot card before the
                                // alert plays and the card is added.
                                MainActivity.this.eventAdapter.removeEventByEvent(8);
                                MainActivity.this.isiRingtone.playRingtone(R.raw.order, 10);
                                MainActivity.this.eventAdapter.addData(eventOrder);
                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
                break;
            case "manual_multiload_update":
                Observable.just(multiLoad)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<MultiLoad>() {
                            @Override
                            public void accept(MultiLoad multiLoad) throws Exception {
                                // A manual multi-load update drops the type-10 card and resets
                                // processing, so the next refresh decides what is shown.
                                MainActivity.this.eventAdapter.removeEventByEvent(10);
                                EventBus.getDefault().post("update_processes");
                            }
                        });
                break;
            default:
                break;
        }
    }

    // RunLeg
    @Subscribe
    public void onEvent(RunLegWebSocket runLegWebSocket) {
        // Only the three listed types are handled; any other run-leg message type falls out of the
        // switch.
        switch (runLegWebSocket.getType()) {
            case "new_run_leg":
                // The run leg becomes a type-12 card built off the main thread; the list is made
                // visible so the card is seen.
                Observable.just(runLegWebSocket.getData())
                        .observeOn(Schedulers.computation())
                        .map(new Function<RunLeg, EventOrder>() {
                            @Override
                            public EventOrder apply(RunLeg runLeg) throws Exception {
                                EventOrder eventOrder = new EventOrder();
                                eventOrder.setEvent(12);
                                eventOrder.setRunLeg(runLeg);
                                return eventOrder;
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<EventOrder>() {
                            @Override
                            public void accept(EventOrder eventOrder) throws Exception {
                                MainActivity.this.eventAdapter.removeEventByEvent(8);
                                MainActivity.this.isiRingtone.playRingtone(R.raw.order, 10);
                                MainActivity.this.eventAdapter.addData(eventOrder);
                                MainActivity.this.recycler_event.setVisibility(View.VISIBLE);
                                ISIHelper.imageIconColor(MainActivity.this.img_expand,getResources().getColor(android.R.color.darker_gray));
                            }
                        });
                break;
            case "unassign_run_leg":
                Observable.just(runLegWebSocket.getData())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<RunLeg>() {
                            @Override
                            public void accept(RunLeg runLeg) throws Exception {
                                // Unassign and update both remove the run leg's card and reset
                                // processing; an updated run leg is not re-added here.
                                MainActivity.this.eventAdapter.removeEventByRunLegId(runLeg);
                                EventBus.getDefault().post("update_processes");
                            }
                        });
                break;
            case "update_run_leg":
                Observable.just(runLegWebSocket.getData())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<RunLeg>() {
                            @Override
                            public void accept(RunLeg runLeg) throws Exception {
                                MainActivity.this.eventAdapter.removeEventByRunLegId(runLeg);
                                EventBus.getDefault().post("update_processes");
                            }
                        });
                break;
        }
    }

    /**
     * Every String posted on the bus arrives here, including those this activity posts itself, so
     * "update_processes", "open_chat" and "close_chat" posted elsewhere in this class loop back
     * through this switch on the main thread.
     */
    @Subscribe
    public void onEvent(final String message) {
        Observable.just(message)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String message) {
                        switch (message) {
                            case "update_processes":
                                Log.w("ISI_EVENT", message);
                                setUpdateProcesses();
                                break;
                            case "update_event":
                                Log.w("ISI_EVENT", message);
                                eventAdapter.removeOrderEvent();
                                break;
                            case "refresh_orders_status":
                                Log.w("ISI_EVENT", message);
                                // A full refresh empties the card list, resets the timers and
                                // next-point state, then asks again for multi-loads and run legs,
                                // whose results add their cards back.
                                MainActivity.this.eventAdapter.removeAllEvent();
                                MainActivity.this.recycler_event.setVisibility(View.VISIBLE);
                                setUpdateProcesses();
                                multiLoadLogic.getMultiLoad();
                                //call runLeg
                                runLegLogic.requestGetRunLegs(new HashMap<>());
                                break;
                            case "open_chat":
                                ISIHelper.imageIconColor(img_chat,getResources().getColor(android.R.color.white));
                                panel_layout.openDrawer(Gravity.LEFT);
                                break;
                            case "close_chat":
                                panel_layout.closeDrawer(Gravity.LEFT);
                                break;
                            case "outside_waiting_place":
                                showInfoDialog();
                                break;
                            case "depot_circle":
                                // Counterpart of onToDepot, which disabled the route and history
                                // tabs.
                                tabHost.getTabWidget().setEnabled(true);
                                break;
                            default:
                                // Strings without a case, such as ones meant for other
                                // subscribers, are only logged.
                                Log.w(TAG_MAIN_ACTIVITY, message);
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

    /**
     * Cancels the pending pick-up or drop-off prompt, replaces the last next point with an empty
     * one, clears NextPointManager.isNextPointStop and stops the ringtone;
     * onActiveOrdersImplementation and the card's complete action later read that next point.
     */
    private void setUpdateProcesses() {
        closeBackTime();
        NextPointSingleton.getInstance().setLastNextPoint(new NextPoint());
        NextPointManager.isNextPointStop = false;
        isiRingtone.stopRingtone();
    }

    @Subscribe
    public void onEvent(Message message) {
        Observable.just(message)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Message>() {
                    @Override
                    public void accept(final Message message) throws Exception {
                        // A new message tints the chat icon and plays the chat sound before the
                        // banner is filled in.
                        ISIHelper.imageIconColor(MainActivity.this.img_chat,getResources().getColor(android.R.color.holo_blue_dark));
                        ISIHelper.playChatRingtone(MainActivity.this);

                        // The banner names the driver-side sender when present and falls back to
                        // the client sender otherwise.
                        if (message.getSender() != null) {
                            tv_sender.setText(message.getSender().getFirst_name() + " " + message.getSender().getLast_name());
                        } else {
                            tv_sender.setText(message.getClient_sender().getFirst_name() + " " + message.getClient_sender().getLast_name());
                        }
                        tv_new_message_value.setText(message.getMessage_text());

                        // Load animation
                        final Animation top_to_bottom_animation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.new_message_top_to_bottom);
                        // The banner slides in, stays for 5 seconds after the slide-in ends,
                        // slides out, and is set to GONE when the slide-out ends.
                        final Animation right_to_left_animation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.new_message_bottom_to_top);

                        // Start animation
                        new_message_content.startAnimation(top_to_bottom_animation);

                        top_to_bottom_animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(final Animation animation) {
                                Observable.timer(5, TimeUnit.SECONDS)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Consumer<Long>() {
                                            @Override
                                            public void accept(Long aLong) throws Exception {
                                                new_message_content.startAnimation(right_to_left_animation);
                                            }
                                        });
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });

                        right_to_left_animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                new_message_content.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });

                        // The click subscription captures this message, so Reply opens
                        // MessagesFragment for its thread with its participant list and then opens
                        // the drawer; the next message binds the button again.
                        RxView.clicks(btn_reply)
                                .subscribe(new Consumer<Object>() {
                                    @Override
                                    public void accept(Object o) throws Exception {
                                        ChatRoom chatRoom = new ChatRoom();
                                        chatRoom.setId(message.getThread());
                                        chatRoom.setParticipants_list(message.getThread_data().getParticipants_list());
                                        Bundle bundle = new Bundle();
                                        bundle.putParcelable("CHAT_ROOM", chatRoom);
                                        MainActivity.this.openFragment(new MessagesFragment(), bundle, R.id.chat_fragment_content, true);
                                        EventBus.getDefault().post("open_chat");
                                    }
                                });

                        // The banner is made visible after the slide-in starts; it stays visible
                        // until the slide-out listener hides it.
                        new_message_content.setVisibility(View.VISIBLE);
                    }
                });
    }

    @Subscribe
    public void onEvent(final WebSocketData data) {
        Observable.just(data)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WebSocketData>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(WebSocketData webSocketData) {
                        // The server reports the id of a card to drop, and the adapter removes the
                        // matching card on the main thread.
                        MainActivity.this.eventAdapter.removeEventById(webSocketData.getId());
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

    /**
     * The checks below are independent ifs on distinct type strings, so one message runs at most
     * one branch; a null type would throw at the first equals call.
     */
    @Subscribe
    public void onEvent(final WebSocketResponseData webSocketResponseData) {
        if (webSocketResponseData.getType().equals("keep_waiting")) {
            // The order is looked up on the posting thread; a keep-waiting message for an unknown
            // order is dropped.
            final Order order = OrdersSingleton.getInstance().findOrderById(webSocketResponseData.getData().getId());
            if (order == null)
                return;
            OrdersSingleton.getInstance().replaceItemPositionIsDialogShow(order);
            Observable.just(order)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Order>() {
                        @Override
                        public void accept(Order order) throws Exception {
                            MainActivity.this.recycler_event.setVisibility(View.VISIBLE);
                            ISIHelper.imageIconColor(MainActivity.this.img_expand,getResources().getColor(android.R.color.darker_gray));

                            eventAdapter.removeEventById(webSocketResponseData.getData().getId());
                            eventAdapter.removeEventByEvent(5);

                            // The wait time is multiplied by 1000 and 60, so 3 gives 180000 for
                            // the type-6 card; the order's old card and any type-5 card are
                            // removed first.
                            eventAdapter.addNewData(order,6, webSocketResponseData.getData().getWaitTime()*1000*60);
                        }
                    });
        }

        if (webSocketResponseData.getType().equals("no_show_approve")) {
            Observable.just(webSocketResponseData)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<WebSocketResponseData>() {
                        @Override
                        public void accept(WebSocketResponseData webSocketResponseData) throws Exception {
                            final Order order = OrdersSingleton.getInstance().findOrderById(webSocketResponseData.getData().getId());
                            // The redispatch dialog shows only for a known order, which is then
                            // dropped from the cards and from OrdersSingleton; "update_processes"
                            // is posted in either case.
                            if (order != null) {
                                RedispatchOrderDialog redispatchOrderDialog = new RedispatchOrderDialog(MainActivity.this, order);
                                redispatchOrderDialog.show();
                                MainActivity.this.eventAdapter.removeEventById(webSocketResponseData.getData().getId());
                                OrdersSingleton.getInstance().removeOrder(order);
                            }
                            EventBus.getDefault().post("update_processes");
                        }
                    });

        }

        if (webSocketResponseData.getType().equals("depot_prepare_logout")) {
            Observable.just(webSocketResponseData)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<WebSocketResponseData>() {
                        @Override
                        public void accept(WebSocketResponseData webSocketResponseData) throws Exception {

                            // Asks for a type "3" signature for the current route, then tells the
                            // driver when logout happens, for example a wait time of 15 gives "You
                            // will automatically be logged out in 15 minutes!".
                            signatureLogic.createSignature(false, "/Pictures/ISI_BF_Logout/",
                                    String.valueOf(SharedPreferencesManager.getInstance().getRouteId()), String.valueOf(SharedPreferencesManager.getInstance().getRouteCT()), "3",
                                    getString(R.string.attest_to_all_trips_performed), false, "", false);

                            int minutes = webSocketResponseData.getData().getWaitTime();

                            openInfoDialog("You will automatically be logged out in " + minutes + " minutes!");
                        }
                    });
        }

        if (webSocketResponseData.getType().equals("unset_driver_ready")) {
            Observable.just(webSocketResponseData)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<WebSocketResponseData>() {
                        @Override
                        public void accept(WebSocketResponseData webSocketResponseData) throws Exception {
                            Bundle bundle = new Bundle();
                            bundle.putString("unset_driver_ready", "3");
                            // setCurrentTab fires navigateTab only when the tab actually changes,
                            // so the LogOutFragment is also opened directly and appears even if
                            // tab 3 was already current.
                            MainActivity.this.tabHost.setCurrentTab(3);
                            MainActivity.this.openFragment(new LogOutFragment(), new Bundle(), R.id.fragment_content, false);
                        }
                    });
        }
        if (webSocketResponseData.getType().equals("maintenance_status")) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onCloseActivity();
                }
            });
        }

        if (webSocketResponseData.getType().equals("next_route_start_notification")) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The notification dialog opens only when the message carries data with
                    // non-empty text.
                    if (webSocketResponseData.getData() != null && !webSocketResponseData.getData().getText().isEmpty()) {
                        MainActivity.this.openInfoDialog(webSocketResponseData.getData().getText());
                    }
                }
            });
        }
        if (webSocketResponseData.getType().equals("route_changed")) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // A changed route restarts the app rather than patching the current screens.
                    MainActivity.this.restartApp();
                }
            });
        }
    }

    @Subscribe
    public void onEvent(BreakWebSocketResponse breakWebSocketResponse) {
        Observable.just(breakWebSocketResponse)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BreakWebSocketResponse>() {
                    @Override
                    public void accept(BreakWebSocketResponse breakWebSocketResponse) throws Exception {
                        // Both break types pass the data to BreakLogic first, which reports back
                        // through onStartBreak or onStopBreak, then show a dialog to the driver.
                        if (breakWebSocketResponse.getType().equals("at_break")) {
                            if (breakLogic != null) {
                                breakLogic.breakLogic(breakWebSocketResponse.getData());
                            }
                            String info = "A " + breakWebSocketResponse.getData().getTime_left() + " break has been scheduled for you. This break will begin now.";
                            InfoDialog infoDialog = new InfoDialog(MainActivity.this, info);
                            infoDialog.show();
                        }

                        if (breakWebSocketResponse.getType().equals("out_break")) {
                            if (breakLogic != null) {
                                breakLogic.breakLogic(breakWebSocketResponse.getData());
                            }
                            String info = MainActivity.this.getResources().getString(R.string.your_break_is_now_over);
                            InfoDialog infoDialog = new InfoDialog(MainActivity.this, info);
                            infoDialog.show();
                        }
                    }
                });
    }

    /**
     * Runs on the main thread through the handler; it swaps the online label for the break label
     * and starts a countdown with one-second ticks.
     */
    private void showBreakTimer(BreakResponse breakResponse) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                tv_online.setVisibility(View.GONE);
                tv_break.setText(getResources().getString(R.string.break_left));
                tv_break.setVisibility(View.VISIBLE);

                // The total is minutes times 60 times 1000, so 15 minutes gives 900000 ms. Each
                // tick shows minutes within the hour and the remaining seconds: 754000 ms left
                // gives 12 minutes and 754 minus 720 = 34 seconds, shown as "12:34".
                breakTimer = new CountDownTimer(breakResponse.getTime_left_minutes() * 60 * 1000, 1000) {
                    public void onTick(long millisUntilFinished) {
                        tv_break.setText(getResources().getText(R.string.break_left) + " " +
                                String.format("%02d:%02d",
                                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                                                TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                    }

                    public void onFinish() {
                        closeBreakTimer();
                    }
                };
                breakTimer.start();
            }
        });
    }

    /**
     * Restores the online label and cancels the countdown; called when the countdown ends and from
     * onStopBreak.
     */
    private void closeBreakTimer() {
        tv_online.setVisibility(View.VISIBLE);
        tv_break.setVisibility(View.GONE);
        if (breakTimer != null) {
            breakTimer.cancel();
        }
    }

    @Subscribe
    public void onEvent(WebSocketRemoteLogout webSocketRemoteLogout) {
        Observable.just(webSocketRemoteLogout)
                .map(new Function<WebSocketRemoteLogout, Boolean>() {
                    @Override
                    public Boolean apply(WebSocketRemoteLogout remoteLogout) throws Exception {
                        // Only "delay" and "force" kinds carry their accepted flag through; any
                        // other kind yields false, so the activity closes below.
                        boolean kind = false;
                        if (remoteLogout.getRemoteLogout().getKind().equals("delay")) {
                            kind = remoteLogout.getRemoteLogout().isAccepted();
                        }

                        if (remoteLogout.getRemoteLogout().getKind().equals("force")) {
                            kind = remoteLogout.getRemoteLogout().isAccepted();
                        }
                        return kind;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // Accepted removes the type-5 card and replays the route pop-ups when a
                        // profile is stored; any other outcome closes the activity.
                        if (aBoolean) {
                            MainActivity.this.eventAdapter.removeEventByEvent(5);
                            if (SharedPreferencesManager.getInstance().getUserProfile() != null) {
                                MainActivity.this.routePopUpLogic();
                            }
                        } else {
                            MainActivity.this.onCloseActivity();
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

    @Subscribe
    public void onEvent(LogoutWebSocket logoutWebSocket) {
        Observable.just(logoutWebSocket)
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LogoutWebSocket>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(LogoutWebSocket logoutWebSocket) {
                        // The logout message closes the activity; onComplete then clears
                        // NextPointManager.isNextPointStop, since Observable.just completes right
                        // after its one item.
                        onCloseActivity();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        NextPointManager.isNextPointStop = false;
                    }
                });
    }

    @Subscribe
    public void onEvent(final NextPoint nextPoint) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (nextPointLogic != null) {
                    // The new next point goes to NextPointLogic on the main thread; its decisions
                    // come back through onInRoute, onPreToDepot, onToDepot and the other
                    // INextPointLogic callbacks.
                    nextPointLogic.setNextPoint(nextPoint);
                }
            }
        });
    }

    @Subscribe
    public void onEvent(final Integer order_id) {
        // Any Integer posted on the bus is read as an order id; the order is looked up on the
        // posting thread before the UI work is posted.
        Log.w("ISI_SecondCircle", "order id: " + order_id);
        final Order order = OrdersSingleton.getInstance().findOrderById(order_id);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (order != null && (order.getStatus() == 3 || order.getStatus() == 5)) {
                    // Each call adds another pulsar view, blue for status 3 or 5 and green for
                    // status 6, and tints the button to match; closeBackTime removes all of them.
                    pulsator_content.addView(ISIHelper.getPulsar(MainActivity.this, Color.rgb(0, 153, 204)));
                    fab_show_pop.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(android.R.color.holo_blue_dark)));
                }

                if (order != null && order.getStatus() == 6) {
                    pulsator_content.addView(ISIHelper.getPulsar(MainActivity.this, Color.rgb(56, 204, 95)));
                    fab_show_pop.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.green1)));
                }

                // The button is shown even for an unknown order or another status, in which case a
                // tap only cancels the back timer.
                fab_show_pop.show();
                fab_show_pop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MainActivity.this.recycler_event.setVisibility(View.VISIBLE);
                        ISIHelper.imageIconColor(MainActivity.this.img_expand,getResources().getColor(android.R.color.darker_gray));

                        // Tapping cancels the pending back timer so the timed prompt does not also
                        // fire, then starts pick-up logic for status 3 or 5, or drop-off logic for
                        // status 6.
                        closeBackTime();

                        if (order == null) {
                            return;
                        }

                        if (order.getStatus() == 3 || order.getStatus() == 5) {
                            pickUpLogic.startLogic(order);
                        }

                        if (order != null && order.getStatus() == 6) {
                            // The drop-off prompt is flagged as shown before DropOffLogic starts,
                            // which manual_order_update reads through isDialogShowDropOff.
                            order.setDialogShowDropOff(true);
                            dropOffLogic.startLogic(order);
                        }
                    }
                });
            }
        });
    }

    @Subscribe
    public void onEvent(final AttentionMessage attentionMessage) {
        Observable.just(attentionMessage)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AttentionMessage>() {
                    @Override
                    public void accept(AttentionMessage attentionMessage) throws Exception {
                        MainActivity.this.onShowAttentionMessage(attentionMessage);
                    }
                });
    }

    @Subscribe
    public void onEvent(final MaintenanceMessage maintenanceMessage) {
        Observable.just(maintenanceMessage)
                .filter(new Predicate<MaintenanceMessage>() {
                    @Override
                    public boolean test(MaintenanceMessage maintenanceMessage) throws Exception {
                        // Maintenance messages without text are filtered out, so no empty info
                        // dialog opens.
                        return maintenanceMessage.getMaintenance_message() != null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MaintenanceMessage>() {
                    @Override
                    public void accept(MaintenanceMessage maintenanceMessage) throws Exception {
                        MainActivity.this.openInfoDialog(maintenanceMessage.getMaintenance_message());
                    }
                });
    }

    @Subscribe
    public void onEvent(AvailableOrder availableOrder) {
        Observable.just(availableOrder)
                .filter(new Predicate<AvailableOrder>() {
                    @Override
                    public boolean test(AvailableOrder availableOrder) throws Exception {
                        // Available orders are handled only for a stored profile with driver type
                        // 1 that may see available orders; all others are dropped.
                        return SharedPreferencesManager.getInstance().getUserProfile() != null
                                && SharedPreferencesManager.getInstance().getUserProfile().getProfile() != null
                                && SharedPreferencesManager.getInstance().getUserProfile().getProfile().getDriver_type() == 1
                                && SharedPreferencesManager.getInstance().getUserProfile().getProfile().isCan_see_available_orders();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AvailableOrder>() {
                    @Override
                    public void accept(AvailableOrder availableOrder) throws Exception {
                        if (isiRingtone != null) {
                            isiRingtone.playRingtone(R.raw.available_order, 3);
                        }
                        taxiUILogic.setCount(availableOrder);
                        // After setCount, the list of available orders is fetched again only when
                        // the count in the message differs from what TaxiUILogic reports.
                        if (availableOrder.getCount() != taxiUILogic.getCount()) {
                            ordersLogic.requestAvailableOrders();
                        }
                    }
                });
    }

    @Subscribe
    public void onEvent(ClientAuthorization clientAuthorization) {
        Observable.just(clientAuthorization)
                .filter(new Predicate<ClientAuthorization>() {
                    @Override
                    public boolean test(ClientAuthorization clientAuthorization) throws Exception {
                        // Authorization messages without text are filtered out before the dialog
                        // is built.
                        return clientAuthorization.getMessage() != null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ClientAuthorization>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ClientAuthorization clientAuthorization) {
                        InfoDialog infoDialog = new InfoDialog(MainActivity.this, clientAuthorization.getMessage());
                        infoDialog.show();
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

    @Subscribe
    public void onEvent(InternetConnection connection) {
        Observable.just(connection)
                .observeOn(Schedulers.newThread())
                .map(new Function<InternetConnection, Boolean>() {
                    @Override
                    public Boolean apply(InternetConnection connection) throws Exception {
                        // The timeout of 1 second ends the stream with an error when the value has
                        // not reached the main thread by then; the error is only printed and the
                        // label keeps its last state.
                        return connection.isInternet();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .timeout(1, TimeUnit.SECONDS)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean network_available) {
                        if (network_available) {
                            tv_online.setTextColor(MainActivity.this.getResources().getColor(android.R.color.holo_blue_dark));
                            tv_online.setText(MainActivity.this.getResources().getText(R.string.online));
                        } else {
                            tv_online.setTextColor(MainActivity.this.getResources().getColor(R.color.light_gray));
                            tv_online.setText(MainActivity.this.getResources().getText(R.string.offline));
                        }
                        // The adapter is told to redraw its cards so they match the new connection
                        // state.
                        eventAdapter.updateEvents();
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
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation changes the screen width, so the drawer is resized and the new configuration is
        // re-posted for other bus subscribers.
        reSizeDrawerLayout();
        EventBus.getDefault().post(newConfig);
    }

    @Override
    public void onBackPressed() {
        // With an empty back stack Back does nothing, so the activity is not closed by the back
        // key from its root screen.
        if (getSupportFragmentManager().getBackStackEntryCount() != 0)
            super.onBackPressed();
    }

    private void openTakeVehicleHomeDialog() {
        // The stored flag is false while the dialog is pending and set true by
        // closeTakeVehicleHomeDialog; routePopUpLogic opens the dialog only while it is false.
        SharedPreferencesManager.getInstance().setIsVehicleHomeDialog(false);
        takeVehicleHomeDialog = new TakeVehicleHomeDialog(this);
        takeVehicleHomeDialog.setOnVehicleHomeListener(new IVehicleHomeDialog() {
            @Override
            public void isVehicleToHome(boolean isToHome) {
                if (isToHome) {
                    // Yes sends the take-home request, whose result reaches the IVehicleToHome
                    // listener set in onCreate; No just closes the dialog.
                    apiRequest.setRequestVehicleToHome(SharedPreferencesManager.getInstance().getToken());
                } else {
                    closeTakeVehicleHomeDialog();
                }
            }
        });

        // Showing a dialog on a finishing activity can throw a BadTokenException, so the show is
        // skipped then.
        if (!isFinishing()) {
            takeVehicleHomeDialog.show();
        }
    }

    private void closeTakeVehicleHomeDialog() {
        SharedPreferencesManager.getInstance().setIsVehicleHomeDialog(true);
        if (takeVehicleHomeDialog != null)
            takeVehicleHomeDialog.dismiss();
    }

    /**
     * Posted to the main thread because a CountDownTimer needs a looper thread; any earlier timer
     * is cancelled first so only the newest prompt fires.
     */
    private void showBackTimer(final Order order, final int time) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (backTimer != null)
                    backTimer.cancel();
                // Ticks do nothing; only onFinish matters, after time times 1000 ms, such as 30000
                // ms for a setting of 30.
                backTimer = new CountDownTimer(time * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        // When the delay ends, the list is shown, the pulsing prompt is removed
                        // and the pick-up or drop-off logic runs for the order.
                        MainActivity.this.recycler_event.setVisibility(View.VISIBLE);
                        ISIHelper.imageIconColor(MainActivity.this.img_expand,getResources().getColor(android.R.color.darker_gray));
                        MainActivity.this.pulsator_content.removeAllViews();
                        MainActivity.this.fab_show_pop.hide();

                        pickUpDropOffLogic(order);
                    }
                };
                backTimer.start();
            }
        });
    }

    private void closeBackTime() {
        // Removes the pulsing prompt and cancels the pending timer so a prompt already handled
        // does not fire later.
        pulsator_content.removeAllViews();
        fab_show_pop.hide();
        if (backTimer != null)
            backTimer.cancel();
    }

    //***************************
    //*                         *
    //* dialog logic            *
    //*                         *
    //***************************

    private void openUpdateOrderStatusDialog(Order order) {
        // Shows the driver the order's new state after a cancel or unassign; its confirm button
        // needs no action here.
        updateOrderStatusDialog = new UpdateOrderStatusDialog(this, order);
        updateOrderStatusDialog.setOnDialogListener(new IUpdateOrderStatusDialog() {
            @Override
            public void onConfirm() {

            }
        });

        if (!isFinishing()) {
            updateOrderStatusDialog.show();
        }
    }

    private void pickUpDropOffLogic(Order order) {
        if (order != null) {
            // The message and status are checked again when the timer fires: a pick_up order needs
            // status 3 or 5, a drop_off order status 6, and other combinations start nothing.
            if (order.getWebSocketMessage().equals("pick_up") && (order.getStatus() == 3 || order.getStatus() == 5)) {
                isiRingtone.playRingtone(R.raw.order, 10);
                pickUpLogic.startLogic(order);
            }

            if (order.getWebSocketMessage().equals("drop_off") && order.getStatus() == 6) {
                isiRingtone.playRingtone(R.raw.order, 10);
                dropOffLogic.startLogic(order);
            }
        }
    }

    private void openCapacityDialog() {
        capacityDialog = new CapacityDialog(this);
        capacityDialog.setOnCapacityListener(new ICapacityDialog() {
            @Override
            public void onCapacitySelect(Wheelchairs wheelchairs) {
                // The chosen capacity is sent to the server; responseWheelchairsSuccess closes the
                // dialog and a failure with code 1 leaves it open.
                apiRequest.setRequestSetWheelchairs(SharedPreferencesManager.getInstance().getToken(), wheelchairs);
            }
        });

        if (!isFinishing()) {
            capacityDialog.show();
        }
    }

    private void closeCapacityDialog() {
        // Marks the capacity dialog as handled in the stored flag, which routePopUpLogic checks
        // before opening it again.
        SharedPreferencesManager.getInstance().setIsCapacityDialog(true);
        if (capacityDialog != null)
            capacityDialog.dismiss();
    }

    //***************************
    //*                         *
    //* Route Pop Up Logic      *
    //*                         *
    //***************************

    private void routePopUpLogic() {
        // Opens up to four dialogs in order (take vehicle home, wheelchair capacity, inspection,
        // mileage), each only while no forced or delayed flag is set and its own stored flag is
        // not yet set. A missing profile or vehicle detail throws a NullPointerException that
        // skips every dialog after that check.
        try {
            // Take Vehicle Home
            if (SharedPreferencesManager.getInstance().getUserProfile().getProfile().isVehicle_home() &&
                    SharedPreferencesManager.getInstance().getUserProfile().getProfile().getDriver_type() == 0 &&
                    !SharedPreferencesManager.getInstance().getIsForce() &&
                    !SharedPreferencesManager.getInstance().getIsDelay() &&
                    !SharedPreferencesManager.getInstance().getVehicleHomeDialog()) {
                openTakeVehicleHomeDialog();
            }

            // Wheelchairs Capacity
            if ((SharedPreferencesManager.getInstance().getUserProfile().getProfile().getVehicle_detail().getVehicle_type() == 2 ||
                    SharedPreferencesManager.getInstance().getUserProfile().getProfile().getVehicle_detail().getVehicle_type() == 1) &&
                    !SharedPreferencesManager.getInstance().getIsForce() &&
                    !SharedPreferencesManager.getInstance().getIsDelay() &&
                    !SharedPreferencesManager.getInstance().getCapacityDialog()) {
                openCapacityDialog();
            }

            // Inspection
            if (!isFinishing() &&
                    !SharedPreferencesManager.getInstance().getIsInspection() &&
                    !SharedPreferencesManager.getInstance().getIsForce() &&
                    !SharedPreferencesManager.getInstance().getIsDelay()) {
                // The inspection dialog reports back to this activity, for example
                // onSendSignatureForMaintenanceTicket.
                maintenanceDialog = new MaintenanceDialog(this);
                maintenanceDialog.setOnInspectionDialogListener(this);
                maintenanceDialog.show();
            }

            // Mileage
            if (!isFinishing() &&
                    !SharedPreferencesManager.getInstance().getIsMileage() &&
                    (!SharedPreferencesManager.getInstance().getIsForce() &&
                            !SharedPreferencesManager.getInstance().getIsDelay())) {
                // The mileage dialog hands its text to onGetMileage, and onAddMileage dismisses it
                // once the mileage was added.
                mileageDialog = new MileageDialog(this);
                mileageDialog.setOnMileageDialogListener(this);
                mileageDialog.show();
            }
        } catch (NullPointerException exc) {
            exc.printStackTrace();
        }
    }

    //***************************
    //*                         *
    //*   Pick Up Drop Off      *
    //*                         *
    //***************************

    @Override
    public void onInRoute(NextPoint nextPoint, int seconds, final Order order) {
        recycler_event.setVisibility(View.VISIBLE);
        ISIHelper.imageIconColor(img_expand,getResources().getColor(android.R.color.darker_gray));

        // Any earlier in-route card and go-now card are removed first, so one type-2 card remains
        // for the next order.
        eventAdapter.removeEventByEvent(2);
        eventAdapter.removeEventByEvent(9);

        EventOrder eventOrder = new EventOrder();
        eventOrder.setEvent(2);
        // The value passed as seconds is multiplied by 1000 and 60, so 5 gives a time of 300000 on
        // the card.
        eventOrder.setTime_to_order(seconds * 1000 * 60);
        eventOrder.setOrder(order);

        eventAdapter.addData(eventOrder);
    }

    @Override
    public void onMultiInRoute(NextPoint nextPoint, int seconds, Order order) {
        // Only orders without a fake status get the type-11 card; others are left to the
        // multi-load path.
        if (order.getFake_status() == null) {
            recycler_event.setVisibility(View.VISIBLE);
            ISIHelper.imageIconColor(img_expand, getResources().getColor(android.R.color.darker_gray));

            eventAdapter.removeEventByEvent(11);
            eventAdapter.removeEventByEvent(9);

            EventOrder eventOrder = new EventOrder();
            eventOrder.setEvent(11);
            eventOrder.setTime_to_order(seconds * 1000 * 60);
            eventOrder.setOrder(order);
            eventOrder.setNextPoint(nextPoint);
            eventAdapter.addData(eventOrder);
        }
    }

    @Override
    public void onPreToDepot(NextPoint nextPoint, long timeToOrder) {
        recycler_event.setVisibility(View.VISIBLE);
        ISIHelper.imageIconColor(img_expand,getResources().getColor(android.R.color.darker_gray));
        eventAdapter.removeEventByEvent(8);

        EventOrder eventOrder = new EventOrder();
        eventOrder.setEvent(8);
        eventOrder.setNextPoint(nextPoint);

        // A negative time until the order is replaced by 1000, so the type-8 card never gets a
        // negative countdown.
        if (timeToOrder < 0) {
            eventOrder.setTime_to_order(1000);
        } else {
            eventOrder.setTime_to_order(timeToOrder);
        }

        eventAdapter.addData(eventOrder);
    }

    @Override
    public void onWaitInstructionsFromServer(NextPoint nextPoint, Order order) {

    }

    @Override
    public void onToDepot(NextPoint nextPoint) {
        // The navigation tab is selected first, then the route and history tabs are disabled until
        // "depot_circle" or a new order enables the widget again.
        if (tabHost.getCurrentTab() != 0) {
            tabHost.setCurrentTab(0);
            tabHost.getTabWidget().setCurrentTab(0);
        }
        tabHost.getTabWidget().getChildTabViewAt(1).setEnabled(false);
        tabHost.getTabWidget().getChildTabViewAt(2).setEnabled(false);
    }

    @Override
    public void onStartNavigator(NextPoint nextPoint, Order order) {

    }


    private void openAccountingDialog(Order order) {
        accountingDialog = new AccountingDialog(this, order);
        accountingDialog.setOnAccountingDialogListener(this);
        // A new dialog is built on every call, so the isShowing check looks at this fresh dialog.
        if (!isFinishing() && !accountingDialog.isShowing())
            accountingDialog.show();
    }

    private void closeAccountingDialog() {
        if (!isFinishing()) {
            if (accountingDialog != null)
                accountingDialog.dismiss();
        }
    }

    private void closeAccountingDialog(Order order) {
        if (!isFinishing()) {
            if (accountingDialog != null) {
                // The order-specific close dismisses the dialog only when it belongs to the same
                // order id; the overload above closes it whatever its order.
                if (accountingDialog.getOrder().getId() == order.getId()) {
                    accountingDialog.dismiss();
                }
            }
        }
    }

    @Override
    public void onPrepareRequest() {
        // Shared by the ApiRequest listeners, so any request that reports preparation shows the
        // progress indicator.
        startProgress();
    }

    @Override
    public void responseSignatureSuccess(String signature_type, String path) {
        // Only the type "3" signature, used for route attestation, clears the stored unconfirmed
        // routes after success.
        if (signature_type.equals("3")) {
            SharedPreferencesManager.getInstance().setUnconfirmedRoutes(null);
        }

        stopProgress();
    }

    @Override
    public void responseWheelchairsSuccess(Wheelchairs wheelchairs) {
        closeCapacityDialog();
        stopProgress();
    }

    @Override
    public void responseWheelchairsFail(int code, String message) {
        // A failure with code 1 keeps the capacity dialog open so the driver can choose again;
        // other failures close it.
        if (code != 1) {
            closeCapacityDialog();
        }

        stopProgress();
    }

    @Override
    public void responseFail(int code, String message) {
        stopProgress();
        // getCurrentFocus may return null when no view has focus, and that value is passed to
        // showSnackBar as is.
        showSnackBar(getCurrentFocus(), message);
    }

    @Override
    public void onSignature(final Order order, String note) {
        // The accounting dialog closes before the note request is sent and the drop-off signature
        // dialog opens.
        closeAccountingDialog();

        NoteCreateData noteCreateData = new NoteCreateData();
        noteCreateData.setContent_type(Integer.valueOf(SharedPreferencesManager.getInstance().getOrderCT()));
        noteCreateData.setObject_id(order.getId());
        noteCreateData.setNote_text(note);
        apiRequest.setRequestCreateNote(SharedPreferencesManager.getInstance().getToken(), noteCreateData);

        // The signature image is saved under /Pictures/ISI_BF_Order/ with a file name built from
        // the order.
        final SignatureDialog signatureDialog = new SignatureDialog(this, "/Pictures/ISI_BF_Order/", ISIHelper.createFileNameSignatureForOrder(order));
        signatureDialog.setUITitle(getResources().getString(R.string.signature_drop_off) + "\n" + order.getClient_detail().getFirstName() + " " + order.getClient_detail().getLastName());
        signatureDialog.setOnSignatureSendListener(new ISendSignatureDialog() {
            @Override
            public void sendSignature(File imgFile) {
                if (imgFile != null) {
                    requestSignature(order, imgFile, "1");
                } else {
                    Log.w(TAG_MAIN_ACTIVITY, "Signature: file is null");
                }
                // The order is completed through DropOffLogic whether or not a signature file was
                // produced.
                dropOffLogic.onCompleteOrder(order);
            }
        });
        signatureDialog.show();

        // After the drop-off dialog, a pick-up signature may also be requested if the order still
        // lacks one.
        onSignatureLoadedOrder(order);
    }

    private void requestSignature(final Order order, File imgFile, final String signature_type) {
        // The signature is built as type "1" for the order content type and then either sent or
        // queued offline by onPostCreateSignature.
        SignatureData signatureData = signatureLogic.formatDataForSignature(false, imgFile, String.valueOf(order.getId()), SharedPreferencesManager.getInstance().getOrderCT(), signature_type);
        onPostCreateSignature(signatureData);
    }

    // Drop-off signature for an order completed manually
    private void manualCompleteOrderLogic(Order order) {
        // A manually completed order gets a drop-off signature request only with status 10,
        // signature collection at drop-off, no drop-off signature yet and signatures needed.
        if (order.getStatus() == 10 &&
                order.isCollect_signature_at_do() &&
                !order.isHas_client_signature_do() &&
                order.isSignature_need()) {
            signatureLogic.createSignature(false, "/Pictures/ISI_BF_Order/", String.valueOf(order.getId()), SharedPreferencesManager.getInstance().getOrderCT(), "1",
                    getResources().getString(R.string.signature_drop_off) + "\n" + order.getClient_detail().getFirstName() + " " + order.getClient_detail().getLastName(), false, ISIHelper.createFileNameSignatureForOrder(order), false);
        }
    }

    @Override
    public void onComplete(Order order, String note) {
        // Unlike onSignature, this path saves the note and completes the order without asking for
        // a signature.
        NoteCreateData noteCreateData = new NoteCreateData();
        noteCreateData.setContent_type(Integer.valueOf(SharedPreferencesManager.getInstance().getOrderCT()));
        noteCreateData.setObject_id(order.getId());
        noteCreateData.setNote_text(note);
        apiRequest.setRequestCreateNote(SharedPreferencesManager.getInstance().getToken(), noteCreateData);

        dropOffLogic.onCompleteOrder(order);
    }

    @Override
    public void onNoteFail(int code, String message) {
        ISIUtils.showToast(getApplicationContext(), message, Toast.LENGTH_SHORT);
    }

    // navigate to order ( pick up || drop off )
    @Override
    public void onNavigateToOrder(int tab, final Order order) {
        // change tab and start navigation
        tabHost.setCurrentTab(tab);
        // Selecting the tab calls navigateTab through the tab listener when the tab changes;
        // orders not yet at status 5 or 6 are marked "in_route" before the map fragment receives
        // the order.
        if (order.getStatus() != 5 && order.getStatus() != 6) {
            ordersLogic.requestUpdateStatusOrder(order, "in_route");
        }

        NavigationZentatecMapFragment.getInstance().setOrder(order);

        tabHost.getTabWidget().setCurrentTab(0);
    }

    @Override
    public void onNavigateToGoogleOrder(final Order order) {

        LatLng latLng = null;

        // Orders not yet at status 5 or 6 are marked "in_route" and aimed at the pick-up point,
        // status 5 also aims at pick-up and status 6 at drop-off; any other case leaves no target
        // and nothing opens.
        if (order.getStatus() != 5 && order.getStatus() != 6) {
            ordersLogic.requestUpdateStatusOrder(order, "in_route");
            latLng = new LatLng(order.getPick_up_point().getLat(), order.getPick_up_point().getLng());
        }

        if (order.getStatus() == 5) {
            latLng = new LatLng(order.getPick_up_point().getLat(), order.getPick_up_point().getLng());
        }

        if (order.getStatus() == 6) {
            latLng = new LatLng(order.getDrop_off_point().getLat(), order.getDrop_off_point().getLng());
        }


        if (latLng != null) {
            // The google.navigation URI is limited to the Google Maps package, so a device without
            // it throws ActivityNotFoundException and gets a toast.
            Uri gmmIntentUri = Uri.parse("google.navigation:q=" + latLng.latitude + "," + latLng.longitude);
            try {
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                mapIntent.setPackage("com.google.android.apps.maps");
                startActivity(mapIntent);
            } catch (ActivityNotFoundException e) {
                ISIUtils.showToast(MainActivity.this, "Please install a Google Maps application", Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void onUpdateStatusOrderFromOrdersFragment(final Order order, OrderRequest orderRequest) {
        // "in_route", "start" and "no_show" are forwarded as they are; "finish" does not send a
        // status and opens the payment logic and the accounting dialog instead.
        if (orderRequest.getStatus().equals("in_route")) {
            ordersLogic.requestUpdateStatusOrder(orderRequest);
        }

        if (orderRequest.getStatus().equals("start")) {
            ordersLogic.requestUpdateStatusOrder(orderRequest);

            // Starting an order that needs odometer readings and has no start value opens the
            // odometer dialog in pick-up mode.
            if (order.isOdometer_reading() && order.getOdometer_start() == null) {
                List<Order> orders = new ArrayList<>();
                orders.add(order);
                onPickUpOrdersForOdometer(orders);
            }
        }

        if (orderRequest.getStatus().equals("no_show")) {
            ordersLogic.requestUpdateStatusOrder(orderRequest);
        }

        if (orderRequest.getStatus().equals("finish")) {
            whereToPayLogic(order);
            openAccountingDialog(order);

            // Finishing such an order without an end value opens the odometer dialog in drop-off
            // mode.
            if (order.isOdometer_reading() && order.getOdometer_end() == null) {
                List<Order> orders = new ArrayList<>();
                orders.add(order);
                onDropOffOrdersForOdometer(orders);
            }
        }
    }

    @Override
    public void onClickOrderPayment(Order order) {
        whereToPayLogic(order);
    }

    @Override
    public void onGetAvailableOrders(List<Order> availableOrders) {
        taxiUILogic.addAvailableOrders(availableOrders);
    }

    @Override
    public void getOnRequestFail(String message) {
        // Redrawing the cards resets buttons that were waiting for the failed request.
        eventAdapter.notifyDataSetChanged();

        stopProgress();
        ISIUtils.showToast(getApplicationContext(), message, Toast.LENGTH_LONG);
    }

    @Override
    public void onShowProgress() {
        startProgress();
    }

    @Override
    public void onHideProgress() {
        stopProgress();
    }

    @Override
    public void onAddMileage(Mileage mileage) {
        // The mileage dialog is dismissed only while the activity is neither finishing nor
        // destroyed.
        if (!isFinishing() && !MainActivity.this.isDestroyed()) {
            if (mileageDialog != null)
                mileageDialog.dismiss();
        }
    }

    @Override
    public void onRequestFail(String message) {
        ISIUtils.showToast(this, message, Toast.LENGTH_SHORT);
    }

    @Override
    public void onSearchNewOrder(Order order) {
        // Re-posting the order with "new_order" routes it through onEvent(Order), so it gets the
        // same card, sound and checks as a new order from the server.
        order.setWebSocketMessage("new_order");
        EventBus.getDefault().post(order);
    }

    @Override
    public void onKeepWaitingOrder(Order order) {
        // Seconds left are multiplied by 1000 with one extra second added, so 30 seconds left
        // gives 31000 for the type-6 card.
        eventAdapter.addNewData(order, 6, order.getKeep_waiting_left() * 1000 + 1000);
    }

    @Override
    public void findOrderForPayment(Order order) {
        whereToPayLogic(order);
    }

    @Override
    public void onAvailableOrder(Order order) {
        taxiUILogic.removeAvailableOrder(order);
    }

    // Offline mode

    @Override
    public void onPostCreateSignature(SignatureData signatureData) {
        // While offline the signature JSON is stored as a kind-0 request row for later sending;
        // otherwise it is sent at once with the token.
        if (OfflineModeLogic.isOfflineMode()) {
            RequestTable requestTable = new RequestTable();
            requestTable.setKind(0);
            requestTable.setJson(signatureData.getJson());
            offlineModeLogic.insertRequest(requestTable);
        } else {
            apiRequest.setRequestSignature(SharedPreferencesManager.getInstance().getToken(), signatureData.isMany_routes(), signatureData);
        }
    }

    // MAP

    private void openNavigationFragment(Bundle bundle, int id_frame_layout) {
        if (!isFinishing()) {
            // The map opens when the settings allow online maps or when the stored preference says
            // an offline map was loaded; otherwise a download dialog is offered.
            boolean is_map_load = isiApplication.getMapPreferences().getBooleanPreference("MAP_OFFLINE_IS_LOADED");
            if (ISISettings.getInstance().isMobile_use_maps_online_mode() || is_map_load) {
                Log.w(TAG_MAIN_ACTIVITY, "NavigationZentatecMapFragment is added: " + NavigationZentatecMapFragment.getInstance().isAdded());
                if (NavigationZentatecMapFragment.getInstance().isAdded()) {
                    // When the shared fragment is already attached, the stored instance is cleared
                    // before getInstance is read again.
                    NavigationZentatecMapFragment.setNavigationZentatecMapFragment(null);
                }
                NavigationZentatecMapFragment fragment = NavigationZentatecMapFragment.getInstance();
                if (bundle != null)
                    fragment.setArguments(bundle);
                try {
                    // A commit after state was saved throws IllegalStateException, so the replace
                    // is retried with commitAllowingStateLoss.
                    FragmentTransaction fragmentTransaction = getFragmentTransaction();
                    fragmentTransaction.replace(id_frame_layout, fragment);
                    fragmentTransaction.commit();
                } catch (IllegalStateException exception) {
                    exception.printStackTrace();
                    FragmentTransaction fragmentTransaction = getFragmentTransaction();
                    fragmentTransaction.replace(id_frame_layout, fragment);
                    fragmentTransaction.commitAllowingStateLoss();
                }

                // The map container is on top now, so fragment_content is hidden.
                findViewById(R.id.fragment_content).setVisibility(View.GONE);
            } else {
                MapInfo mapInfo = new MapInfo();
                // The download dialog is given a fixed map code and name; onMapDownLoadFinish then
                // tries to open the map again.
                mapInfo.setMap_code("USNY");
                mapInfo.setMap_name("New York");
                DownloadMapDialog downloadMapDialog = new DownloadMapDialog(this, mapInfo);
                downloadMapDialog.setOnDownLoadMapDialogListener(this);
                downloadMapDialog.show();
            }
        }
    }

    @Override
    public void onMapDownLoadFinish() {
        openNavigationFragment(null, R.id.fragment_map_content);
    }

    @Override
    public void onMapDownLoadCancel() {

    }

    @Override
    public void onHide() {
        // Hides the card list and the pick-up or drop-off panel and tints the expand icon blue so
        // the driver can see the list is collapsed.
        ISIHelper.imageIconColor(MainActivity.this.img_expand,getResources().getColor(android.R.color.holo_blue_dark));
        recycler_event.setVisibility(View.GONE);
        pickUpDropOffUILogic.onHideUI();
    }

    @Override
    public void onSKMapDoNotInitialize() {
        Log.w(TAG_MAIN_ACTIVITY, "SKMap is not Initialize!");
        // When the map fragment reports that the engine is not ready, initialization is run again.
        showNavigationZentatecMap(false);
    }

    //*****************************
    //*                           *
    //* PickUp Drop Off Logic     *
    //*                           *
    //*****************************
    @Override
    public void onShowPickUp(Order order) {
        // The type-3 card goes through addNewDataAndCheckEvent, unlike the drop-off card below,
        // which uses addNewData.
        eventAdapter.addNewDataAndCheckEvent(order,3);
        pickUpDropOffUILogic.showUIPU(order);
    }

    @Override
    public void onPickUpOrdersForOdometer(List<Order> orders) {
        // Open Dialog Odometer

        if (!isFinishing()) {
            // The true flag opens the odometer dialog in pick-up mode; onDropOffOrdersForOdometer
            // passes false.
            OdometerDialog odometerDialog = new OdometerDialog(this, orders, true);
            odometerDialog.show();
        }
    }

    @Override
    public void onShowDropOff(Order order) {
        // Drop-off prompts use card type 7 and the drop-off panel.
        eventAdapter.addNewData(order,7);
        pickUpDropOffUILogic.showUIDO(order);
    }

    @Override
    public void onShowDropOffPaymentForSingleOrder(Order order) {
        paymentMethodLogic(order);
    }

    @Override
    public void onSimpleComplete(Order order) {
        // A simple completion sends "finish", while a forced completion uses its own OrdersLogic
        // request.
        ordersLogic.requestUpdateStatusOrder(order, "finish");
    }

    @Override
    public void onForceComplete(Order order) {
        ordersLogic.requestForceCompleteOrder(order);
    }

    @Override
    public void onDropOffOrdersForOdometer(List<Order> orders) {
        if (!isFinishing()) {
            OdometerDialog odometerDialog = new OdometerDialog(this, orders, false);
            odometerDialog.show();
        }
    }

    //************************
    //*                      *
    //* Menu Dialog          *
    //*                      *
    //************************

    @Override
    public void onTrainingVideo() {
        // From the menu the video opens with false, unlike onCheckTrainingVideo, which passes the
        // profile's seen flag.
        openYoutubeVideoActivity(false);
    }

    @Override
    public void onDownloadMap() {
        // The offline-maps list leads to a download dialog for the chosen map, whose finish
        // callback opens the navigation map.
        OfflineMapsDialog offlineMapsDialog = new OfflineMapsDialog(this);
        offlineMapsDialog.setOnOfflineMapDialogListener(new IOfflineMapDialog() {
            @Override
            public void onDownloadMap(MapInfo mapInfo) {
                DownloadMapDialog downloadMapDialog = new DownloadMapDialog(MainActivity.this,mapInfo);
                downloadMapDialog.setOnDownLoadMapDialogListener(MainActivity.this);
                downloadMapDialog.show();
            }
        });
        offlineMapsDialog.show();
    }

    @Override
    public void onTodayOrders() {
        // Today's orders are requested for the stored route id.
        ordersLogic.requestTodayOrders(SharedPreferencesManager.getInstance().getRouteId());
    }

    @Override
    public void onCheckTrainingVideo() {
        // The video opens by itself until the driver has seen it to its end.
        if (SharedPreferencesManager.getInstance().getUserProfile() != null && SharedPreferencesManager.getInstance().getUserProfile().getProfile() != null) {
            openYoutubeVideoActivity(SharedPreferencesManager.getInstance().getUserProfile().getProfile().isTraining_video_seen());
        }
    }

    @Override
    public void onChatReady() {
        // The chat fragment is placed in the drawer's container once the chat is ready.
        openFragment(new ChatFragment(), null, R.id.chat_fragment_content, false);
    }

    @Override
    public void onCloseChat() {
        panel_layout.closeDrawer(Gravity.LEFT);
    }

    //************************
    //*                      *
    //*  Attention Logic     *
    //*                      *
    //************************

    @Override
    public void onShowAttentionMessage(AttentionMessage attentionMessage) {
        AttentionMessageDialog attentionMessageDialog = new AttentionMessageDialog(this, attentionMessage);
        attentionMessageDialog.setOnIAttentionMessageDialogListener(new IAttentionMessageDialog() {
            @Override
            public void onAttentionView(AttentionRead attentionRead) {
                // Viewing confirms the attention message as read; signing asks for a type "7"
                // signature for the attention id.
                attentionLogic.confirmAttention(attentionRead);
            }

            @Override
            public void onAttentionSign(int id) {
                signatureLogic.createSignature(false, "/Pictures/ISI_BF_Attention/",
                        String.valueOf(id), String.valueOf(SharedPreferencesManager.getInstance().getCtAttention()), "7", getString(R.string.attention_signature),
                        false, "", false);
            }
        });
        // The dialog opens only on a live activity, and a SecurityException from show is printed.
        if (!isFinishing() && !this.isDestroyed()) {
            try {
                attentionMessageDialog.show();
            } catch (SecurityException sec) {
                sec.printStackTrace();
            }
        }
    }

    //************************
    //*                      *
    //*  Orders Logic        *
    //*                      *
    //************************

    @Override
    public void onOrderUpdateCompleteSuccessStart(Order order) {
        // Starting a status update brings the card list back into view.
        recycler_event.setVisibility(View.VISIBLE);
        ISIHelper.imageIconColor(img_expand,getResources().getColor(android.R.color.darker_gray));
    }

    @Override
    public void onOrderUNASSIGNED(Order order) {
        // Leaving the assigned state clears the route-related cards (2, 11, 9) and the order's own
        // card.
        eventAdapter.removeEventByEvent(2);
        eventAdapter.removeEventByEvent(11);
        eventAdapter.removeEventByEvent(9);
        eventAdapter.removeEventByOrder(order);
    }

    @Override
    public void onOrderASSIGNED(Order order) {
        eventAdapter.removeEventByEvent(2);
        eventAdapter.removeEventByEvent(11);
        eventAdapter.removeEventByEvent(9);
        eventAdapter.removeEventByOrder(order);
    }

    @Override
    public void onOrderASSIGNEDAndWithOutSegments(Order order) {
        // These assigned outcomes remove only the order's card; the no-show variant adds a type-5
        // card in its place.
        eventAdapter.removeEventByOrder(order);
    }

    @Override
    public void onOrderASSIGNEDAndWithOutSegmentsAndNoSHow(Order order) {
        eventAdapter.removeEventByOrder(order);
        eventAdapter.addNewData(order, 5);
    }

    @Override
    public void onOrderFakeIN_ROUTEAndNoCallOut(Order order) {
        eventAdapter.removeEventByEvent(2);
        eventAdapter.removeEventByEvent(11);
        eventAdapter.removeEventByEvent(9);
        eventAdapter.removeEventByOrder(order);
    }

    @Override
    public void onOrderFakeIN_ROUTEAndCallOut(Order order) {
        // A call-out updates the order's card in place instead of removing it.
        eventAdapter.updateEventByOrder(order);
    }

    @Override
    public void onOrderFakeIN_ROUTEAndNoShowAndNoKeepWaiting(Order order) {
        eventAdapter.removeEventByOrder(order);
        eventAdapter.addNewData(order, 5);
    }

    @Override
    public void onOrderIN_ROUTEAndNoCallOut(Order order) {
        eventAdapter.removeEventByEvent(2);
        eventAdapter.removeEventByEvent(11);
        eventAdapter.removeEventByEvent(9);
    }

    @Override
    public void onOrderIN_ROUTEAndCallOut(Order order) {
        eventAdapter.updateEventByOrder(order);
    }

    @Override
    public void onOrderIN_ROUTEAndNoShowAndNoKeepWaiting(Order order) {
        eventAdapter.removeEventByOrder(order);
        eventAdapter.addNewData(order, 5);
    }

    @Override
    public void onOrderLOADED(Order order) {
        // A loaded order loses its card, then the payment logic and the pick-up signature check
        // run.
        eventAdapter.removeEventByOrder(order);

        // Payment dialog
        whereToPayLogic(order);

        // If order has PU Signature
        onSignatureLoadedOrder(order);
    }

    @Override
    public void onOrderCOMPELETE(Order order) {
        closeAccountingDialog();
    }

    /**
     * Asks for a pick-up signature (type "10") only for status 6 with collection at pick-up, no
     * pick-up signature yet and signatures needed; called after loading, after the drop-off
     * signature and on a manual status-6 update.
     */
    private void onSignatureLoadedOrder(Order order) {
        // If has PU Signature
        if (order.getStatus() == 6 && order.isCollect_signature_at_pu() && !order.isHas_client_signature_pu() && order.isSignature_need()) {
            signatureLogic.createSignature(false, "/Pictures/ISI_BF_Order/", String.valueOf(order.getId()), SharedPreferencesManager.getInstance().getOrderCT(), "10",
                    getResources().getString(R.string.signature_pick_up) + "\n" + order.getClient_detail().getFirstName() + " " + order.getClient_detail().getLastName(), false, ISIHelper.createFileNameSignatureForOrder(order), true);
        }
    }

    @Override
    public void onOrderNO_SHOW(Order order) {
        eventAdapter.removeEventByOrder(order);
    }

    @Override
    public void onOrderUpdateCompleteSuccess(Order order) {
        stopProgress();
    }

    //*****************************
    //*                           *
    //*   Multi Load Logic        *
    //*                           *
    //*****************************

    @Override
    public void onGetMultiLoads(EventOrder eventOrder) {
        // Incoming multi-loads replace any earlier type-10 card before progress stops.
        eventAdapter.removeEventByEvent(10);
        eventAdapter.addData(eventOrder);

        stopProgress();
    }

    @Override
    public void onAcceptMultiLoad() {
        // After acceptance the multi-load card is removed and processing resets.
        eventAdapter.removeEventByEvent(10);
        EventBus.getDefault().post("update_processes");
        stopProgress();
    }

    @Override
    public void onMultiLoadShowProgress() {
        startProgress();
    }

    @Override
    public void onMultiLoadHideProgress() {
        stopProgress();
    }

    @Override
    public void onMultiLoadFail(int code, String message) {
        stopProgress();
        ISIUtils.showToast(getApplicationContext(), message, Toast.LENGTH_LONG);
    }

    //*****************************
    //*                           *
    //*   Multi Order Logic       *
    //*                           *
    //*****************************

    @Override
    public void onMultiOrderUpdateStart(Order order) {
        recycler_event.setVisibility(View.VISIBLE);
        ISIHelper.imageIconColor(img_expand,getResources().getColor(android.R.color.darker_gray));
    }

    @Override
    public void onMultiOrderASSIGNEDFakeIN_ROUTEandCallOut(Order order) {
        eventAdapter.updateEventByOrder(order);
    }

    @Override
    public void onMultiOrderASSIGNEDFakeIN_ROUTEandNoCallOut(Order order) {
        eventAdapter.removeEventByEvent(2);
        eventAdapter.removeEventByEvent(11);
        eventAdapter.removeEventByEvent(9);
    }

    @Override
    public void onMultiOrderASSIGNEDFakeIN_ROUTEandNoShowAndNoKeepWaiting(Order order) {
        eventAdapter.removeEventByOrder(order);
        eventAdapter.addNewData(order, 5);
    }

    @Override
    public void onMultiOrderASSIGNEDFakeLOADED(Order order) {
        // A fake-loaded multi-order loses its card and continues to the payment logic, without the
        // pick-up signature check of onOrderLOADED.
        eventAdapter.removeEventByOrder(order);

        // Payment dialog
        whereToPayLogic(order);
    }

    @Override
    public void onMultiOrderUpdateCompleteSuccess(Order order) {
        stopProgress();
    }

    @Override
    public void onActiveOrdersImplementation(List<Order> orders) {
        // Once active orders arrive, this chain asks for future orders that are not will-calls,
        // restores keep-waiting cards, feeds the last next point back into NextPointLogic, looks
        // for new and unpaid orders, and asks again for multi-loads and run legs.
        ordersLogic.requestFutureOrders(
                SharedPreferencesManager.getInstance().getToken(),
                FutureOrderRequest.newBuilder()
                        .setIs_will_call(false)
                        .build());

        // search orders for keep waiting
        ordersLogic.searchOrdersIfKeepWaiting();

        // get next point for in route
        nextPointLogic.setNextPoint(NextPointSingleton.getInstance().getLastNextPoint());

        // search new order
        ordersLogic.searchNewOrder();

        // search not paid orders
        ordersLogic.searchNotPaidOrders();

        // call multi load
        multiLoadLogic.getMultiLoad();

        //call runLeg
        runLegLogic.requestGetRunLegs(new HashMap<>());

        // The route pop-ups and the break request come last, after the order data is refreshed.
        routePopUpLogic();

        breakLogic.requestBreak();
    }

    @Override
    public void onHistoryOrdersImplementation(List<Order> orders) {

    }

    @Override
    public void onNavigationReady() {
        openNavigation();
    }

    @Override
    public void onMoreOrdersScreen() {

    }


    // Signature
    @Override
    public void onSendSignatureForMaintenanceTicket() {
        // The pre-trip signature is a type "8" signature for the route id with the maintenance
        // content type.
        signatureLogic.createSignature(false, "/Pictures/ISI_BF_Maintenance/", String.valueOf(SharedPreferencesManager.getInstance().getRouteId()),
                String.valueOf(SharedPreferencesManager.getInstance().getMaintenanceCT()),
                "8", getString(R.string.pre_trip_signature),
                false, "", false);
    }

    @Override
    public void onAddOdometer(Odometer odometer) {

    }

    @Override
    public void onAddNewMaintenanceTicket() {

    }

    @Override
    public void onGetMaintenance(MaintenanceResponse maintenance) {

    }

    @Override
    public void onGetMileage(String mileage) {
        // A reading Integer.valueOf cannot take, such as 3000000000, is not sent, and the dialog
        // stays open.
        int value;
        try {
            // Integer.valueOf also rejects empty or non-numeric text, which also keeps the dialog
            // open.
            value = Integer.valueOf(mileage);
        } catch (NumberFormatException e) {
            return;
        }
        // The vehicle id is parsed from its stored string; the result is sent through
        // MaintenanceLogic.
        Mileage mileage_data = Mileage.newBuilder()
                .setMileage(value)
                .setVehicle(Integer.valueOf(SharedPreferencesManager.getInstance().getVehicleID()))
                .build();
        maintenanceLogic.requestAddMileage(mileage_data);
    }

    //**********************************
    //*                                *
    //*      Taxi UI Logic             *
    //*                                *
    //**********************************

    @Override
    public void onTaxiBottomSheetOpen() {
        // Opening the taxi sheet refreshes the list of available orders.
        ordersLogic.requestAvailableOrders();
    }

    @Override
    public void onTaxiBottomSheetClose() {

    }

    @Override
    public void onTaxiAcceptOrder(Order order) {
        // Accepting a taxi order sends its id with the stored route id.
        ordersLogic.requestAvailableOrder(OrderRequest.newBuilder().setOrder(order.getId()).setRoute(SharedPreferencesManager.getInstance().getRouteId()).build());
    }

    //*************************
    //*                       *
    //* RunLeg Logic          *
    //*                       *
    //*************************
    @Override
    public void onRungLeg(RunLeg runLeg) {
        EventOrder eventOrder = new EventOrder();
        eventOrder.setEvent(12);
        eventOrder.setRunLeg(runLeg);
        // A run leg from RunLegLogic replaces any type-8 to-depot card, like one arriving by bus
        // message.
        eventAdapter.removeEventByEvent(8);
        eventAdapter.addData(eventOrder);
    }

    @Override
    public void onRungLegs(RunLegResponse runLegResponse) {

    }

    @Override
    public void onRungLegAccepted(RunLeg runLeg) {
        // An accepted run leg removes its card.
        eventAdapter.removeEventByRunLegId(runLeg);
    }

    @Override
    public void onRungLegs(List<RunLeg> runLegs) {

    }

    @Override
    public void onStartBreak(BreakResponse breakResponse) {
        // BreakLogic's start and stop reports drive the countdown label.
        showBreakTimer(breakResponse);

    }

    @Override
    public void onStopBreak(BreakResponse breakResponse) {
        closeBreakTimer();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onCloseDispatchOrdersFragment() {
        // Hides the child container that the dispatch button made visible.
        findViewById(R.id.fragment_content_child).setVisibility(View.GONE);
    }

    //***************************
    //*                         *
    //*  ITAKE BREAK            *
    //*                         *
    //***************************
    @Override
    public void onTakeBreak() {

    }

    // ***************************
    // *                         *
    // *  IDispatchOrders        *
    // *                         *
    // ***************************
    @Override
    public void onDispatchOrderSuccess(Order order) {

    }

    /**
     * The remaining interface callbacks are required by the listener interfaces and do nothing
     * here.
     */
    @Override
    public void getOnScheduleOrders(List<Order> orders) {

    }

    @Override
    public void onCancelOrder(Order order) {

    }

    @Override
    public void onCreateNote(Note note) {

    }

    @Override
    public void onFutureOrders(List<Order> orders) {

    }

    @Override
    public void onGetActiveOrders(List<Order> orders) {

    }

    @Override
    public void onGetAllOrdersFail(String message) {

    }

    @Override
    public void onGetAllOrdersFailNoInternet() {

    }

    @Override
    public void onGetHistoryOrders(OrderResponse orderResponse) {

    }

    @Override
    public void onGetPreAssignedOrders(OrderResponse orderResponse) {

    }

    @Override
    public void onGetUnPaidOrders(List<Order> orders) {

    }

    @Override
    public void onNoOrders() {

    }

    @Override
    public void onRequestFailNoInternet(String message) {

    }

    @Override
    public void onRequestSendSignatureFail(String message) {

    }

    @Override
    public void onResponseNote(Notes notes) {

    }

    @Override
    public void onResponseNotes(List<Note> notes) {

    }

    @Override
    public void onResponsePersonalNotes(NotesResponse notesResponse) {

    }

    @Override
    public void onSignatureSendForLogOut() {

    }

}
