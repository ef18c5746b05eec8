/*
 * Lists will-call future orders and lets the user dispatch them. Each time its view is created it
 * asks ApiRequest for the orders, with the stored token and a FutureOrderRequest flagged
 * will-call; the success callback flags every order as will-call and replaces the adapter's data.
 * Tapping a row opens OrderDetailFragment in fragment_content. The dispatch action goes through
 * OrdersLogic, and a successful dispatch removes that order from the list. The host activity must
 * implement IDispatchOrdersFragment, which is told when the view is destroyed, and getInstance
 * caches one instance until onDestroy.
 */
package isi.technology.buffalotransportation.UI.Fragments;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import isi.technology.buffalotransportation.API.ApiRequest;
import isi.technology.buffalotransportation.API.Interface.IOrders;
import isi.technology.buffalotransportation.Adapter.Interface.IOrderAction;
import isi.technology.buffalotransportation.Adapter.Interface.IOrdersAdapter;
import isi.technology.buffalotransportation.Adapter.ScheduleOrdersAdapter;
import isi.technology.buffalotransportation.DataLogic.Interface.IOrdersLogic;
import isi.technology.buffalotransportation.DataLogic.OrdersLogic;
import isi.technology.buffalotransportation.Model.Order.FutureOrderRequest;
import isi.technology.buffalotransportation.Model.Order.Order;
import isi.technology.buffalotransportation.Model.Order.OrderResponse;
import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.Singleton.SharedPreferencesManager;

import java.util.ArrayList;
import java.util.List;

