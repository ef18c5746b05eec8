/*
 * Notice dialog telling the driver that an order was re-dispatched, naming the order's client; it
 * closes from its button or by cancelling.
 */
package isi.technology.buffalotransportation.UI.Dialogs;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import isi.technology.buffalotransportation.ISIHelper;
import isi.technology.buffalotransportation.Model.Order.Order;
import isi.technology.buffalotransportation.R;

public class RedispatchOrderDialog extends BaseDialog {
    private View mView;
    private TextView tv_order_info;
    private Button btn_got_it;

    public RedispatchOrderDialog(Context context, final Order order){
        super(context);

        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        this.getWindow().setAttributes(layoutParams);
        this.setTitle(null);
        this.setCancelable(true);
        this.setOnCancelListener(null);
        mView = View.inflate(context, R.layout.dialog_redispatch,null);
        setUIContent(mView);
        Observable<Order> observable = Observable.just(order);
        // The name is built on a new thread, and the text is set on the main thread after the
        // second observeOn.
        observable.observeOn(Schedulers.newThread()).map(new Function<Order, String>() {
            @Override
            public String apply(Order order) throws Exception {
                // If the client detail is null, the NullPointerException thrown here is routed to
                // onError and the text keeps its layout default.
                return order.getClient_detail().getFirstName() + " " + order.getClient_detail().getLastName();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String clientName) {
                tv_order_info.setText("Order ");
                // A client with first name A and last name B yields "Order A B was Re-dispatch!",
                // with the name shown bold and underlined.
                tv_order_info.append(ISIHelper.getHtmlText("<b><u>"+clientName+"</u></b>"));
                tv_order_info.append(" was Re-dispatch!");
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() {

            }
        });
        RxView.clicks(btn_got_it).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                dismiss();
            }
        });
        this.setContentView(mView);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void setUIContent(View view) {
        btn_got_it = (Button) view.findViewById(R.id.btn_got_it);
        tv_order_info = (TextView) view.findViewById(R.id.tv_order_info);
    }
}
