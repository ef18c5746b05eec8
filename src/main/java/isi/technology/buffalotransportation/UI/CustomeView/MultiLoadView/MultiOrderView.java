package isi.technology.buffalotransportation.UI.CustomeView.MultiLoadView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import isi.technology.buffalotransportation.Adapter.Interface.IMultiOrderAdapter;
import isi.technology.buffalotransportation.Adapter.MultiOrderAdapter;
import isi.technology.buffalotransportation.Model.MultiLoad.MultiLoad;
import isi.technology.buffalotransportation.Model.MultiLoad.MultiOrders;
import isi.technology.buffalotransportation.Model.Order.Order;
import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.Singleton.OrdersSingleton;
import isi.technology.buffalotransportation.Singleton.SharedPreferencesManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MultiOrderView extends BaseMultiOrderView {

    private MultiOrderAdapter multiOrderAdapter;
    private MultiLoad multi_load;
    private List<Order> accept_orders;

    public MultiOrderView(Context context, MultiLoad multi_load) {
        super(context);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        this.multi_load = multi_load;
        accept_orders = new ArrayList<>();

        if(SharedPreferencesManager.getInstance().getUserProfile() != null && SharedPreferencesManager.getInstance().getUserProfile().getProfile() != null){
            // only office drivers (type 0) have the view button
            if(SharedPreferencesManager.getInstance().getUserProfile().getProfile().getDriver_type() == 0) {
                RxView.clicks(btn_view).subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        MultiOrderView.this.multi_load.setOrders(multiOrderAdapter.getOrderList());
                        if (iMultiLoadView != null) {
                            iMultiLoadView.onMultiView(MultiOrderView.this.multi_load);
                        }
                    }
                });
            }
        }

        multiOrderAdapter = new MultiOrderAdapter(context, R.layout.event_order_item, new ArrayList<Order>(),new ArrayList<MultiOrders>());
        multiOrderAdapter.setOnMultiOrderAdapterListener(new IMultiOrderAdapter() {
            @Override
            public void onMultiOrderIsEmpty() {
                if(iMultiLoadView != null){
                    iMultiLoadView.onMultiViewClose();
                }
            }

            @Override
            public void onOrderAccept(Order order, int position) {
                accept_orders.add(order);
                isCheckedOrders();
            }

            @Override
            public void onOrderDecline(Order order, int position) {
                OrdersSingleton.getInstance().removeOrder(order);
                accept_orders.add(order);
                isCheckedOrders();
            }

            @Override
            public void onOrdersAccept(MultiOrders multiOrders, int position) {
                accept_orders.addAll(multiOrders.getOrderList());
                isCheckedOrders();
            }

            @Override
            public void onOrdersDecline(MultiOrders multiOrders, int position) {
                for (int index = 0; index < multiOrders.getOrderList().size() ; index++) {
                    OrdersSingleton.getInstance().removeOrder(multiOrders.getOrderList().get(index));
                }
                accept_orders.addAll(multiOrders.getOrderList());
                isCheckedOrders();
            }

            @Override
            public void onMultiOrderSelect(Order order, int position) {
                
            }
        });
        recycler_orders.setAdapter(multiOrderAdapter);
        multiOrderAdapter.setData(multi_load.getOrders(), groupOrdersForAddress(multi_load.getOrders()));
    }

    private List<MultiOrders> groupOrdersForAddress(List<Order> orderList){

        List<MultiOrders> multiOrdersList = new ArrayList<>();

        for (int rootIndex = 0; rootIndex < orderList.size() ; rootIndex++) {
            MultiOrders multiOrders = new MultiOrders();
            for (int targetIndex = 0; targetIndex < orderList.size(); targetIndex++) {
                if(orderList.get(rootIndex).getPick_up_address().toLowerCase().equals(orderList.get(targetIndex).getPick_up_address().toLowerCase())){
                    if(isCheckOrder(multiOrdersList,orderList.get(targetIndex)) == false){
                        multiOrders.getOrderList().add(orderList.get(targetIndex));
                    }
                }
            }
            if(!multiOrders.getOrderList().isEmpty()){
                multiOrdersList.add(multiOrders);
            }
        }


        return  multiOrdersList;

    }

    private boolean isCheckOrder(List<MultiOrders>multiOrdersList, Order target_order){
        if(multiOrdersList.isEmpty())
            return  false;

        for (int rootIndex = 0 ; rootIndex < multiOrdersList.size();rootIndex++){
            for (int targetIndex = 0 ; targetIndex < multiOrdersList.get(rootIndex).getOrderList().size();targetIndex++){
                if(multiOrdersList.get(rootIndex).getOrderList().get(targetIndex).getId() == target_order.getId())
                    return true;
            }
        }
        return  false;
    }

    public MultiOrderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void isCheckedOrders() {
        if (accept_orders.size() == multiOrderAdapter.getOrderList().size()) {
            multi_load.setOrders(accept_orders);
            if (iMultiLoadView != null) {
                iMultiLoadView.onMultiAccept(multi_load);
            }
        }
    }


    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        Log.w(TAG, "onFinishInflate");
    }

    @Override
    protected void finalize() throws Throwable {
        Log.w(TAG, "finalize");
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        multiOrderAdapter.onDetachedFromRecyclerView(recycler_orders);
        super.finalize();
    }


    /****
     *    Event Bus
     * * **/
    @Subscribe
    public void onEvent(final Order order) {
        Log.w(TAG, order.getWebSocketMessage());
        Observable.just(order).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Order>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Order order) {
                if (order.getWebSocketMessage().equals("unassign_order")) {

                    multiOrderAdapter.removeOrder(order);
                    if (multiOrderAdapter.getOrderList().isEmpty()) {
                        if (iMultiLoadView != null) {
                            iMultiLoadView.onMultiViewClose();
                        }
                    }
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
}