public class DispatchOrdersFragment extends BaseFragment implements
        IOrders, IOrdersLogic {

    private final String TAG = "ISI_DispatchFragment";

    private RecyclerView recycler_orders;
    private ImageView img_back;
    private LinearLayoutManager linearLayoutManager;
    private ScheduleOrdersAdapter scheduleOrdersAdapter;
    private ProgressBar pg_bar;
    /**
     * Fetches the will-call list; its results arrive through the IOrders callbacks.
     */
    private ApiRequest apiRequest;
    /**
     * Sends dispatch requests; results arrive through the IOrdersLogic callbacks.
     */
    private OrdersLogic ordersLogic;

    /**
     * Host activity, cast in onAttach; it stays null if the host does not implement the interface,
     * and onDestroyView calls it without a check.
     */
    private IDispatchOrdersFragment iDispatchOrdersFragment;

    /**
     * Cached in a static field so getInstance hands back the same fragment until it is destroyed.
     */
    private static DispatchOrdersFragment dispatchOrdersFragment;

    /**
     * Implemented by the host activity to learn that this screen's view has been destroyed.
     */
    public interface IDispatchOrdersFragment {
        void onCloseDispatchOrdersFragment();
    }

    /**
     * Lazily creates the cached instance; repeated calls return that same object until its
     * onDestroy clears the field.
     */
    public static DispatchOrdersFragment getInstance() {
        if (dispatchOrdersFragment == null) {
            dispatchOrdersFragment = new DispatchOrdersFragment();
        }

        return dispatchOrdersFragment;
    }

    /**
     * Public no-argument constructor, which the framework needs to recreate the fragment when
     * restoring state.
     */
    public DispatchOrdersFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dispatch_orders, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.w(TAG, "onViewCreated");

        setUIContent(view);

        // The back icon forwards to the activity's onBackPressed, the same path as the system Back
        // key, and does nothing while detached.
        RxView.clicks(img_back).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (getActivity() != null)
                    getActivity().onBackPressed();
            }
        });

        // Both helpers must be wired to this fragment before the adapter's listeners or the final
        // request can call back into it.
        apiRequest = new ApiRequest(getContext());
        apiRequest.setOnOrdersListener(this);

        ordersLogic = new OrdersLogic(getContext());
        ordersLogic.setOnOrderLogicListener(this);

        scheduleOrdersAdapter = new ScheduleOrdersAdapter(getActivity(), R.layout.order_item, new ArrayList<>());
        scheduleOrdersAdapter.setOnScheduleOrdersListener(new IOrdersAdapter() {
            @Override
            public void onSelectOrder(Order order, LinearLayout layout) {
                // Passes the whole Order as a Parcelable under ORDER_ITEM; OrderDetailFragment is
                // added over this screen in fragment_content.
                Bundle bundle = new Bundle();
                bundle.putParcelable("ORDER_ITEM", order);
                openOrderDetailFragment(bundle, R.id.fragment_content);
            }

            @Override
            public void onOrderPayment(Order order) {

            }
        });
        scheduleOrdersAdapter.setOnScheduleOrders(new IOrderAction() {
            @Override
            public void onDispatch(Order order) {
                // The result comes back through this fragment's IOrdersLogic callbacks, such as
                // onDispatchOrderSuccess.
                ordersLogic.requestDispatchOrder(order);
            }

            // The other order actions do nothing on this screen; of these actions only dispatch is
            // wired.
            @Override
            public void onAccept(Order order) {

            }

            @Override
            public void onDecline(Order order) {

            }

            @Override
            public void onCallOut(Order order) {

            }

            @Override
            public void onGoNow(Order order) {

            }

            @Override
            public void onGoNowYes(Order order) {

            }

            @Override
            public void onGoNowNo(Order order) {

            }

            @Override
            public void onNavigateTo(Order order) {

            }

            @Override
            public void onNavigateToGoogle(Order order) {

            }

            @Override
            public void onLoaded(Order order) {

            }

            @Override
            public void onInRoute(Order order) {

            }

            @Override
            public void onComplete(Order order) {

            }

            @Override
            public void onNoShow(Order order) {

            }

            @Override
            public void onCancel(Order order) {

            }

            @Override
            public void onView(Order order) {

            }
        });

        recycler_orders.setAdapter(scheduleOrdersAdapter);

        // Runs on every view creation, so a recreated view fetches the list again instead of
        // starting empty.
        apiRequest.setRequestGetFutureOrders(SharedPreferencesManager.getInstance().getToken(),
                FutureOrderRequest.newBuilder().setIs_will_call(true).build());
    }

    @Override
    public void setUIContent(View view) {
        // Looks up the back icon, list and progress bar; these must exist before onViewCreated
        // attaches listeners and the adapter to them.
        img_back = view.findViewById(R.id.img_back);

        linearLayoutManager = new LinearLayoutManager(getActivity());

        // RecyclerView
        recycler_orders = view.findViewById(R.id.recycler_orders);
        recycler_orders.setHasFixedSize(true);
        recycler_orders.setLayoutManager(linearLayoutManager);

        // ProgressBar
        pg_bar = view.findViewById(R.id.pg_bar);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            iDispatchOrdersFragment = (IDispatchOrdersFragment) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tells the host each time the view goes away, including when the fragment is popped from the
     * back stack.
     */
    @Override
    public void onDestroyView() {
        Log.w(TAG, "onDestroyView");
        super.onDestroyView();
        iDispatchOrdersFragment.onCloseDispatchOrdersFragment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the cache only when it still points at this fragment, so destroying some other
        // instance made with the public constructor leaves getInstance's cached one in place.
        if (dispatchOrdersFragment == this) {
            dispatchOrdersFragment = null;
        }
    }

    /**
     * Event Methods
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Reached only when the host activity handles the configuration change itself; rebinding
        // every row lets the rows redraw for the new configuration.
        super.onConfigurationChanged(newConfig);
        scheduleOrdersAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPrepareRequest() {
        // Shown as ApiRequest starts the future-orders request and hidden by that request's
        // success or failure callback.
        pg_bar.setVisibility(View.VISIBLE);
    }

    /**
     * Generic failures leave the screen unchanged, progress bar included.
     */
    @Override
    public void responseFail(int code, String message) {
    }

    @Override
    public void onResponseFutureOrdersSuccess(List<Order> orders) {
        // Example: three returned orders each get setWillCall(true) before setData replaces
        // whatever the adapter held, so every row carries the will-call flag the request asked
        // for.
        for (int i = 0; i < orders.size(); i++) {
            orders.get(i).setWillCall(true);
        }
        scheduleOrdersAdapter.setData(orders);
        pg_bar.setVisibility(View.GONE);
    }

    @Override
    public void onResponseFutureOrdersFail(int code, String message) {
        // A failed fetch only hides the progress bar; setData is not called, so the adapter keeps
        // its current rows.
        pg_bar.setVisibility(View.GONE);
    }

    @Override
    public void getOnRequestFail(String message) {
        // The message is shown only while the view exists.
        if (getView() != null)
            Snackbar.make(getView(), message, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Empty callbacks here and below are interface members this screen does not act on.
     */
    @Override
    public void onFutureOrders(List<Order> orders) {

    }

    @Override
    public void getOnScheduleOrders(List<Order> orders) {

    }

    @Override
    public void onAvailableOrder(Order order) {

    }

    @Override
    public void findOrderForPayment(Order order) {

    }

    /**
     * Writes nothing into outState; the list is fetched again when the view is recreated.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {

    }

    @Override
    public void onNoOrders() {

    }

    /**
     * OrdersLogic's progress callbacks drive the same bar as the future-orders fetch.
     */
    @Override
    public void onShowProgress() {
        pg_bar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHideProgress() {
        pg_bar.setVisibility(View.GONE);
    }

    @Override
    public void onDispatchOrderSuccess(Order order) {
        // Drops the dispatched order from the visible list without fetching again; the adapter
        // decides how the order is matched.
        scheduleOrdersAdapter.removeOrder(order);
    }

    @Override
    public void onSearchNewOrder(Order order) {

    }

    @Override
    public void onMoreOrdersScreen() {

    }

    @Override
    public void onGetActiveOrders(List<Order> orders) {

    }

    @Override
    public void onResponseActiveOrdersSuccess(List<Order> orders) {

    }

    @Override
    public void onGetHistoryOrders(OrderResponse orderResponse) {

    }

    @Override
    public void onResponseHistoryOrdersSuccess(OrderResponse orderResponse) {

    }

    @Override
    public void onGetPreAssignedOrders(OrderResponse orderResponse) {

    }

    @Override
    public void onResponsePreAssignedOrdersSuccess(OrderResponse orderResponse) {

    }

    @Override
    public void onGetAvailableOrders(List<Order> orders) {

    }

    @Override
    public void onResponseAvailableOrdersSuccess(OrderResponse orderResponse) {

    }

    @Override
    public void onKeepWaitingOrder(Order order) {

    }

    @Override
    public void onCancelOrder(Order order) {

    }

    @Override
    public void onGetUnPaidOrders(List<Order> orders) {
    }

    @Override
    public void onResponseUnPaidOrdersSuccess(List<Order> orders) {
    }

    @Override
    public void onResponseTodayOrdersSuccess() {

    }
}
