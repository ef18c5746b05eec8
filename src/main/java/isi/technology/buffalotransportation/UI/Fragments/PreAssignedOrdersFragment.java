/*
 * Keeps a pageable list of pre-assigned orders in step with the server. OrdersLogic fetches pages
 * and calls back onGetPreAssignedOrders, which replaces or extends the adapter's list and moves
 * the offset cursor. onResume, pull-to-refresh and the scroll listener all go through
 * requestPreAssignedOrders. Declines go through ApiRequest, whose IOrderUpdateStatus callbacks
 * update the adapter, the shared OrdersSingleton and, through EventBus, the other screens. Tapping
 * a row opens the order's detail in R.id.fragment_content.
 */
package isi.technology.buffalotransportation.UI.Fragments;

import android.net.Uri;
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

import isi.technology.buffalotransportation.API.ApiRequest;
import isi.technology.buffalotransportation.API.Interface.IOrderUpdateStatus;
import isi.technology.buffalotransportation.Adapter.Interface.IOrderAction;
import isi.technology.buffalotransportation.Adapter.Interface.IOrdersAdapter;
import isi.technology.buffalotransportation.Adapter.ScheduleOrdersAdapter;
import isi.technology.buffalotransportation.DataLogic.Interface.IOrdersLogic;
import isi.technology.buffalotransportation.DataLogic.OrdersLogic;
import isi.technology.buffalotransportation.Model.Order.Order;
import isi.technology.buffalotransportation.Model.Order.OrderRequest;
import isi.technology.buffalotransportation.Model.Order.OrderResponse;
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
 * PreAssigned tab: pages the orders dispatch has pre-assigned to the driver
 * (orders/preassigned_orders/) in the scheduled-orders rows, where each offers decline
 * (orders/decline_pre_assigned/) but no cancel. Pull to refresh reloads the first page.
 */
public class PreAssignedOrdersFragment extends BaseFragment implements IOrdersLogic {
    private static final String TAG = "ISI_PRE_ASSIGNED";

    private RecyclerView recycler_orders;
    private LinearLayoutManager linearLayoutManager;
    private ProgressBar pg_bar;
    /**
     * The pull-to-refresh wrapper; onHideProgress and getOnRequestFail stop its spinner.
     */
    private SwipeRefreshLayout swipe_container;
    private ScheduleOrdersAdapter scheduleOrdersAdapter;
    /**
     * Sends the page requests and reports back through this fragment's IOrdersLogic methods.
     */
    private OrdersLogic ordersLogic;
    /**
     * Sends the decline and reports through the IOrderUpdateStatus listener set in onViewCreated.
     */
    private ApiRequest apiRequest;

    /**
     * Paging cursor sent as query parameters; offset becomes null once the server reports no next
     * page, which stops further requests.
     */
    private String limit = "10";
    private String offset = "0";
    /**
     * True from the moment a page request is sent until its answer or failure arrives. The scroll
     * listener checks it so the same page is not asked for twice while a reply is pending.
     */
    private boolean loading = false;

    public PreAssignedOrdersFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pre_assigned_orders, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.w(TAG, "onViewCreated");

        // Both helpers are created here, when the view is made, and must exist before onResume
        // sends the first request.
        ordersLogic = new OrdersLogic(getActivity());
        ordersLogic.setOnOrderLogicListener(this);

        apiRequest = new ApiRequest(getActivity());
        apiRequest.setOnUpdateOrderStatusListener(new IOrderUpdateStatus() {
            @Override
            public void onPrepareRequest() {
                // Shown while the decline is in flight; both responseUpdateOrderSuccess and
                // responseFail hide it again.
                pg_bar.setVisibility(View.VISIBLE);
            }

            /**
             * The declined order leaves this list and the shared store; "update_processes" then
             * reloads the other order lists.
             */
            @Override
            public void responseUpdateOrderSuccess(Order order) {
                pg_bar.setVisibility(View.GONE);
                scheduleOrdersAdapter.removeOrder(order);
                OrdersSingleton.getInstance().removeOrder(order);
                EventBus.getDefault().post("update_processes");
                ISIUtils.showToast(getActivity(), "Request Success!", Toast.LENGTH_LONG);
            }

            @Override
            public void responseFail(int code, String message) {
                // The server's message is shown as it is, and the order stays in the list so the
                // driver can try again.
                pg_bar.setVisibility(View.GONE);
                ISIUtils.showToast(getActivity(), message, Toast.LENGTH_LONG);
            }

            // The remaining IOrderUpdateStatus callbacks are left empty, because this screen only
            // sends declines.
            @Override
            public void onResponseDispatchOrderSuccess(Order order) {

            }

            @Override
            public void onAvailableOrderSuccess(Order order) {

            }

            @Override
            public void onDispatchOrderFail(int code, String message) {

            }

            @Override
            public void onCancelOrderSuccess(Order order) {

            }
        });

