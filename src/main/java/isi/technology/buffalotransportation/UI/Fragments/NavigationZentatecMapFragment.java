/*
 * Shows the driver's map, route guidance and current-stop panel, driven by EventBus events and
 * next-point callbacks. The layout's map holder reports surface creation to onSurfaceCreated,
 * which configures the map, feeds device positions to the positioner, registers for events and,
 * after a five-second delay, runs startProcess on the stored next point. NextPoint events clear
 * the map and hand the point to NextPointLogic, whose INextPointLogic callbacks here draw popups
 * and circles, fill the info panel and start turn-by-turn navigation from the last known location.
 * When segments are off, the order set through setOrder is routed instead: to its drop-off when
 * status is 6, otherwise to its pick-up. One instance is kept in a static field, and the map and
 * navigation references are dropped in onDestroyView.
 */
package isi.technology.buffalotransportation.UI.Fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.jakewharton.rxbinding2.view.RxView;
import com.zentatec.ngx.SKCoordinate;
import com.zentatec.ngx.SKMaps;
import com.zentatec.ngx.map.SKCalloutView;
import com.zentatec.ngx.map.SKCircle;
import com.zentatec.ngx.map.SKMapSettings;
import com.zentatec.ngx.map.SKMapSurfaceView;
import com.zentatec.ngx.map.SKMapViewHolder;
import com.zentatec.ngx.map.SKScreenPoint;
import com.zentatec.ngx.map.maplistener.SKMapSurfaceCreatedListener;
import com.zentatec.ngx.navigation.SKNavigationSettings;
import com.zentatec.ngx.positioner.SKCurrentPositionListener;
import com.zentatec.ngx.positioner.SKCurrentPositionProvider;
import com.zentatec.ngx.positioner.SKPosition;
import com.zentatec.ngx.positioner.SKPositionerManager;
import com.zentatec.ngx.routing.SKRouteSettings;
import com.zentatec.ngx.sdktools.navigationui.SKToolsNavigationConfiguration;
import com.zentatec.ngx.sdktools.navigationui.SKToolsNavigationListener;
import com.zentatec.ngx.sdktools.navigationui.SKToolsNavigationManager;
import com.zentatec.ngx.util.SKDistanceUnitType;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import isi.technology.buffalotransportation.DataLogic.Interface.INextPointLogic;
import isi.technology.buffalotransportation.DataLogic.NextPointLogic;
import isi.technology.buffalotransportation.DataLogic.NextPointManager;
import isi.technology.buffalotransportation.DataLogic.OrdersLogic;
import isi.technology.buffalotransportation.ISIHelper;
import isi.technology.buffalotransportation.ISISettings;
import isi.technology.buffalotransportation.Model.Error.ErrorResponse;
import isi.technology.buffalotransportation.Model.NextPoint.NextPoint;
import isi.technology.buffalotransportation.Model.Order.Order;
import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.Singleton.LocationSingleton;
import isi.technology.buffalotransportation.Singleton.NextPointSingleton;
import isi.technology.buffalotransportation.Singleton.OrdersSingleton;
import isi.technology.buffalotransportation.Singleton.SharedPreferencesManager;
import isi.technology.buffalotransportation.UI.CustomeView.ProgressEffect;
import isi.technology.buffalotransportation.UI.Dialogs.OrderInfoDialog;
import isi.technology.buffalotransportation.Utils.ISIUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * A simple {@link Fragment} subclass.
 */
public class NavigationZentatecMapFragment extends BaseFragment implements SKMapSurfaceCreatedListener, INextPointLogic {
    private final String TAG_NavigationSKMapFragment = "ISI_NaviSKMapFragment";
    /**
     * Shared instance handed out by getInstance; cleared in onDestroy only when it still points at
     * the instance being destroyed, and cleared in onCreateView when the map cannot be shown.
     */
    private static NavigationZentatecMapFragment navigationZentatecMapFragment = null;

    /**
     * Order used when segments are off: setOrder supplies it, the Google Maps button prefers it,
     * and it becomes null on a matching cancel or unassign event or when a refresh finds it gone
     * or at status 8, 9 or 10.
     */
    private Order order;
    /**
     * Id of the order shown in the info panel, with -1 meaning none; the panel click and the
     * Google Maps button only act on an order once this is set by getOrderInfo.
     */
    private int orderId = -1;

    private SKMapViewHolder mapHolder;
    private SKMapSurfaceView mapView = null;
    /**
     * Callout taken from mapHolder in createPopUp; kept so that clearing code can empty it along
     * with the overlays.
     */
    private SKCalloutView mapPopupOrder = null;
    /**
     * Stays null when its constructor throws, in which case no location updates are requested and
     * onDestroyView skips its whole teardown block.
     */
    private SKCurrentPositionProvider currentPositionProvider;

