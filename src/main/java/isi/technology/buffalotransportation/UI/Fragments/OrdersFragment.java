package isi.technology.buffalotransportation.UI.Fragments;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import isi.technology.buffalotransportation.API.ApiRequest;
import isi.technology.buffalotransportation.API.Interface.IOrderUpdateStatus;
import isi.technology.buffalotransportation.Adapter.Interface.IOrderAction;
import isi.technology.buffalotransportation.Adapter.Interface.IOrdersAdapter;
import isi.technology.buffalotransportation.Adapter.ScheduleOrdersAdapter;
import isi.technology.buffalotransportation.DataLogic.Interface.IOrdersLogic;
import isi.technology.buffalotransportation.DataLogic.OrdersLogic;
import isi.technology.buffalotransportation.ISIHelper;
import isi.technology.buffalotransportation.ISISettings;
import isi.technology.buffalotransportation.Model.Order.FutureOrderRequest;
import isi.technology.buffalotransportation.Model.Order.Order;
import isi.technology.buffalotransportation.Model.Order.OrderRequest;
import isi.technology.buffalotransportation.Model.Order.OrderResponse;
import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.Singleton.LocationSingleton;
import isi.technology.buffalotransportation.Singleton.OrdersSingleton;
import isi.technology.buffalotransportation.Singleton.SharedPreferencesManager;
import isi.technology.buffalotransportation.UI.Dialogs.ConfirmDialog;
import isi.technology.buffalotransportation.UI.Dialogs.InfoDialog;
import isi.technology.buffalotransportation.UI.Dialogs.Interface.IConfirmDialog;
import isi.technology.buffalotransportation.Utils.ISIUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OrdersFragment extends BaseFragment implements IOrdersLogic {
    private final String TAG_ORDER_FRAGMENT = "ISI_ORDER_FRAGMENT";
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView recycler_orders;
    private ProgressBar pg_bar;
    private SwipeRefreshLayout swipe_container;
    private ScheduleOrdersAdapter scheduleOrdersAdapter;
    private IOrdersFragment iOrdersFragment;
    private OrdersLogic ordersLogic;
    private ConfirmDialog confirmDialog;
    private ApiRequest apiRequest;

    public OrdersFragment() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // On a configuration change, the list is rebuilt from the shared active orders so that
        // their order and grouping match setOrdersData.
        setOrdersData(OrdersSingleton.getInstance().getActiveOrders());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_orders, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.w(TAG_ORDER_FRAGMENT, "onViewCreated");
        setUIContent(view);

        // The isRegistered check avoids a second register() call, which EventBus rejects, when the
        // view is created again for the same fragment instance. The matching unregister is in
        // onDestroyView.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(OrdersFragment.this);
        }

        confirmDialog = new ConfirmDialog(getActivity());
        apiRequest = new ApiRequest(getActivity());
        apiRequest.setOnUpdateOrderStatusListener(new IOrderUpdateStatus() {
            @Override
            public void onResponseDispatchOrderSuccess(Order item) {

            }

            @Override
            public void onAvailableOrderSuccess(Order item) {

            }

            @Override
            public void onDispatchOrderFail(int code, String msg) {

            }

            @Override
            public void onCancelOrderSuccess(Order item) {

            }

            @Override
            public void onPrepareRequest() {
                pg_bar.setVisibility(View.VISIBLE);
            }

            @Override
            public void responseUpdateOrderSuccess(Order item) {
                // The order is removed and then added again so that the shared store holds the
                // server's updated copy instead of the stale one. Posting "resume" then makes
                // onEvent reload the list.
                OrdersSingleton.getInstance().removeOrder(item);
                OrdersSingleton.getInstance().addOrder(item);
                // This goes through onEvent, so it triggers a full startLogic reload, not just a
                // redraw.
                EventBus.getDefault().post("resume");
                scheduleOrdersAdapter.notifyDataSetChanged();

                pg_bar.setVisibility(View.GONE);

                ISIUtils.showToast(getActivity(), "Request Success!", Toast.LENGTH_LONG);
            }

            @Override
            public void responseFail(int code, String msg) {
                pg_bar.setVisibility(View.GONE);

                ISIUtils.showToast(getActivity(), msg, Toast.LENGTH_LONG);
            }
        });

        scheduleOrdersAdapter = new ScheduleOrdersAdapter(getActivity(), R.layout.order_item, new ArrayList<Order>());
        scheduleOrdersAdapter.setOnScheduleOrdersListener(new IOrdersAdapter() {
            @Override
            public void onSelectOrder(Order order, LinearLayout container) {
                Bundle args = new Bundle();
                args.putParcelable("ORDER_ITEM", order);
                openOrderDetailFragment(args, R.id.fragment_content);
            }

            @Override
            public void onOrderPayment(Order order_to_pay) {
                if (iOrdersFragment != null) {
                    iOrdersFragment.onClickOrderPayment(order_to_pay);
                }
            }
        });
        scheduleOrdersAdapter.setOnScheduleOrders(new IOrderAction() {
            @Override
            public void onAccept(Order order) {

            }

            @Override
            public void onDecline(Order order) {
                apiRequest.setDeclinePreAssignedOrder(SharedPreferencesManager.getInstance().getToken(),
                        OrderRequest.newBuilder()
                                .setOrder(order.getId())
                                .setStatus("view")
                                .setAccept(false).build());
            }

            @Override
            public void onNavigateTo(Order order) {
                if (iOrdersFragment != null) {
                    // Status 5 and 6 orders are navigated to even when single-load-only is on and
                    // another order is active. Every other status is blocked in that case.
                    if (order.getStatus() == 5 || order.getStatus() == 6) {
                        iOrdersFragment.onNavigateToOrder(0, order);
                    } else {
                        // When the profile allows only a single load and an active order already
                        // exists, an info dialog is shown instead of navigating. A null user
                        // profile skips this check.
                        if (SharedPreferencesManager.getInstance().getUserProfile() != null && SharedPreferencesManager.getInstance().getUserProfile().getProfile().isSingle_load_only() && OrdersSingleton.getInstance().hasActiveOrder()) {
                            InfoDialog errDialog = new InfoDialog(getContext(), getString(R.string.covid19));
                            errDialog.show();
                        } else {
                            iOrdersFragment.onNavigateToOrder(0, order);
                        }
                    }
                }
            }

            @Override
            public void onNavigateToGoogle(Order order) {
                // This uses the same status 5/6 rule as onNavigateTo, but opens the Google-based
                // navigation instead.
                if (iOrdersFragment != null) {
                    if (order.getStatus() == 5 || order.getStatus() == 6) {
                        iOrdersFragment.onNavigateToGoogleOrder(order);
                    } else {
                        if (SharedPreferencesManager.getInstance().getUserProfile() != null && SharedPreferencesManager.getInstance().getUserProfile().getProfile().isSingle_load_only() && OrdersSingleton.getInstance().hasActiveOrder()) {
                            InfoDialog errDialog = new InfoDialog(getContext(), getString(R.string.covid19));
                            errDialog.show();
                        } else {
                            iOrdersFragment.onNavigateToGoogleOrder(order);
                        }
                    }

                }
            }

            @Override
            public void onCallOut(Order order) {

            }

            @Override
            public void onCancel(Order order) {
                confirmDialog.setTitleValue(null);
                // The confirm text ends with the client's first and last name. The client detail
                // must therefore be present on the order.
                confirmDialog.setContentValue(getResources().getString(R.string.confirm_text) + " " + order.getClient_detail().getFirstName() + " " + order.getClient_detail().getLastName());
                confirmDialog.setOnConfirmDialogListener(new IConfirmDialog() {
                    @Override
                    public void onAgree() {
                        ordersLogic.requestCancelOrder(OrderRequest.newBuilder().
                                setOrder(order.getId()).build());
                    }

                    @Override
                    public void onNotAgree() {

                    }
                });

                // The dialog is only shown while the fragment is attached and its activity is
                // alive. This prevents showing a window on a finishing activity.
                if (OrdersFragment.this.isAdded() && getActivity() != null && !getActivity().isFinishing()) {
                    confirmDialog.show();
                }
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
            public void onView(Order order) {

            }

            @Override
            public void onNoShow(Order order) {
                //validate radius
                if (ISIHelper.isInLocation(
                        order.getPick_up_point().getLat(),
                        order.getPick_up_point().getLng(),
                        LocationSingleton.getInstance().getLastCoordinates().latitude,
                        LocationSingleton.getInstance().getLastCoordinates().longitude, ISISettings.getInstance().getPU_DIAMETER())) {
                    // Under the single-load-only rule, the order is blocked if another order is
                    // active. This only applies when this order is not the one already in route.
                    if (SharedPreferencesManager.getInstance().getUserProfile() != null && SharedPreferencesManager.getInstance().getUserProfile().getProfile().isSingle_load_only() && OrdersSingleton.getInstance().hasActiveOrder() && !OrdersSingleton.getInstance().isOrderInRoute(order)) {
                        InfoDialog errDialog = new InfoDialog(getContext(), getString(R.string.covid19));
                        errDialog.show();
                    } else {
                        if (iOrdersFragment != null)
                            iOrdersFragment.onUpdateStatusOrderFromOrdersFragment(order, OrderRequest.newBuilder().setOrder(order.getId()).setStatus("no_show").build());
                    }
                } else {
                    ISIUtils.showToast(getContext(), getString(R.string.no_a_radius), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onInRoute(Order order) {
                if (SharedPreferencesManager.getInstance().getUserProfile() != null && SharedPreferencesManager.getInstance().getUserProfile().getProfile().isSingle_load_only() && OrdersSingleton.getInstance().hasActiveOrder()) {
                    InfoDialog errDialog = new InfoDialog(getContext(), getString(R.string.covid19));
                    errDialog.show();
                } else {
                    if (iOrdersFragment != null)
                        iOrdersFragment.onUpdateStatusOrderFromOrdersFragment(order, OrderRequest.newBuilder().setOrder(order.getId()).setStatus("in_route").build());
                }
            }

            // Loaded uses the pick-up point, like no-show, but measures against the DO_DIAMETER
            // setting.
            @Override
            public void onLoaded(Order order) {
                //validate radius
                if (ISIHelper.isInLocation(
                        order.getPick_up_point().getLat(),
                        order.getPick_up_point().getLng(),
                        LocationSingleton.getInstance().getLastCoordinates().latitude,
                        LocationSingleton.getInstance().getLastCoordinates().longitude, ISISettings.getInstance().getDO_DIAMETER())) {
                    if (SharedPreferencesManager.getInstance().getUserProfile() != null && SharedPreferencesManager.getInstance().getUserProfile().getProfile().isSingle_load_only() && OrdersSingleton.getInstance().hasActiveOrder() && !OrdersSingleton.getInstance().isOrderInRoute(order)) {
                        InfoDialog errDialog = new InfoDialog(getContext(), getString(R.string.covid19));
                        errDialog.show();
                    } else {
                        if (iOrdersFragment != null)
                            iOrdersFragment.onUpdateStatusOrderFromOrdersFragment(order, OrderRequest.newBuilder().setOrder(order.getId()).setStatus("start").build());
                    }
                } else {
                    ISIUtils.showToast(getContext(), getString(R.string.no_a_radius), Toast.LENGTH_SHORT);
                }
            }

            // Completion compares the drop-off point against the PU_DIAMETER setting. It has no
            // single-load-only check, because finishing an order is always allowed here.
            @Override
            public void onComplete(Order order) {
                //validate radius
                if (ISIHelper.isInLocation(
                        order.getDrop_off_point().getLat(),
                        order.getDrop_off_point().getLng(),
                        LocationSingleton.getInstance().getLastCoordinates().latitude,
                        LocationSingleton.getInstance().getLastCoordinates().longitude, ISISettings.getInstance().getPU_DIAMETER())) {

                    if (iOrdersFragment != null)
                        iOrdersFragment.onUpdateStatusOrderFromOrdersFragment(order, OrderRequest.newBuilder().setOrder(order.getId()).setStatus("finish").build());
                } else {
                    ISIUtils.showToast(getContext(), getString(R.string.no_a_radius), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onDispatch(Order order) {

            }
        });

        recycler_orders.setAdapter(scheduleOrdersAdapter);

        swipe_container.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //request for refresh
                ordersLogic.onRefresh(SharedPreferencesManager.getInstance().getToken());
                // Other listeners are also told to refresh their order status. onHideProgress
                // clears the refreshing spinner.
                EventBus.getDefault().post("refresh_orders_status");
            }
        });

        // ordersLogic is only created after the listeners above are set, but those listeners only
        // run on later user actions. onResume runs after onViewCreated and calls startLogic, so
        // this must stay inside onViewCreated.
        ordersLogic = new OrdersLogic(getActivity());
        ordersLogic.setOnOrderLogicListener(this);
    }

    @Subscribe
    public void onEvent(String ws_message) {
        Log.w(TAG_ORDER_FRAGMENT, "EventBus " + ws_message);
        // EventBus delivers on the poster's thread, which may not be the main thread. Hopping to
        // the main thread here lets startLogic and its callbacks touch views. Strings not listed
        // in the switch are logged and then ignored.
        Observable.just(ws_message)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull String type) {
                        switch (type) {
                            // "multiload", "resume" and "new_order" all just reload the orders.
                            case "multiload":
                            case "resume":
                            case "new_order":
                                //start async for get orders
                                Log.w(TAG_ORDER_FRAGMENT, ws_message);
                                ordersLogic.startLogic(SharedPreferencesManager.getInstance().getToken());
                                break;
                            // This does the same reload as the cases above. It is a separate case
                            // so it can be changed on its own.
                            case "update_processes":
                                //start async for get orders
                                Log.w(TAG_ORDER_FRAGMENT, ws_message);
                                ordersLogic.startLogic(SharedPreferencesManager.getInstance().getToken());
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
        Log.w(TAG_ORDER_FRAGMENT, "onResume");
        //start async for get orders
        ordersLogic.startLogic(SharedPreferencesManager.getInstance().getToken());
        super.onResume();
    }

    @Override
    public void onStart() {
        Log.w(TAG_ORDER_FRAGMENT, "onStart");
        super.onStart();
    }

    @Override
    public void onStop() {
        Log.w(TAG_ORDER_FRAGMENT, "onStop");
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        Log.w(TAG_ORDER_FRAGMENT, "onDestroyView");
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.w(TAG_ORDER_FRAGMENT, "onDetach");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // The host activity is expected to implement IOrdersFragment. If it does not, the cast
            // fails, iOrdersFragment stays null, and every callback that needs it does nothing.
            iOrdersFragment = (IOrdersFragment) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOrdersData(final List<Order> order_list) {
        // Sorting runs on a fresh background thread and touches only the list passed in; the
        // adapter is updated back on the main thread in onNext. Collections.sort works on that
        // list in place, so callers that pass OrdersSingleton's active list get that list
        // reordered. A null perfect pick-up time on the left-hand order throws here and ends up in
        // onError, and the adapter is then left as it was.
        Observable.just(order_list)
                .observeOn(Schedulers.newThread())
                .map(new Function<List<Order>, List<Order>>() {
                    @Override
                    public List<Order> apply(List<Order> items) throws Exception {

                        //first order array per pick up time
                        Collections.sort(items, new Comparator<Order>() {
                            @Override
                            public int compare(Order order, Order t1) {
                                return order.getPerfect_pu_time().compareTo(t1.getPerfect_pu_time());
                            }
                        });

                        //add in route orders at the top

                        List<Order> temp = new ArrayList<>();

                        // Orders are already sorted by pick-up time. Each status-5 order is
                        // inserted at index 0 and everything else is appended. So status-5 orders
                        // end up on top in reverse pick-up order. Example: sorted A(5,8:00),
                        // B(1,9:00), C(5,10:00) becomes C, A, B.
                        for (int i = 0; i < items.size(); i++) {
                            if (items.get(i).getStatus() == 5) {
                                temp.add(0, items.get(i));
                            } else {
                                temp.add(items.get(i));
                            }
                        }

                        return temp;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Order>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull List<Order> order_parsed_list) {
                        scheduleOrdersAdapter.setData(order_parsed_list);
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
    public void setUIContent(View view) {
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recycler_orders = view.findViewById(R.id.recycler_orders);
        // A fixed size is declared so that adapter changes do not trigger a re-layout of the
        // RecyclerView itself.
        recycler_orders.setHasFixedSize(true);
        recycler_orders.setLayoutManager(linearLayoutManager);

        pg_bar = view.findViewById(R.id.pg_bar);

        swipe_container = view.findViewById(R.id.swipe_container);
        swipe_container.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
    }

    @Override
    public void onGetAvailableOrders(List<Order> data) {
        //nothing
    }

    @Override
    public void onAvailableOrder(Order order) {

    }

    /**
     * After active orders arrive, future orders that are not will-call are requested and the list
     * is redrawn in onFutureOrders. A new-order search is also run, and its result comes back in
     * onSearchNewOrder.
     */
    @Override
    public void onGetActiveOrders(List<Order> data) {
        ordersLogic.requestFutureOrders(SharedPreferencesManager.getInstance().getToken(),
                FutureOrderRequest.newBuilder()
                        .setIs_will_call(false)
                        .build());

        //check for new order
        ordersLogic.searchNewOrder();
    }

    @Override
    public void getOnScheduleOrders(List<Order> data) {
        // The list is built from the data passed in here. onFutureOrders, by contrast, redraws
        // from the shared active orders.
        setOrdersData(data);

        pg_bar.setVisibility(View.GONE);
    }

    @Override
    public void getOnRequestFail(String msg) {
        // getView() is null once the view is destroyed, and the Snackbar needs a view to attach
        // to.
        if (getView() != null)
            Snackbar.make(getView(), msg, Snackbar.LENGTH_SHORT).show();
        swipe_container.setRefreshing(false);

        pg_bar.setVisibility(View.GONE);
    }

    @Override
    public void onNoOrders() {
        // The visible list is cleared first. Future orders are still requested, so scheduled trips
        // can appear even when there are no active ones.
        scheduleOrdersAdapter.clear();

        ordersLogic.requestFutureOrders(SharedPreferencesManager.getInstance().getToken(),
                FutureOrderRequest.newBuilder()
                        .setIs_will_call(false)
                        .build());

        pg_bar.setVisibility(View.GONE);

    }

    @Override
    public void onDispatchOrderSuccess(Order order) {

    }

    @Override
    public void onKeepWaitingOrder(Order order) {
        //nothing
    }

    @Override
    public void onHideProgress() {
        pg_bar.setVisibility(View.GONE);
        swipe_container.setRefreshing(false);
    }

    @Override
    public void onShowProgress() {
        pg_bar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onGetHistoryOrders(OrderResponse data) {
        //nothing
    }

    @Override
    public void onGetPreAssignedOrders(OrderResponse items) {

    }

    @Override
    public void onGetUnPaidOrders(List<Order> items) {

    }

    @Override
    public void onSearchNewOrder(Order active_order) {
        // The order is tagged as a "new_order" websocket message before it is broadcast, so
        // subscribers handle it like a live push.
        active_order.setWebSocketMessage("new_order");
        EventBus.getDefault().post(active_order);
    }

    @Override
    public void findOrderForPayment(Order order_to_pay) {

    }

    /**
     * The data passed in is not used. The list is redrawn from the shared active orders instead.
     */
    @Override
    public void onFutureOrders(List<Order> data) {
        setOrdersData(OrdersSingleton.getInstance().getActiveOrders());
    }

    @Override
    public void onCancelOrder(Order canceled_order) {
        // The canceled order is removed from the shared store. "update_processes" then reaches
        // onEvent here and reloads the list, while "update_event" goes to other subscribers.
        OrdersSingleton.getInstance().removeOrder(canceled_order);
        scheduleOrdersAdapter.notifyDataSetChanged();

        pg_bar.setVisibility(View.GONE);

        EventBus.getDefault().post("update_processes");
        EventBus.getDefault().post("update_event");

        ISIUtils.showToast(getActivity(), "Request Success!", Toast.LENGTH_LONG);
    }

    @Override
    public void onMoreOrdersScreen() {

    }

    /**
     * This interface must be implemented by the host activity. onAttach casts the context to it.
     */
    public interface IOrdersFragment {
        void onUpdateStatusOrderFromOrdersFragment(Order order, OrderRequest order_request);

        void onClickOrderPayment(Order order);

        void onNavigateToOrder(int order_sort, Order order);

        void onNavigateToGoogleOrder(Order order);
    }
}
