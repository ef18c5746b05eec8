/*
 * Lists the vehicle's stops for the current route, grouped so that stops at the same place share
 * one entry. The list is fetched through ApiRequest when the fragment starts, if segments are
 * enabled in SharedPreferencesManager. It is fetched again two seconds after an "update_processes"
 * string arrives on the default EventBus. Results come back through the IRoute listener, which
 * toggles the progress bar and passes grouped stops to TripAdapter. Grouping looks up each stop's
 * order in OrdersSingleton to compare pickup or drop-off addresses.
 */
package isi.technology.buffalotransportation.UI.Fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import isi.technology.buffalotransportation.API.ApiRequest;
import isi.technology.buffalotransportation.API.Interface.IRoute;
import isi.technology.buffalotransportation.Adapter.TripAdapter;
import isi.technology.buffalotransportation.Model.Order.Order;
import isi.technology.buffalotransportation.Model.Route.MultiVehicleRoute;
import isi.technology.buffalotransportation.Model.Route.RouteResponse;
import isi.technology.buffalotransportation.Model.Route.VehicleRoute;
import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.Singleton.OrdersSingleton;
import isi.technology.buffalotransportation.Singleton.SharedPreferencesManager;
import isi.technology.buffalotransportation.Utils.ISIUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TripFragment extends BaseFragment {

    private final String                            TAG = "ISI_TRIP_FRAGMENT";

    private LinearLayoutManager                     linearLayoutManager;

    private RecyclerView                            recycler_trip;

    private ProgressBar                             pg_bar;

    /**
     * Created in onViewCreated, which the fragment lifecycle runs before onStart uses it.
     */
    private ApiRequest                              apiRequest;

    private TripAdapter                             tripAdapter;

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_trip, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Log.w(TAG,"onViewCreated");

        setUIContent(view);

        // EventBus refuses to register the same subscriber twice, so this check keeps a recreated
        // view from failing; the matching unregister is in onDestroyView.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        // Starts empty; data arrives only through responseVehicleRoute.
        tripAdapter = new TripAdapter(getActivity(), R.layout.trip_content_item,new ArrayList<>());
        recycler_trip.setAdapter(tripAdapter);

        apiRequest = new ApiRequest(getActivity());
        apiRequest.setOnRouteListener(new IRoute() {
            @Override
            public void onPrepareRequest() {
                pg_bar.setVisibility(View.VISIBLE);
            }

            @Override
            public void responseSuccess(RouteResponse routeResponse,Order order) {
                pg_bar.setVisibility(View.GONE);
            }

            @Override
            public void responseVehicleRoute(List<VehicleRoute> vehicleRoutes) {
                // Stops are grouped before display, so the adapter receives one entry per shared
                // place rather than one per stop.
                tripAdapter.setData(groupVehicleRoutesForAddress(vehicleRoutes));
                pg_bar.setVisibility(View.GONE);
            }

            @Override
            public void responseFail(int code,String mess) {
                // The toast needs a context, so it is skipped once the fragment has no activity;
                // the progress bar is hidden either way.
                if(getActivity() != null){
                    ISIUtils.showToast(getActivity(), mess, Toast.LENGTH_SHORT);
                }
                pg_bar.setVisibility(View.GONE);
            }
        });
    }

    @Subscribe
    public void onEvent(final String event){
        Log.w(TAG, "EventBus "+event);

        // Waits two seconds on the single-thread scheduler, off the main thread, then switches
        // back to the main thread to issue the request. Because single() uses one shared thread,
        // each event's wait runs after the previous one's.
        Observable.just(event)

                .observeOn(Schedulers.single()).map(new Function<String,String>() {
            @Override
            public String apply(String s) throws Exception {
                Thread.sleep(2000);
                return s;
            }
        })

                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {

                        // Only "update_processes" triggers a refetch of the vehicle route with the
                        // stored token and route id; any other string is ignored.
                        switch (s){

                            case "update_processes" :

                                Log.w(TAG, event);
                                apiRequest.setRequestGetVehicleRoute(
                                        SharedPreferencesManager.getInstance().getToken(),
                                        SharedPreferencesManager.getInstance().getRouteId() );

                                break;

                            default:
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

    @Override
    public void onResume() {
        Log.w(TAG,"onResume");
        super.onResume();
    }

    @Override
    public void onStart() {
        Log.w(TAG,"onStart");
        super.onStart();

        // Fetches on every start, not only the first, so coming back to this page reloads the
        // stops when segments are enabled.
        if(SharedPreferencesManager.getInstance().getWithSegments()){
            Log.w(TAG,"route: " + SharedPreferencesManager.getInstance().getRouteId());
            apiRequest.setRequestGetVehicleRoute(
                    SharedPreferencesManager.getInstance().getToken(),
                    SharedPreferencesManager.getInstance().getRouteId() );
        }
    }

    @Override
    public void onStop() {
        Log.w(TAG,"onStop");
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        Log.w(TAG,"onDestroyView");

        // Pairs with the registration in onViewCreated, so no event reaches this fragment once its
        // views are gone.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }

        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.w(TAG,"onDetach");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setUIContent(View view) {
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recycler_trip = (RecyclerView) view.findViewById(R.id.recycler_trip);
        recycler_trip.setHasFixedSize(true);
        recycler_trip.setLayoutManager(linearLayoutManager);

        // The progress bar starts hidden and is shown only between onPrepareRequest and a response
        // callback.
        pg_bar = (ProgressBar) view.findViewById(R.id.pg_bar);
        pg_bar.setVisibility(View.GONE);
    }

    /**
     * Builds one MultiVehicleRoute for the first stop found at each place, in the order the stops
     * arrive. For stop i it scans every stop z, itself included, and adds z when both have the
     * same kind and, for PU or DO, the same pickup or drop-off address of their orders, ignoring
     * case. isCheckVehicleRoute skips PU and DO stops already placed in an earlier group. A PU or
     * DO stop whose order is not found, and any kind other than PU, DO, DEPOT and HOME, ends up in
     * no group.
     */
    private List<MultiVehicleRoute> groupVehicleRoutesForAddress(List<VehicleRoute> vehicleRoutes) {
        List<MultiVehicleRoute> routes = new ArrayList<>();

        for (int i = 0;i < vehicleRoutes.size();i++){
            MultiVehicleRoute route = new MultiVehicleRoute();

            // Looked up once per i; a null order keeps stop i from matching any stop in the PU and
            // DO checks.
            Order order = OrdersSingleton.getInstance().findOrderById(vehicleRoutes.get(i).getOrder());

            for (int z = 0;z < vehicleRoutes.size();z++){

                Order order_ = OrdersSingleton.getInstance().findOrderById(vehicleRoutes.get(z).getOrder());

                if (vehicleRoutes.get(i).getKind().equals("PU") &&
                        vehicleRoutes.get(z).getKind().equals("PU") &&
                        order != null && order_ != null &&
                        order.getPick_up_address().toLowerCase().equals(order_.getPick_up_address().toLowerCase()) ) {
                    // Checks only groups already committed to routes, not the one being built;
                    // that group cannot hold z twice, since each z is visited once per i.
                    if(!isCheckVehicleRoute(routes, vehicleRoutes.get(z) )){
                        route.getVehicleRouteList().add(vehicleRoutes.get(z));
                    }
                }

                if (vehicleRoutes.get(i).getKind().equals("DO") &&
                        vehicleRoutes.get(z).getKind().equals("DO") &&
                        order != null && order_ != null &&
                        order.getDrop_off_address().toLowerCase().equals(order_.getDrop_off_address().toLowerCase())) {
                    if(!isCheckVehicleRoute(routes, vehicleRoutes.get(z) )){
                        route.getVehicleRouteList().add(vehicleRoutes.get(z));
                    }
                }

                // DEPOT and HOME stops are grouped only for the first stop of that kind; a later
                // stop already found in a group builds no group of its own.
                if (vehicleRoutes.get(i).getKind().equals("DEPOT") &&
                        vehicleRoutes.get(z).getKind().equals("DEPOT") &&
                        !isInAnyGroup(routes, vehicleRoutes.get(i))) {
                    route.getVehicleRouteList().add(vehicleRoutes.get(z));
                }

                if (vehicleRoutes.get(i).getKind().equals("HOME") &&
                        vehicleRoutes.get(z).getKind().equals("HOME") &&
                        !isInAnyGroup(routes, vehicleRoutes.get(i))) {
                    route.getVehicleRouteList().add(vehicleRoutes.get(z));
                }
            }

            // Empty groups are dropped. For example, with [PU order 1 at "Main St", PU order 2 at
            // "main st", DO order 1], i=0 collects both pickups, i=1 finds both already placed and
            // collects nothing, and i=2 collects the drop-off, giving two groups.
            if(!route.getVehicleRouteList().isEmpty()){
                routes.add(route);
            }

        }

        return routes;
    }

    /**
     * Membership is tested with the list's contains, so it relies on VehicleRoute equality rather
     * than on the order id.
     */
    private boolean isInAnyGroup(List<MultiVehicleRoute> routes, VehicleRoute vehicleRoute) {
        for (int i = 0;i < routes.size();i++){
            if(routes.get(i).getVehicleRouteList().contains(vehicleRoute)){
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true when some committed group already holds a stop of the same kind, PU or DO, for
     * the same order. Other kinds never match here, so DEPOT and HOME rely on isInAnyGroup
     * instead. The empty check is a shortcut, since the loops would also return false.
     */
    private boolean isCheckVehicleRoute(List<MultiVehicleRoute> routes, VehicleRoute vehicleRoute) {

        if(routes.isEmpty()){
            return false;
        }

        for (int i = 0;i < routes.size();i++){
            for(int z = 0;z < routes.get(i).getVehicleRouteList().size();z++){

                if(routes.get(i).getVehicleRouteList().get(z).getKind().equals("PU") &&
                        vehicleRoute.getKind().equals("PU") &&
                        routes.get(i).getVehicleRouteList().get(z).getOrder() == vehicleRoute.getOrder() ){
                    return true;
                }

                if(routes.get(i).getVehicleRouteList().get(z).getKind().equals("DO") &&
                        vehicleRoute.getKind().equals("DO") &&
                        routes.get(i).getVehicleRouteList().get(z).getOrder() == vehicleRoute.getOrder() ){
                    return true;
                }
            }
        }

        return false;
    }
}