    /**
     * Non-null only while a route is active; startNavigator makes a new one per route and
     * stopNavigator stops it and sets it back to null.
     */
    private SKToolsNavigationManager skNavigationManager;

    private ProgressEffect progressEffect;
    /**
     * Created in onSurfaceCreated, so it is null until the map surface exists; onEvent(NextPoint)
     * checks for that before using it.
     */
    private NextPointLogic nextPointLogic;

    private LinearLayout order_content;
    private TextView tv_orders_customers;
    private TextView tv_order_info;

    /**
     * Assigned in onAttach by casting the host context; stays null when the host does not
     * implement the interface.
     */
    private INavigationZentatecMapFragment iNavigationZentatecMapFragment;

    /**
     * Orders sharing the current order's address, filled by setOrdersContent; the info panel click
     * opens the dialog only while this list is non-empty.
     */
    private List<Order> multiOrders = new ArrayList<>();

    private FrameLayout google_content;
    private FloatingActionButton fab_google;

    public void setOrder(Order order) {
        this.order = order;
    }

    /**
     * Implemented by the host activity, which onCreateView calls when the map SDK is not
     * initialized or the layout fails to inflate and no view is returned.
     */
    public interface INavigationZentatecMapFragment {
        void onSKMapDoNotInitialize();
    }

    /**
     * Lazily creates the shared instance on first call and returns the same one until it is
     * cleared.
     */
    public static NavigationZentatecMapFragment getInstance() {
        if (navigationZentatecMapFragment == null)
            navigationZentatecMapFragment = new NavigationZentatecMapFragment();
        return navigationZentatecMapFragment;
    }

    public static void setNavigationZentatecMapFragment(Fragment fragment) {
        // The cast throws ClassCastException for any fragment of another type; passing null clears
        // the shared instance.
        navigationZentatecMapFragment = (NavigationZentatecMapFragment) fragment;
    }

