/*
 * Shows a paged list of past orders with running totals for trips, mileage and price.
 * onViewCreated finds the views, builds an OrdersLogic with this fragment as its listener, and
 * requests the first page. Scrolling to the last item asks for the next page at the stored offset.
 * onGetHistoryOrders replaces or appends the rows, takes the next offset from the response's next
 * URL, and calls setData, which sums the rows on a worker thread and writes the totals on the main
 * thread. isLoadingMore is shared by the scroll listener and both callbacks so that only one page
 * request is in flight.
 */
package isi.technology.buffalotransportation.UI.Fragments;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import isi.technology.buffalotransportation.Adapter.HistoryOrdersAdapter;
import isi.technology.buffalotransportation.DataLogic.Interface.IOrdersLogic;
import isi.technology.buffalotransportation.DataLogic.OrdersLogic;
import isi.technology.buffalotransportation.ISIHelper;
import isi.technology.buffalotransportation.Model.Order.Order;
import isi.technology.buffalotransportation.Model.Order.OrderResponse;
import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.Singleton.SharedPreferencesManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Of the IOrdersLogic callbacks, only onGetHistoryOrders and getOnRequestFail do anything here;
 * the others are empty.
 */
public class HistoryFragment extends BaseFragment implements IOrdersLogic {
    private static final String TAG = "ISI_HISTORY_FRAGMENT";
    /**
     * Cached by getInstance. onViewCreated rebuilds ordersLogic and the adapter but does not reset
     * offset or isLoadingMore, so a reused instance keeps their last values.
     */
    private static HistoryFragment historyFragment = null;
    private RecyclerView recycler_orders;
    private LinearLayoutManager mLayoutManager;
    private HistoryOrdersAdapter historyOrdersAdapter;
    private TextView tv_total_trips, tv_total_mileage, tv_total_price;
    private OrdersLogic ordersLogic;
    /**
     * Start index of the next page, parsed from the response's next URL; null means there is no
     * further page and stops the scroll listener from loading.
     */
    private String offset = "0";
    /**
     * Set before a page request; cleared by onGetHistoryOrders or getOnRequestFail.
     */
    private boolean isLoadingMore = false;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static HistoryFragment getInstance() {
        if (historyFragment == null) {
            historyFragment = new HistoryFragment();
        }
        return historyFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_history, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUIContent(view);
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // setUIContent must run first because it assigns recycler_orders; the listener is set
        // before any request so that responses reach this fragment.
        ordersLogic = new OrdersLogic(getContext());
        ordersLogic.setOnOrderLogicListener(this);
        // The adapter starts empty; rows arrive through onGetHistoryOrders.
        historyOrdersAdapter = new HistoryOrdersAdapter(getContext(), R.layout.history_item,
                new ArrayList<Order>());
        recycler_orders.setAdapter(historyOrdersAdapter);
        recycler_orders.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Fires when the last item is fully visible. Only one page request is sent at a
                // time; further scroll events wait until its response or failure arrives.
                if (mLayoutManager.findLastCompletelyVisibleItemPosition() == mLayoutManager.getItemCount() - 1
                        && offset != null && !isLoadingMore) {
                    //bottom of list!
                    Log.w(TAG, "Load more...");
                    // Integer.valueOf throws if offset is not numeric; the catch clears the flag
                    // so a later scroll can try again.
                    try {
                        Map<String, Integer> params = new HashMap<>();
                        params.put("history_only", 1);
                        params.put("limit", 10);
                        // Example: a next URL ending in "?offset=20&limit=10" leaves offset as
                        // "20", so this page asks for 10 rows starting at 20.
                        params.put("offset", Integer.valueOf(offset));
                        // The flag is set before the call, so a callback that runs synchronously
                        // and clears it is not overwritten afterwards.
                        isLoadingMore = true;
                        ordersLogic.requestHistoryOrders(params);
                    } catch (Exception e) {
                        isLoadingMore = false;
                        e.printStackTrace();
                    }
                } else {
                    // Logged for every scroll event that does not load, including while a request
                    // is pending or after the last page.
                    Log.w(TAG, "No history orders...");
                }
            }
        });
        // The first request has no paging params; a response with a null previous replaces the
        // list.
        ordersLogic.requestHistoryOrders();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Pairs with the guarded register in onViewCreated, so a recreated view registers exactly
        // once.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Totals are recomputed on each resume from whatever rows the adapter currently holds.
        setData();
    }

    @Subscribe
    public void onEvent(String event) {
        Log.w(TAG, "EventBus " + event);
        // EventBus's default mode delivers on the posting thread, so the event is moved to the
        // main thread before the fragment is touched.
        Observable.just(event).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String s) {
                // "update_processes" and "resume" both reload the first page; any other string is
                // only logged.
                switch (s) {
                    case "update_processes":
                        Log.w(TAG, event);
                        ordersLogic.requestHistoryOrders();
                        break;
                    case "resume":
                        Log.w(TAG, event);
                        ordersLogic.requestHistoryOrders();
                        break;
                    default:
                        Log.w(TAG, event);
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

    public void setData() {
        // The adapter's list is captured when setData is called and is then read on a new thread
        // inside map.
        Observable.just(historyOrdersAdapter.getHistoryOrders()).observeOn(Schedulers.newThread())
                .map(new Function<List<Order>, String[]>() {
                    @Override
                    public String[] apply(List<Order> historyOrders) throws Exception {
                        double mileage = 0;
                        double price = 0;
                        // Index 0 is the order count, 1 the mileage total and 2 the price total.
                        String[] strings = new String[3];
                        strings[0] = String.valueOf(historyOrders.size());
                        for (int i = 0; i < historyOrders.size(); i++) {
                            // Orders with status 8 still count as trips but are left out of
                            // mileage and price; for example, distances 10, 5 and 7 with the
                            // middle order in status 8 give 3 trips and 17 mi.
                            if (historyOrders.get(i).getStatus() != 8) {
                                mileage = mileage + historyOrders.get(i).getDistance();
                                price = price + historyOrders.get(i).getDriver_price();
                            }
                        }
                        strings[1] = String.valueOf(ISIHelper.DoubleRound(mileage));
                        strings[2] = String.valueOf(ISIHelper.DoubleRound(price));
                        return strings;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String[]>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String[] strings) {
                try {
                    // The result can arrive after the fragment is detached; getString would throw
                    // IllegalStateException in that state.
                    if (isAdded()) {
                        tv_total_trips.setText(getString(R.string.total_trips));
                        tv_total_trips.append(" " + strings[0]);

                        tv_total_mileage.setText(getString(R.string.total_mileage));
                        tv_total_mileage.append(" " + strings[1]);
                        tv_total_mileage.append(" mi");

                        // When the profile flag is off the price line is set to GONE, and nothing
                        // in this code makes it visible again.
                        if (!SharedPreferencesManager.getInstance().getUserProfile().getProfile().isShow_orders_pricing()) {
                            tv_total_price.setVisibility(View.GONE);
                        } else {
                            tv_total_price.setText(getString(R.string.total_pricing));
                            tv_total_price.append(" $" + strings[2]);
                        }
                    }
                } catch (NullPointerException n) {
                    n.printStackTrace();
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
    public void setUIContent(View view) {
        // Kept in a field because the scroll listener reads the visible position and item count
        // from it.
        mLayoutManager = new LinearLayoutManager(getActivity());
        recycler_orders = view.findViewById(R.id.recycler_orders);
        // Tells the RecyclerView that adapter changes do not resize it, which lets it skip
        // re-measuring itself.
        recycler_orders.setHasFixedSize(true);
        recycler_orders.setLayoutManager(mLayoutManager);
        tv_total_trips = view.findViewById(R.id.tv_total_trips);
        tv_total_mileage = view.findViewById(R.id.tv_total_mileage);
        tv_total_price = view.findViewById(R.id.tv_total_price);
    }

    @Override
    public void onShowProgress() {

    }

    @Override
    public void onHideProgress() {

    }

    @Override
    public void onNoOrders() {

    }

    @Override
    public void onMoreOrdersScreen() {

    }

    @Override
    public void getOnRequestFail(String message) {
        // Clears the flag so the next scroll to the bottom retries the same offset.
        isLoadingMore = false;

    }


    @Override
    public void onGetAvailableOrders(List<Order> orderList) {

    }

    @Override
    public void onCancelOrder(Order order) {

    }

    @Override
    public void onAvailableOrder(Order order) {

    }

    @Override
    public void onDispatchOrderSuccess(Order order) {

    }

    @Override
    public void getOnScheduleOrders(List<Order> orderList) {

    }

    @Override
    public void onFutureOrders(List<Order> orderList) {

    }

    @Override
    public void onSearchNewOrder(Order order) {

    }

    @Override
    public void onKeepWaitingOrder(Order order) {

    }

    @Override
    public void onGetActiveOrders(List<Order> orders) {

    }

    @Override
    public void onGetPreAssignedOrders(OrderResponse orderResponse) {

    }

    @Override
    public void onGetUnPaidOrders(List<Order> orderList) {
    }

    @Override
    public void findOrderForPayment(Order order) {

    }

    @Override
    public void onGetHistoryOrders(OrderResponse orderResponse) {
        isLoadingMore = false;
        // An empty page leaves the rows, offset and totals unchanged, although the loading flag is
        // already cleared.
        if (!orderResponse.getOrderList().isEmpty()) {
            // A null previous link marks the first page, so its rows replace the list; later pages
            // are appended.
            if (orderResponse.getPrevious() == null) {
                historyOrdersAdapter.setData(orderResponse.getOrderList());
            } else {
                historyOrdersAdapter.addData(orderResponse.getOrderList());
            }
            if (orderResponse.getNext() != null) {
                // Only the offset query parameter is taken; if the next URL has none,
                // getQueryParameter returns null and loading stops.
                Uri uri = Uri.parse(orderResponse.getNext());
                String nextOffset = uri.getQueryParameter("offset");
                offset = nextOffset;
            } else {
                // A null offset blocks further requests from the scroll listener.
                offset = null;
            }
            // Totals are refreshed after every page that has rows.
            setData();
        }
    }
}