        // Starts with an empty list; the first page arrives through onGetPreAssignedOrders.
        scheduleOrdersAdapter = new ScheduleOrdersAdapter(getActivity(), R.layout.order_item, new ArrayList<Order>());
        // A pre-assigned order can be declined here, not canceled.
        scheduleOrdersAdapter.setDecline(true);
        scheduleOrdersAdapter.setCancel(false);
        scheduleOrdersAdapter.setOnScheduleOrdersListener(new IOrdersAdapter() {
            @Override
            public void onSelectOrder(Order order, LinearLayout container) {
                // The order goes to the detail screen as a Parcelable under "ORDER_ITEM", and the
                // screen opens in R.id.fragment_content.
                Bundle args = new Bundle();
                args.putParcelable("ORDER_ITEM", order);
                openOrderDetailFragment(args, R.id.fragment_content);
            }

            @Override
            public void onOrderPayment(Order order) {

            }
        });
        scheduleOrdersAdapter.setOnScheduleOrders(new IOrderAction() {
            @Override
            public void onDecline(Order order) {
                // The same body as the decline in OrdersFragment.
                apiRequest.setDeclinePreAssignedOrder(SharedPreferencesManager.getInstance().getToken(),
                        OrderRequest.newBuilder()
                                .setOrder(order.getId())
                                .setStatus("view")
                                .setAccept(false).build());
            }

            // Only onDecline is handled; the other row actions have no effect on this screen.
            @Override
            public void onNavigateToGoogle(Order order) {

            }

            @Override
            public void onNavigateTo(Order order) {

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
            public void onCancel(Order order) {

            }

            @Override
            public void onNoShow(Order order) {

            }

            @Override
            public void onCallOut(Order order) {

            }

            @Override
            public void onAccept(Order order) {

            }

            @Override
            public void onView(Order order) {

            }

            @Override
            public void onGoNow(Order order) {

            }

            @Override
            public void onGoNowNo(Order order) {

            }

            @Override
            public void onGoNowYes(Order order) {

            }

            @Override
            public void onDispatch(Order order) {

            }
        });
        recycler_orders.setAdapter(scheduleOrdersAdapter);

        // Loads the next page once the last row is fully visible.
        recycler_orders.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example with limit "10": after the first page, the next link gives offset "10",
                // and scrolling until row 9 is fully visible sends offset 10. The check on "0"
                // keeps a scroll from sending a first-page request, which only onResume and
                // refresh send. A null offset means no pages are left.
                if (linearLayoutManager.findLastCompletelyVisibleItemPosition() == linearLayoutManager.getItemCount() - 1
                        && offset != null && !"0".equals(offset) && !loading) {
                    requestPreAssignedOrders();
                }
            }
        });

        swipe_container.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarts at the first page; the spinner stops in onHideProgress or
                // getOnRequestFail.
                offset = "0";
                requestPreAssignedOrders();
            }
        });
    }

    /**
     * Reloads the first page every time the tab comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        offset = "0";
        requestPreAssignedOrders();
    }

    /**
     * Does nothing once offset is null, i.e. after the last page.
     */
    private void requestPreAssignedOrders() {
        // The cursor is sent as strings, for example limit=10 and offset=20 for the third page.
        if (offset != null) {
            Map<String, String> query = new HashMap<>();
            query.put("limit", limit);
            query.put("offset", offset);
            // Set before the call so that a scroll event during the request cannot send the
            // request again.
            loading = true;
            ordersLogic.requestPreAssignedOrders(query);
        }
    }

    @Override
    public void setUIContent(View view) {
        // The same LinearLayoutManager is kept in a field because the scroll listener asks it for
        // the last fully visible row and the item count.
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recycler_orders = view.findViewById(R.id.recycler_orders);
        recycler_orders.setLayoutManager(linearLayoutManager);
        pg_bar = view.findViewById(R.id.pg_bar);
        swipe_container = view.findViewById(R.id.swipe_container);
    }

    /**
     * The first page (no "previous" link) replaces the list, later pages are appended; the next
     * offset is read from the "next" link, and no link ends the paging.
     */
    @Override
    public void onGetPreAssignedOrders(OrderResponse response) {
        loading = false;
        if (response.getPrevious() == null) {
            scheduleOrdersAdapter.setData(new ArrayList<>(response.getOrderList()));
        } else {
            scheduleOrdersAdapter.addData(response.getOrderList());
        }
        if (response.getNext() != null) {
            // Uri.getQueryParameter returns null when the next link has no offset parameter, which
            // ends the paging just as a missing link does. Example: a next link ending in
            // ?limit=10&offset=20 sets offset to "20".
            Uri uri = Uri.parse(response.getNext());
            offset = uri.getQueryParameter("offset");
        } else {
            offset = null;
        }
    }

    @Override
    public void onShowProgress() {
        // Called by OrdersLogic around its requests; the decline requests use the same bar.
        pg_bar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHideProgress() {
        pg_bar.setVisibility(View.GONE);
        // Also stops the pull-to-refresh spinner, so it ends whether the page was asked for by a
        // refresh, onResume or a scroll.
        swipe_container.setRefreshing(false);
    }

    @Override
    public void getOnRequestFail(String message) {
        // Cleared so a later scroll can ask again; offset is left unchanged, so the retry asks for
        // the same page.
        loading = false;
        if (getView() != null)
            Snackbar.make(getView(), message, Snackbar.LENGTH_SHORT).show();
        pg_bar.setVisibility(View.GONE);
        swipe_container.setRefreshing(false);
    }

    /**
     * The remaining IOrdersLogic callbacks are left empty, because this fragment only asks
     * OrdersLogic for pre-assigned orders.
     */
    @Override
    public void getOnScheduleOrders(List<Order> list) {

    }

    @Override
    public void onNoOrders() {

    }

    @Override
    public void onGetActiveOrders(List<Order> list) {

    }

    @Override
    public void onGetHistoryOrders(OrderResponse resp) {

    }

    @Override
    public void onGetUnPaidOrders(List<Order> list) {

    }

    @Override
    public void onGetAvailableOrders(List<Order> resp) {

    }

    @Override
    public void onCancelOrder(Order resp) {

    }

    @Override
    public void onAvailableOrder(Order resp) {

    }

    @Override
    public void onFutureOrders(List<Order> list) {

    }

    @Override
    public void onDispatchOrderSuccess(Order resp) {

    }

    @Override
    public void onMoreOrdersScreen() {

    }

    @Override
    public void onSearchNewOrder(Order resp) {

    }

    @Override
    public void onKeepWaitingOrder(Order order) {

    }

    @Override
    public void findOrderForPayment(Order order) {

    }
}