    /**
     * Callback called when the map surface has been created and is ready to be used.
     *
     * @param mapHolder the {@link SKMapViewHolder} object
     */
    @Override
    public void onSurfaceCreated(SKMapViewHolder mapHolder) {
        // Prefers the holder found in setUIContent and falls back to the holder passed in by the
        // SDK.
        if (this.mapHolder != null && this.mapHolder.getMapSurfaceView() != null) {
            mapView = this.mapHolder.getMapSurfaceView();
        } else {
            mapView = mapHolder.getMapSurfaceView();
        }
        mapView.setMapVisible(true);


        // The guard matters because EventBus throws if the same subscriber is registered twice,
        // and this callback can run more than once for one fragment.
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        /* Settings of the map */
        SKMapSettings mapSettings = mapView.getMapSettings();
        mapSettings.setMapRotationEnabled(true);
        mapSettings.setMapZoomingEnabled(true);
        mapSettings.setMapPanningEnabled(true);
        mapSettings.setZoomWithAnchorEnabled(true);
        mapSettings.setInertiaRotatingEnabled(true);
        mapSettings.setInertiaZoomingEnabled(true);
        mapSettings.setInertiaPanningEnabled(true);
        mapSettings.setHouseNumbersShown(true);
        mapSettings.setCityPoisShown(true);

        // Compass is placed at screen point (10, 80) before being switched on.
        mapSettings.setCompassPosition(new SKScreenPoint(10.0f, 80.0f));
        mapSettings.setCompassShown(true);

        /* Initial map center coordinate */
        SKCoordinate mapCenter = new SKCoordinate(42.879572, -78.868387);

        /* Set the initial center coordinate of the map */
        mapView.animateToLocation(mapCenter, 6);
        /* Set the initial zoom level of the map */
        mapView.setZoom(6);
        /* Create the position provider and use it to find out user's current position */
        try {
            currentPositionProvider = new SKCurrentPositionProvider(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (currentPositionProvider != null) {
            // Each position from the device provider is forwarded to the SDK positioner, which
            // drives the current-position marker and navigation.
            currentPositionProvider.setCurrentPositionListener(new SKCurrentPositionListener() {
                @Override
                public void onCurrentPositionUpdate(SKPosition currentPosition) {
                    SKPositionerManager.getInstance().reportNewGPSPosition(currentPosition);
                }
            });

            currentPositionProvider.requestLocationUpdates(true, false, false);
        }

        // Registering this fragment as listener means NextPointLogic answers through the
        // INextPointLogic methods further down, such as onStartNavigator and onToDepot.
        nextPointLogic = new NextPointLogic();
        nextPointLogic.onSetNextPointLogicListener(this);

        // Processing of the stored next point is delayed until the map has had time to load; see
        // timeWaitZentatecMapLoad.
        timeWaitZentatecMapLoad();
    }

    /**
     * Callback method Android Fragment life-cycle.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If the SDK is not initialized, no view is returned. The static instance is cleared so
        // getInstance builds a fresh fragment next time, and the host activity is told.
        // iNavigationZentatecMapFragment is set in onAttach and stays null if the host does not
        // implement the interface.
        if (SKMaps.getInstance().isSKMapsInitialized()) {
            try {
                // Inflation failure takes the same path as an uninitialized SDK: no view, shared
                // instance cleared, host notified.
                return inflater.inflate(R.layout.fragment_zentatec_map, container, false);
            } catch (Exception e){
                e.printStackTrace();
                navigationZentatecMapFragment = null;
                iNavigationZentatecMapFragment.onSKMapDoNotInitialize();
                return null;
            }
        } else {
            navigationZentatecMapFragment = null;
            iNavigationZentatecMapFragment.onSKMapDoNotInitialize();
            return null;
        }
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        // onCreateView returns null when the map cannot be shown, so nothing below may touch views
        // in that case.
        if (view == null)
            return;

        super.onViewCreated(view, savedInstanceState);
        Log.w(TAG_NavigationSKMapFragment, "onViewCreated");

        setUIContent(view);


        // Opens the order dialog only after getOrderInfo has stored an order id and
        // setOrdersContent has found orders at that address; a later lookup that returns null is
        // still passed to the dialog.
        RxView.clicks(order_content)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (orderId != -1 && !multiOrders.isEmpty())
                            new OrderInfoDialog(getActivity(),
                                    OrdersSingleton.getInstance().findOrderById(orderId),
                                    multiOrders).show();
                    }
                });

        RxView.clicks(fab_google)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Target order: the order set through setOrder wins; otherwise the one
                        // with the shown id is looked up in OrdersSingleton.
                        Order orderLocal = null;
                        if (orderId != -1 && OrdersSingleton.getInstance().findOrderById(orderId) != null)
                            orderLocal = OrdersSingleton.getInstance().findOrderById(orderId);

                        if (order != null) {
                            orderLocal = order;
                        }

                        if (orderLocal != null) {
                            LatLng latLng = null;
                            // Status 5 or 6 skips this default; any other status falls to the
                            // pick-up point, status 5 also takes the pick-up point below, and
                            // status 6 takes the drop-off point.
                            if (orderLocal.getStatus() == 5 || orderLocal.getStatus() == 6) ;
                            else {
                                latLng = new LatLng(orderLocal.getPick_up_point().getLat(), orderLocal.getPick_up_point().getLng());
                            }
                            if (orderLocal.getStatus() == 5)
                                latLng = new LatLng(orderLocal.getPick_up_point().getLat(), orderLocal.getPick_up_point().getLng());

                            if (orderLocal.getStatus() == 6)
                                latLng = new LatLng(orderLocal.getDrop_off_point().getLat(), orderLocal.getDrop_off_point().getLng());
                            // Create a Uri from an intent string. Use the result to create an Intent.

                            if (latLng != null) {
                                // For example, a drop-off at 40.5, -79.25 gives the URI
                                // google.navigation:q=40.5,-79.25, which asks Google Maps to start
                                // guidance to that point.
                                Uri gmmIntentUri = Uri.parse("google.navigation:q=" + latLng.latitude + "," + latLng.longitude);
                                try {
                                    // Create an Intent from gmmIntentUri. Set the action to ACTION_VIEW
                                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                                    // Make the Intent explicit by setting the Google Maps package
                                    mapIntent.setPackage("com.google.android.apps.maps");
                                    // Attempt to start an activity that can handle the Intent
                                    startActivity(mapIntent);
                                } catch (ActivityNotFoundException e) {
                                    // No activity can handle the intent
                                    ISIUtils.showToast(getContext(), "Please install a Google Maps application", Toast.LENGTH_SHORT);
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public void setUIContent(View view) {
        // Setting the surface listener here is what later triggers onSurfaceCreated and, through
        // it, event registration and the delayed start.
        mapHolder = view.findViewById(R.id.zentatec_map);
        mapHolder.setMapSurfaceCreatedListener(this);

        // order content
        order_content = view.findViewById(R.id.order_content);
        // Info panel and Google Maps button start hidden; getOrderInfo or setDepoInfo reveals the
        // panel and startNavigator reveals the button.
        order_content.setVisibility(View.GONE);
        tv_orders_customers = view.findViewById(R.id.tv_orders_customers);
        tv_order_info = view.findViewById(R.id.tv_order_info);

        progressEffect = new ProgressEffect(getActivity());

        google_content = view.findViewById(R.id.google_content);
        fab_google = view.findViewById(R.id.fab_google);

        google_content.setVisibility(View.GONE);
    }

    private void setNavigateToGoogle() {
        // The Google Maps button only appears when the server-side setting allows it, and only
        // once a route has been started.
        if (ISISettings.getInstance().isMobile_can_use_google_maps())
            google_content.setVisibility(View.VISIBLE);
        else
            google_content.setVisibility(View.GONE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Lets the navigation UI lay itself out for the new orientation; only matters while a
        // route is active.
        if (skNavigationManager != null) {
            try {
                skNavigationManager.notifyOrientationChanged();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does not call super and writes nothing into the bundle, so no fragment state is saved here.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onPause() {
        super.onPause();
        Log.w(TAG_NavigationSKMapFragment, "onPause");
        // mapHolder is null before setUIContent and after onDestroyView, so the map is only paused
        // or resumed while the view exists.
        if (mapHolder != null)
            mapHolder.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.w(TAG_NavigationSKMapFragment, "onResume");
        if (mapHolder != null)
            mapHolder.onResume();
    }

    @Override
    public void onDestroyView() {
        Log.w(TAG_NavigationSKMapFragment, "onDestroyView");

        // Unregistering here stops map events from reaching a fragment whose views are gone;
        // onSurfaceCreated registers again if a new view is built.
        if(EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);

        try {
            // Location updates, navigation, overlays, popup and map references are all torn down
            // only when a position provider was created; exceptions during teardown are logged and
            // ignored.
            if (currentPositionProvider != null) {
                currentPositionProvider.stopLocationUpdates();

                stopNavigator();
                if (mapView != null)
                    mapView.clearAllOverlays();

                if (mapPopupOrder != null) {
                    mapPopupOrder.removeAllViews();
                }

                mapHolder = null;
                mapView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Asks the runtime to run pending finalizers before the view is destroyed.
        System.runFinalization();

        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.w(TAG_NavigationSKMapFragment, "onDetach");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement INavigationZentatecMapFragment leaves the callback
            // null, and onCreateView would then throw when the SDK check fails.
            iNavigationZentatecMapFragment = (INavigationZentatecMapFragment) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.w(TAG_NavigationSKMapFragment, "onDestroy");
        // Only clears the shared reference when it still points at this fragment, so a newer
        // instance set meanwhile is kept.
        if (navigationZentatecMapFragment == this) {
            navigationZentatecMapFragment = null;
        }
    }

    @Subscribe
    public void onEvent(final Order orderEv) {
        // Acts only when segments are on, an order is set, and the event is a cancel_order or
        // unassign_order message for that same order id; the Order parameter inside the predicates
        // is the event, the field is reached through NavigationZentatecMapFragment.this.
        Observable.just(orderEv)
                .filter(new Predicate<Order>() {
                    @Override
                    public boolean test(Order order) throws Exception {
                        return (NavigationZentatecMapFragment.this.order != null);
                    }
                })
                .filter(new Predicate<Order>() {
                    @Override
                    public boolean test(Order order) throws Exception {
                        if (SharedPreferencesManager.getInstance().getWithSegments()
                                && (order.getWebSocketMessage().equals("cancel_order"))
                                && (order.getId() == NavigationZentatecMapFragment.this.order.getId()))
                            return true;

                        return SharedPreferencesManager.getInstance().getWithSegments() &&
                                order.getWebSocketMessage().equals("unassign_order")
                                && order.getId() == NavigationZentatecMapFragment.this.order.getId();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Order>() {
                    @Override
                    public void accept(Order order) throws Exception {
                        // Dropping the order and hiding the button keeps the Google Maps button
                        // from targeting an order that no longer belongs to this driver.
                        NavigationZentatecMapFragment.this.order = null;
                        google_content.setVisibility(View.GONE);
                    }
                });
    }

    @Subscribe
    public void onEvent(String message) {
        Log.w(TAG_NavigationSKMapFragment, message);
        // Messages are handled on the main thread; the known commands start, stop or refresh
        // navigation, and any other text is treated as a notice to the driver shown in a snackbar.
        Observable.just(message)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        // Until the map surface exists every message is dropped, including plain
                        // notices that would have been shown in a snackbar.
                        if (mapView == null)
                            return;

                        switch (s) {
                            case "START_NAVIGATION":
                                startProcess();
                                break;
                            case "STOP_NAVIGATION":
                                stopNavigationSolution();
                                break;
                            case "update_processes":
                                stopOrStarNavigationSolution();
                                break;
                            default:
                                progressEffect.stopProgress();
                                showSnackbar(s);
                                break;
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
    public void onEvent(Location location) {
        // Runs on the thread that posted the event; positions before the map surface exists are
        // ignored.
        if (mapView == null)
            return;

        Log.w("ISI_Map_Location", location.getLatitude() + " " + location.getLongitude());

        // report the device position to the map positioner
        SKPositionerManager.getInstance().reportNewGPSPosition(
                new SKPosition(location.getLatitude(), location.getLongitude()));

        // When segments are off, each position is also passed with the current order to
        // OrdersLogic.orderLogicForIndependent.
        if (!SharedPreferencesManager.getInstance().getWithSegments())
            OrdersLogic.orderLogicForIndependent(location, order);
    }

    @Subscribe
    public void onEvent(NextPoint nextPoint) {
        // A new next point replaces the whole map state: overlays, popup and the running route are
        // cleared before NextPointLogic draws the new one through its callbacks.
        Observable.just(nextPoint)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NextPoint>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(NextPoint nextPoint) {
                        // isAdded guards against events arriving after the fragment has left its
                        // activity.
                        if (mapView != null && isAdded()) {
                            progressEffect.stopProgress();

                            // Without a last known position or before onSurfaceCreated has built
                            // nextPointLogic, only the old route is stopped and the point is not
                            // processed.
                            if (LocationSingleton.getInstance().getLastCoordinates() != null &&
                                    nextPointLogic != null) {
                                mapView.clearAllOverlays();

                                if (mapPopupOrder != null) {
                                    mapPopupOrder.removeAllViews();
                                }

                                stopNavigator();

                                nextPointLogic.setNextPoint(nextPoint);
                            } else
                                stopNavigator();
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
    public void onEvent(ErrorResponse errorResponse) {
        progressEffect.stopProgress();
        showSnackbar(errorResponse.getErrorMessage());
        NextPointSingleton.getInstance().setLastNextPoint(new NextPoint());
        orderId = -1;
    }

    private void startNavigator(LatLng start, LatLng end) {
        // Returns early once detached, since it needs the activity to build the navigation
        // manager.
        if (!isAdded())
            return;

        // A new manager is made for each route, so any previous manager is stopped first rather
        // than left running with no reference to it.
        stopNavigator();
        // Must follow stopNavigator, which hides the Google Maps button; called first it would be
        // hidden again right away.
        setNavigateToGoogle();
        /* Create the navigation manager instance */
        skNavigationManager = new SKToolsNavigationManager(getActivity(), R.id.map_content_navigator);

        /* Create navigation configuration */
        SKToolsNavigationConfiguration configuration = new SKToolsNavigationConfiguration();
        configuration.setStartCoordinate(new SKCoordinate(
                start.latitude,
                start.longitude));

        SKCoordinate destinationCoord = new SKCoordinate(
                end.latitude,
                end.longitude);

        configuration.setDestinationCoordinate(destinationCoord);
        // Route uses miles and feet, a fixed day style, real navigation, the efficient route mode,
        // and ends without free drive at the destination.
        configuration.setAutomaticDayNight(false);
        configuration.setDistanceUnitType(SKDistanceUnitType.DISTANCE_UNIT_MILES_FEET);

        configuration.setNavigationType(SKNavigationSettings.SKNavigationType.REAL);
        configuration.setRouteType(SKRouteSettings.SKRouteMode.EFFICIENT);

        configuration.setContinueFreeDriveAfterNavigationEnd(false);

        // Route calculation and navigation both use the same configuration and map holder; a
        // NullPointerException here, such as from a holder already cleared in onDestroyView, is
        // logged and the route is not started.
        try {
            /* Set listener for navigation events */
            skNavigationManager.setNavigationListener(skToolsNavigationListener);
            /* Start navigation */
            skNavigationManager.launchRouteCalculation(configuration, mapHolder);
            skNavigationManager.startNavigation(configuration, mapHolder);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void stopNavigator() {
        // Hiding the Google Maps button on every stop means it only reappears when startNavigator
        // runs again.
        google_content.setVisibility(View.GONE);

        if (skNavigationManager != null) {
            /* Remove the route calculation screen */
            try {
                // Removal of the calculation screen may throw when none is shown; that is logged
                // so navigation is still stopped and the manager released.
                skNavigationManager.removeRouteCalculationScreen();
            } catch (Exception e) {
                e.printStackTrace();
            }
            /* Stop navigation */
            skNavigationManager.stopNavigation();
            skNavigationManager = null;
        }
    }

    /**
     * Every callback only stops the progress spinner, logging any exception; ending navigation and
     * finishing route calculation also ask the runtime to run pending finalizers.
     */
    private SKToolsNavigationListener skToolsNavigationListener = new SKToolsNavigationListener() {
        /**
         * Callback called when destination has been reached.
         */
        @Override
        public void onNavigationEnded() {
            try {
                progressEffect.stopProgress();
                System.runFinalization();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Callback called when route calculation has been started.
         */
        @Override
        public void onRouteCalculationStarted() {
            try {
                progressEffect.stopProgress();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Callback called when route calculation has been successfully completed.
         */
        @Override
        public void onRouteCalculationCompleted() {
            try {
                progressEffect.stopProgress();
                System.runFinalization();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Callback called when route calculation has been canceled.
         */
        @Override
        public void onRouteCalculationCanceled() {
            try {
                Log.w(TAG_NavigationSKMapFragment, "RouteCanceled");
                progressEffect.stopProgress();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Callback called when navigation has been started.
         */
        @Override
        public void onNavigationStarted() {
            try {
                progressEffect.stopProgress();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void stopNavigationSolution() {
        // Reached from onEvent(String), which has already checked that mapView exists.
        if (!isAdded())
            return;

        // Resets the shown order id, spinner, route, overlays, info panel and popup so the map is
        // empty.
        orderId = -1;
        progressEffect.stopProgress();

        stopNavigator();

        mapView.clearAllOverlays();
        order_content.setVisibility(View.GONE);

        if (mapPopupOrder != null) {
            mapPopupOrder.removeAllViews();
        }
    }

    private void stopOrStarNavigationSolution() {
        // Always clears the map first; when segments are on nothing more happens here.
        stopNavigationSolution();

        if (!SharedPreferencesManager.getInstance().getWithSegments()) {

            if(order != null) {
                // Re-reads the order from OrdersSingleton so the route follows its current status;
                // for example, an order now at status 6 is routed to its drop-off, while one at
                // status 8, 9 or 10, or one no longer found, is dropped.
                Order order_ = OrdersSingleton.getInstance().findOrder(order);
                if(order_ != null && order_.getStatus() != 10
                        && order_.getStatus() != 9
                        && order_.getStatus() != 8) {
                    order = order_;
                    createRouteToPUorDO();
                } else {
                    order = null;
                    google_content.setVisibility(View.GONE);
                }
            } else {
                google_content.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onStartNavigator(final NextPoint nextPoint, final Order order) {
        if (!isAdded())
            return;

        // Panel text first: customer count for the address, then popup, circle and address and
        // time line for the order.
        setOrdersContent(order);
        getOrderInfo(order);

        // The route runs from the last stored device position to the next point's end point, not
        // the order's own point; with no stored position the panel is filled but no route starts.
        if (!LocationSingleton.getInstance().isLocationEmpty())
            startNavigator(new LatLng(LocationSingleton.getInstance().getLastCoordinates().latitude,
                    LocationSingleton.getInstance().getLastCoordinates().longitude),
                    new LatLng(nextPoint.getEnd_point().getLat(), nextPoint.getEnd_point().getLng()));
    }

    @Override
    public void onWaitInstructionsFromServer(final NextPoint nextPoint, final Order order) {
        if (!isAdded())
            return;

        // Only shows the next point's kind value as a notice; no route is drawn.
        showSnackbar(nextPoint.getKind_value());
    }

    @Override
    public void onToDepot(final NextPoint nextPoint) {
        if (!isAdded())
            return;

        // A depot or home trip has no order, so the panel click and Google Maps lookup are
        // disabled.
        orderId = -1;

        LatLng latLng = new LatLng(nextPoint.getEnd_point().getLat(), nextPoint.getEnd_point().getLng());
        // Home and depot share the same green popup and differ in title and icon.
        if (nextPoint.isVehicle_home())
            createPopUp(latLng, Color.argb(255, 50, 224, 16),
                    getString(R.string.home), "", R.drawable.ic_home_black);
        else
            createPopUp(latLng, Color.argb(255, 50, 224, 16),
                    getString(R.string.depot), "", R.drawable.ic_business_black);

        // Status -1 gives the circle the plain PU_DIAMETER value with no multiplier, see
        // drawCircle.
        drawCircle(latLng, -1);

        if (!LocationSingleton.getInstance().isLocationEmpty())
            startNavigator(new LatLng(LocationSingleton.getInstance().getLastCoordinates().latitude,
                            LocationSingleton.getInstance().getLastCoordinates().longitude),
                    new LatLng(nextPoint.getEnd_point().getLat(), nextPoint.getEnd_point().getLng()));

        setDepoInfo(nextPoint);
    }

    /**
     * This callback and the next two have empty bodies, so those next-point states change nothing
     * on this map.
     */
    @Override
    public void onInRoute(NextPoint nextPoint, int orderId, Order order) {
    }

    @Override
    public void onMultiInRoute(NextPoint nextPoint, int orderId, Order order) {
    }

    @Override
    public void onPreToDepot(NextPoint nextPoint, long idleTimeRemaining) {
    }

    private void getOrderInfo(Order order) {
        try {
            // Needs the stored next point because the circle is drawn at its end point; no stored
            // point, no order, or status 8 leaves the panel untouched.
            if (NextPointSingleton.getInstance().getLastNextPoint() == null)
                return;

            if (order == null || order.getStatus() == 8)
                return;

            LatLng latLng = new LatLng(NextPointSingleton.getInstance().getLastNextPoint().getEnd_point().getLat(),
                    NextPointSingleton.getInstance().getLastNextPoint().getEnd_point().getLng());

            StringBuilder message = new StringBuilder();
            // Status 5 is shown as a pick-up: green popup at the pick-up point and a line such as
            // "PU: <b>address</b>   Time: <b>time</b>", using perfect_pu_time when set and
            // initial_time otherwise.
            if (order.getStatus() == 5) {
                createPopUp(new LatLng(order.getPick_up_point().getLat(), order.getPick_up_point().getLng()), Color.argb(255, 50, 224, 16),
                        "PU", order.getClient_detail().getFirstName() + " " + order.getClient_detail().getLastName(),
                        R.drawable.ic_face_black);

                message.append("PU: ").append("<b>").append(ISIHelper.getAddress(order.getPick_up_address())).append("</b>").append("   Time: ");
                String screenTime = "";
                if (order.getPerfect_pu_time() != null)
                    screenTime = ISIHelper.get12hTime(order.getPerfect_pu_time());
                else
                    screenTime = ISIHelper.get12hTime(order.getInitial_time());
                message.append("<b>").append(screenTime).append("</b>");
            }

            // Status 6 is shown as a drop-off: red popup at the drop-off point, with the time
            // taken from the stored next point's end time.
            if (order.getStatus() == 6) {
                createPopUp(new LatLng(order.getDrop_off_point().getLat(), order.getDrop_off_point().getLng()), Color.argb(255, 224, 16, 33),
                        "DO", order.getClient_detail().getFirstName() + " " + order.getClient_detail().getLastName(),
                        R.drawable.ic_face_black);

                message.append("DO: ").append("<b>").append(ISIHelper.getAddress(order.getDrop_off_address())).append("</b>").append("   Time: ");
                message.append("<b>");
                if (NextPointSingleton.getInstance().getLastNextPoint() != null)
                    message.append(ISIHelper.get12hTime(NextPointSingleton.getInstance().getLastNextPoint().getEnd_time()));
                message.append("</b>");
            }

            // Any other status still draws the circle and shows the panel, but with an empty info
            // line.
            drawCircle(latLng, order.getStatus());

            tv_order_info.setText(ISIHelper.getHtmlText(message.toString()));
            // Set only after everything above succeeds; a NullPointerException on the way leaves
            // the previous id in place.
            orderId = order.getId();

            order_content.setVisibility(View.VISIBLE);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws one translucent blue circle with no outline, built from 180 points, under identifier
     * 11.
     */
    private void drawCircle(LatLng latLng, int status) {
        try {
            int blueTransparentColor = getActivity().getResources().getColor(R.color.transparent_blue);
            float[] blueTransparentColorFloat = ISIHelper.getFloatArrayFromARGB(blueTransparentColor);

            SKCircle circle = new SKCircle();
            circle.setMaskedObjectScale(1.5f);
            circle.setColor(blueTransparentColorFloat);
            circle.setCircleCenter(new SKCoordinate(latLng.latitude, latLng.longitude));
            // Radius: status 5 uses PU_DIAMETER × 1000, status 6 uses DO_DIAMETER × 1000, anything
            // else the plain PU_DIAMETER; for example, a PU_DIAMETER of 0.1 gives 100 at status 5
            // but 0.1 for a depot circle.
            float circleRadius = (float) (ISISettings.getInstance().getPU_DIAMETER());
            if (status == 5)
                circleRadius = (float) (ISISettings.getInstance().getPU_DIAMETER() * 1000);
            if (status == 6)
                circleRadius = (float) (ISISettings.getInstance().getDO_DIAMETER() * 1000);
            circle.setRadius(circleRadius);
            circle.setOutlineColor(blueTransparentColorFloat);
            circle.setOutlineSize(0);
            circle.setNumberOfPoints(180);
            circle.setIdentifier(11);

            mapView.addCircle(circle);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void createPopUp(LatLng latLng, int backgroundColor, String mainText, String description, Integer mainImage) {
        try {
            // The callout comes from mapHolder each time; the address icon is always on the left
            // and the caller's icon on the right, offset 30 upward from the point.
            mapPopupOrder = mapHolder.getCalloutView();

            mapPopupOrder.setTitle(mainText);
            mapPopupOrder.setDescription(description);
            mapPopupOrder.setVisibility(View.VISIBLE);

            mapPopupOrder.setViewColor(backgroundColor);
            mapPopupOrder.setVerticalOffset(30);

            mapPopupOrder.setLeftImage(getResources().getDrawable(R.drawable.ic_address_black));
            mapPopupOrder.setRightImage(getResources().getDrawable(mainImage));
            mapPopupOrder.showAtLocation(new SKCoordinate(latLng.latitude, latLng.longitude), true);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private void testRoute() {
        NextPointManager.isNextPointStop = true;
        skNavigationManager = new SKToolsNavigationManager(getActivity(), R.id.map_content_navigator);
        startNavigator(new LatLng(LocationSingleton.getInstance().getLastCoordinates().latitude,
                        LocationSingleton.getInstance().getLastCoordinates().longitude),
                new LatLng(48.482317, 35.064312));
    }

    private void showSnackbar(String message) {
        // Does nothing once the view is gone; the snackbar is anchored to the layout's
        // snackbar_layout view.
        if (getView() != null) {
            Snackbar.make(getView().findViewById(R.id.snackbar_layout), message,
                    Snackbar.LENGTH_SHORT).show();
        }
    }

    private void timeWaitZentatecMapLoad() {
        // The stored next point is only captured to make the stream emit; after the five-second
        // delay startProcess reads the singleton again on the main thread.
        Observable.just(NextPointSingleton.getInstance().getLastNextPoint() != null
                        ? NextPointSingleton.getInstance().getLastNextPoint() : new NextPoint())
                .observeOn(Schedulers.newThread())
                .delay(5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NextPoint>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(NextPoint nextPoint) {
                        // startProcess checks isAdded itself, so a fragment that left its activity
                        // during the delay does nothing.
                        startProcess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        // After the single item, the SDK connectivity mode is set to 1 when online
                        // map mode is enabled in settings and to 2 otherwise.
                        if (SKMaps.getInstance().isSKMapsInitialized()) {
                            if (ISISettings.getInstance().isMobile_use_maps_online_mode())
                                SKMaps.getInstance().setConnectivityMode((byte) 1);
                            else
                                SKMaps.getInstance().setConnectivityMode((byte) 2);
                        }
                    }
                });
    }

    private void startProcess() {
        if (!isAdded())
            return;

        // A stored next point with a kind value is replayed through NextPointLogic, whose
        // callbacks redraw the map.
        if (NextPointSingleton.getInstance().getLastNextPoint() != null &&
                NextPointSingleton.getInstance().getLastNextPoint().getKind_value() != null) {

            progressEffect.stopProgress();
            nextPointLogic.setNextPoint(NextPointSingleton.getInstance().getLastNextPoint());
        }

        // When segments are off, the order from setOrder is routed as well.
        if (!SharedPreferencesManager.getInstance().getWithSegments())
            createRouteToPUorDO();
    }

    private void createRouteToPUorDO() {
        if(order != null) {
            // The order is captured when this runs; the route is drawn on the main thread.
            Observable.just(order)
                    .observeOn(Schedulers.newThread())
                    .filter(new Predicate<Order>() {
                        @Override
                        public boolean test(Order order) throws Exception {
                            return order != null;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Order>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Order order) {
                            LatLng dlatLng;
                            // Status 6 routes to the drop-off point; every other status routes to
                            // the pick-up point.
                            if(order.getStatus() == 6)
                                dlatLng = new LatLng(order.getDrop_off_point().getLat(), order.getDrop_off_point().getLng());
                            else
                                dlatLng = new LatLng(order.getPick_up_point().getLat(), order.getPick_up_point().getLng());

                            drawCircle(dlatLng, order.getStatus());

                            // Circle is drawn even when no position is stored, but the route only
                            // starts once one is known.
                            if (!LocationSingleton.getInstance().isLocationEmpty())
                                startNavigator(LocationSingleton.getInstance().getLastCoordinates(),
                                        dlatLng);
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
    }

    private void setDepoInfo(NextPoint nextPoint) {
        // Home and depot trips use different title and instruction strings; the panel is shown
        // either way.
        if (nextPoint.isVehicle_home()) {
            tv_orders_customers.setText(getResources().getText(R.string.ride_to_home));
            tv_order_info.setText(getResources().getText(R.string.you_have_to_go_to_the_home));
        } else {
            tv_orders_customers.setText(getResources().getText(R.string.ride_to_depot));
            tv_order_info.setText(getResources().getText(R.string.you_have_to_go_to_the_depot));
        }

        order_content.setVisibility(View.VISIBLE);
    }

    private void setOrdersContent(Order order) {
        // Text reads like "3 customers" or "1 customer"; an empty list leaves the text as it was
        // and keeps the panel click inactive.
        multiOrders = OrdersLogic.getOrdersOneAddress(order);
        if (!multiOrders.isEmpty()) {
            tv_orders_customers.setText(String.valueOf(multiOrders.size()));
            tv_orders_customers.append(" ");
            if (multiOrders.size() > 1)
                tv_orders_customers.append(getResources().getString(R.string.customers));
            else
                tv_orders_customers.append(getResources().getString(R.string.customer_text));
        }
    }

}
