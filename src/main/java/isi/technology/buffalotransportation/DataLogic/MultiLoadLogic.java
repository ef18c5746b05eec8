/*
 * Handles multiloads: fetching them, accepting one, and updating the status of an order that
 * belongs to a multiload, while keeping OrdersSingleton in step with the server's responses.
 * Requests go out through an ApiRequest on which this object registers itself for both multiload
 * and status-update callbacks. Response handlers use RxJava to do list work on a computation
 * thread and switch to the main thread before calling listeners. Two optional listeners are used:
 * IMultiLoadLogic for progress and for fetch and accept results, and IUpdateMultiOrderLogic for
 * per-order status outcomes. EventBus string events tell other components about next-point and
 * process changes.
 */
package isi.technology.buffalotransportation.DataLogic;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import isi.technology.buffalotransportation.API.ApiRequest;
import isi.technology.buffalotransportation.API.Interface.IMultiLoad;
import isi.technology.buffalotransportation.API.Interface.IMultiUpdateOrderStatus;
import isi.technology.buffalotransportation.DataLogic.Interface.IMultiLoadLogic;
import isi.technology.buffalotransportation.DataLogic.Interface.IUpdateMultiOrderLogic;
import isi.technology.buffalotransportation.Model.EventOrder;
import isi.technology.buffalotransportation.Model.MultiLoad.MultiLoad;
import isi.technology.buffalotransportation.Model.MultiLoad.MultiLoadRequest;
import isi.technology.buffalotransportation.Model.Order.Order;
import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.Singleton.OrdersSingleton;
import isi.technology.buffalotransportation.Singleton.SharedPreferencesManager;
import isi.technology.buffalotransportation.Utils.ISIUtils;
import isi.technology.buffalotransportation.Utils.OrderUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MultiLoadLogic implements IMultiLoad, IMultiUpdateOrderStatus {


    private IMultiLoadLogic iMultiLoadLogic;
    private ApiRequest apiRequest;
    private IUpdateMultiOrderLogic iUpdateMultiOrderLogic;
    /**
     * Needed for string resources and the toast in the status-update handler.
     */
    private Context context;

    public MultiLoadLogic(Context context) {
        this.context = context;
        apiRequest = new ApiRequest(context);
        apiRequest.setOnMultiLoadListener(this);
        apiRequest.setOnMultiUpdateOrderStatusListener(this);
    }

    public void getMultiLoad() {
        apiRequest.setRequestGetMultiLoad(SharedPreferencesManager.getInstance().getToken());
    }

    /**
     * Progress is shown before the id list is built; the request is sent from the subscriber once
     * OrderUtils emits the ids of the multiload's orders.
     */
    public void acceptMultiLoad(MultiLoad multiLoad) {
        if (iMultiLoadLogic != null)
            iMultiLoadLogic.onMultiLoadShowProgress();
        OrderUtils.getOrderListId(multiLoad.getOrders()).subscribe(new Consumer<List<Integer>>() {
            @Override
            public void accept(List<Integer> orderIds) throws Exception {
                MultiLoadRequest multiLoadRequest = new MultiLoadRequest();
                multiLoadRequest.setMultiload(multiLoad.getId());
                multiLoadRequest.setOrders(orderIds);
                apiRequest.setRequestAcceptMultiLoad(SharedPreferencesManager.getInstance().getToken(), multiLoadRequest);
            }
        });
    }

    public void updateMultiLoadOrder(Order order) {
        // The order must carry its multiload, because that id goes into the request along with the
        // order id.
        apiRequest.setMultiUpdateOrderStatus(SharedPreferencesManager.getInstance().getToken(), MultiLoadRequest.newBuilder().setOrder(order.getId()).setMultiLoad(order.getMultiload().getId()).build());
    }

    @Override
    public void onPrepareRequest() {
        if (iMultiLoadLogic != null)
            iMultiLoadLogic.onMultiLoadShowProgress();
    }

    @Override
    public void responseMultiLoadSuccess(MultiLoad multiLoad) {

        // Replaces every order of the accepted multiload in OrdersSingleton by removing and then
        // re-adding it, so the stored copies match the server's version; this runs on a
        // computation thread.
        Observable.just(multiLoad).observeOn(Schedulers.computation()).map(new Function<MultiLoad, Boolean>() {
            @Override
            public Boolean apply(MultiLoad multiLoad) throws Exception {
                for (int i = 0; i < multiLoad.getOrders().size(); i++) {
                    OrdersSingleton.getInstance().removeOrder(multiLoad.getOrders().get(i));
                    OrdersSingleton.getInstance().addOrder(multiLoad.getOrders().get(i));
                }
                return true;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean aBoolean) {

            }

            // Errors are printed and then passed to onComplete, so the listener still gets the
            // accept and hide-progress callbacks after a failure.
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                onComplete();
            }

            @Override
            public void onComplete() {
                if (iMultiLoadLogic != null) {
                    iMultiLoadLogic.onAcceptMultiLoad();
                    iMultiLoadLogic.onMultiLoadHideProgress();
                }
            }
        });
    }

    @Override
    public void responseMultiLoadSuccess(List<MultiLoad> multiLoads) {
        // An empty list hides progress at once, since there is nothing to show.
        if (multiLoads.isEmpty() && iMultiLoadLogic != null) {
            iMultiLoadLogic.onMultiLoadHideProgress();
        }

        Observable.just(multiLoads).observeOn(Schedulers.computation()).map(new Function<List<MultiLoad>, EventOrder>() {
            @Override
            public EventOrder apply(List<MultiLoad> multiLoads) throws Exception {

                // Only the first multiload that has any orders becomes an event, with event code
                // 10; later multiloads are ignored.
                for (int i = 0; i < multiLoads.size(); i++) {
                    if (!multiLoads.get(i).getOrders().isEmpty()) {
                        EventOrder eventOrder = new EventOrder();
                        eventOrder.setEvent(10);
                        eventOrder.setMultiLoad(multiLoads.get(i));
                        return eventOrder;
                    }
                }

                return null;
            }
        }).filter(new Predicate<EventOrder>() {
            @Override
            public boolean test(EventOrder eventOrders) throws Exception {
                return eventOrders != null;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<EventOrder>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            // A found multiload goes to the listener and progress is hidden; onComplete then hides
            // it a second time.
            @Override
            public void onNext(EventOrder eventOrders) {
                if (iMultiLoadLogic != null) {
                    iMultiLoadLogic.onGetMultiLoads(eventOrders);
                    iMultiLoadLogic.onMultiLoadHideProgress();
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                onComplete();
            }

            @Override
            public void onComplete() {
                if (iMultiLoadLogic != null) {
                    iMultiLoadLogic.onMultiLoadHideProgress();
                }
            }
        });


    }

    @Override
    public void responseFail(int code, String message) {
        // Reports the failure code and message, then hides progress.
        if (iMultiLoadLogic != null) {
            iMultiLoadLogic.onMultiLoadFail(code, message);
            iMultiLoadLogic.onMultiLoadHideProgress();
        }
    }

    public void setOnMultiLoadLogicListener(IMultiLoadLogic iMultiLoadLogicListener) {
        this.iMultiLoadLogic = iMultiLoadLogicListener;
    }

    public void setOnMultiUpdateOrderLogicListener(IUpdateMultiOrderLogic iMultiUpdateOrderLogic) {
        this.iUpdateMultiOrderLogic = iMultiUpdateOrderLogic;
    }

    @Override
    public void responseMultiUpdateOrderStatusSuccess(Order order) {

        // Posts "delete_next_point" before any listener callback, then announces the start of
        // processing.
        Log.w("ISI_Order_Status_Update", order.getId() + " " + order.getStatus());
        EventBus.getDefault().post("delete_next_point");

        if (iUpdateMultiOrderLogic != null) {
            iUpdateMultiOrderLogic.onMultiOrderUpdateStart(order);
        }

        // Default toast text, replaced below depending on the order's flags.
        String message = context.getResources().getString(R.string.request_success);

        // The order is removed from the store first. It is added back only when its status is 3
        // and its fake status is non-null and not 0; otherwise it stays removed.
        OrdersSingleton.getInstance().removeOrder(order);

        // The branches below do not exclude each other, so several may run for one order, and the
        // last one that sets message wins. Example: fake status 5 with call_out true, no_show true
        // and keep_waiting false calls both the call-out and the no-show callbacks, and message
        // ends as request_success, not call_out_request.
        if (order.getStatus() == 3 && order.getFake_status() != null) {

            if (order.getFake_status() == 5 && order.isCall_out()) {
                if (iUpdateMultiOrderLogic != null) {
                    iUpdateMultiOrderLogic.onMultiOrderASSIGNEDFakeIN_ROUTEandCallOut(order);
                }
                order.setDialogShowPickUp(true);
                message = context.getResources().getString(R.string.call_out_request);
            }

            if (order.getFake_status() == 5 && !order.isCall_out()) {
                if (iUpdateMultiOrderLogic != null) {
                    iUpdateMultiOrderLogic.onMultiOrderASSIGNEDFakeIN_ROUTEandNoCallOut(order);
                }
            }

            if (order.getFake_status() == 5 && order.isNo_show() && !order.isKeep_waiting()) {
                if (iUpdateMultiOrderLogic != null) {
                    iUpdateMultiOrderLogic.onMultiOrderASSIGNEDFakeIN_ROUTEandNoShowAndNoKeepWaiting(order);
                }
                order.setDialogShowPickUp(true);
                message = context.getResources().getString(R.string.request_success);
            }

            // Fake status 6 only marks the pick-up dialog and keeps the default message.
            if (order.getFake_status() == 6) {
                if (iUpdateMultiOrderLogic != null) {
                    iUpdateMultiOrderLogic.onMultiOrderASSIGNEDFakeLOADED(order);
                }
                order.setDialogShowPickUp(true);
            }

            if (order.getFake_status() != 0) {
                OrdersSingleton.getInstance().addOrder(order);
            }

        }

        if (iUpdateMultiOrderLogic != null) {
            iUpdateMultiOrderLogic.onMultiOrderUpdateCompleteSuccess(order);
        }

        if (iMultiLoadLogic != null) {
            iMultiLoadLogic.onMultiLoadHideProgress();
        }

        // The attendant text replaces whatever message the branches chose.
        if (order.isNeed_attendant()) {
            message = "Order #" + order.getId() + " requires attendant. Attendant needed to load client!";
        }

        // Posted after every listener callback and after the store is updated; the toast follows
        // with the final message shown for the long duration.
        EventBus.getDefault().post("update_processes");

        ISIUtils.showToast(context, message, Toast.LENGTH_LONG);
    }
}
