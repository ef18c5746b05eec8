package isi.technology.buffalotransportation.UI.CustomeView.RunLegView;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import isi.technology.buffalotransportation.Adapter.RunLegAdapter;
import isi.technology.buffalotransportation.Model.Order.Order;
import isi.technology.buffalotransportation.Model.Order.RunLeg;
import isi.technology.buffalotransportation.Model.Order.RunLegRequest;
import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.Singleton.SharedPreferencesManager;
import isi.technology.buffalotransportation.UI.CustomeView.RunLegView.Interface.IRunLegView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RunLegView extends LinearLayout {

    private RunLegAdapter runLegAdapter;

    protected View view;
    private final String TAG = "ISI_RunLegView";

    //ui content
    private LinearLayoutManager mLayoutManager;
    private RecyclerView recycler_orders;

    private LinearLayout btn_independent_content;
    private Button btn_view;

    //Independent Legs Button Content
    private Button btn_decline;
    private Button btn_accept;

    private IRunLegView iRunLegView;

    public void setOnRunLegViewListener(IRunLegView iRunLegView) {
        this.iRunLegView = iRunLegView;
    }

    public RunLegView(Context context, final RunLeg runLeg) {
        super(context);
        view = View.inflate(context, R.layout.event_run_leg_view_item, null);
        setUIContent(view);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        RxView.clicks(btn_view).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (iRunLegView != null) {
                    RunLegRequest runLegRequest = new RunLegRequest();
                    runLegRequest.setRun_leg(runLeg.getId());
                    runLegRequest.setConfirm(true);
                    iRunLegView.onRunLegView(runLegRequest);
                }
            }
        });

        RxView.clicks(btn_decline).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (iRunLegView != null) {
                    RunLegRequest runLegRequest = new RunLegRequest();
                    runLegRequest.setRun_leg(runLeg.getId());
                    runLegRequest.setConfirm(false);
                    iRunLegView.onRunLegAccept(runLegRequest);
                }
            }
        });

        RxView.clicks(btn_accept).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (iRunLegView != null) {
                    RunLegRequest runLegRequest = new RunLegRequest();
                    runLegRequest.setRun_leg(runLeg.getId());
                    runLegRequest.setConfirm(true);
                    iRunLegView.onRunLegAccept(runLegRequest);
                }
            }
        });

        runLegAdapter = new RunLegAdapter(getContext(), R.layout.event_order_item, new ArrayList<Order>());
        recycler_orders.setAdapter(runLegAdapter);
        runLegAdapter.setData(runLeg.getOrders());
    }

    public View getView() {
        return view;
    }

    private void setUIContent(View view) {
        btn_view = (Button) view.findViewById(R.id.btn_view);
        mLayoutManager = new LinearLayoutManager(getContext());
        recycler_orders = (RecyclerView) view.findViewById(R.id.recycler_orders);
        recycler_orders.setHasFixedSize(true);
        recycler_orders.setLayoutManager(mLayoutManager);

        //Independent (driver type 1)
        btn_independent_content = (LinearLayout) view.findViewById(R.id.btn_independent_content);
        if (SharedPreferencesManager.getInstance().getUserProfile() != null && SharedPreferencesManager.getInstance().getUserProfile().getProfile() != null
                && SharedPreferencesManager.getInstance().getUserProfile().getProfile().getDriver_type() == 1) {
            btn_independent_content.setVisibility(VISIBLE);
            btn_view.setVisibility(GONE);
        } else {
            btn_independent_content.setVisibility(GONE);
            btn_view.setVisibility(VISIBLE);
        }

        btn_decline = (Button) view.findViewById(R.id.btn_decline);
        btn_accept = (Button) view.findViewById(R.id.btn_accept);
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
        runLegAdapter.onDetachedFromRecyclerView(recycler_orders);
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

                    runLegAdapter.removeOrder(order);
                    if (runLegAdapter.getOrderList().isEmpty()) {
                        if (iRunLegView != null) {
                            iRunLegView.onRunLegViewClose();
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
