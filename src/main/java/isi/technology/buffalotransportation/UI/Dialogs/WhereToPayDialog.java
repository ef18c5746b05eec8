/*
 * Presents the order's pick-up and drop-off addresses with one button for each. The constructor
 * binds the views, fills the addresses at once and the client line asynchronously, then wires both
 * buttons. The Order passed in is kept and handed back to whichever IWhereToPayDialog callback
 * matches the button. The listener is read at click time, so setOnWhereToPayDialogListener may be
 * called after construction but must come before the click; with no listener the dialog just
 * closes.
 */
package isi.technology.buffalotransportation.UI.Dialogs;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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

import isi.technology.buffalotransportation.Model.Order.Order;
import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.UI.Activity.BaseActivity;
import isi.technology.buffalotransportation.UI.Dialogs.Interface.IWhereToPayDialog;

/**
 * Asks whether the client of an unpaid order pays at the pick-up or at the drop-off address.
 * Either button tells the listener, if one is set, and then closes; back does not close it.
 */
public class WhereToPayDialog extends BaseDialog {
    private View mView;
    private TextView tv_order_info, tv_pu_address, tv_do_address;
    private Button btn_pay_pu, btn_pay_do;
    private IWhereToPayDialog iWhereToPayDialog;
    /**
     * The order given to the constructor; getOrder returns it and both button callbacks pass it to
     * the listener.
     */
    private Order order;

    public WhereToPayDialog(BaseActivity activity, final Order order) {
        super(activity);
        this.order = order;
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        getWindow().setAttributes(layoutParams);
        setTitle(null);
        // Back and touches outside do not close it, so the driver has to choose one of the two
        // buttons.
        setCancelable(false);
        setOnCancelListener(null);
        mView = View.inflate(activity, R.layout.dialog_where_to_pay, null);
        // Binds the fields that are read right after; without it the address and info TextViews
        // would be null.
        setUIContent(mView);

        tv_pu_address.setText(order.getPick_up_address());
        tv_do_address.setText(order.getDrop_off_address());

        // The client name and amount are built on a new thread and shown on the main thread; an
        // order without client detail goes to onError and leaves the line empty.
        Observable.just(order)
                .observeOn(Schedulers.newThread())
                .map(new Function<Order, String>() {
                    @Override
                    public String apply(Order order) throws Exception {
                        // Yields "<first name> <last name>: $<price>", with the client's two names
                        // joined by a space.
                        return order.getClient_detail().getFirstName() + " " + order.getClient_detail().getLastName()
                                + ": $" + order.getPrice();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String value) {
                        // Runs on the main thread because of the second observeOn, so touching the
                        // TextView here is allowed.
                        tv_order_info.setText(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the stack trace is logged; the driver sees no message.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

        RxView.clicks(btn_pay_pu)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Closed first, so a listener that opens the next dialog is not blocked by
                        // this one still showing.
                        dismiss();
                        if (iWhereToPayDialog != null) {
                            iWhereToPayDialog.onPayToPUAddress(WhereToPayDialog.this.order);
                        }
                    }
                });

        // Same sequence as the pick-up button, but it reports onPayToDOAddress instead.
        RxView.clicks(btn_pay_do)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        dismiss();
                        if (iWhereToPayDialog != null) {
                            iWhereToPayDialog.onPayToDOAddress(WhereToPayDialog.this.order);
                        }
                    }
                });
        setContentView(mView);
        // Applied after setContentView: the window takes the full screen width, and its height
        // wraps to the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void setUIContent(View view) {
        tv_order_info = view.findViewById(R.id.tv_order_info);
        tv_pu_address = view.findViewById(R.id.tv_pu_address);
        tv_do_address = view.findViewById(R.id.tv_do_address);
        btn_pay_pu = view.findViewById(R.id.btn_pay_pu);
        btn_pay_do = view.findViewById(R.id.btn_pay_do);
    }

    /**
     * Lets the caller tell which order the dialog was opened for.
     */
    public Order getOrder() {
        return order;
    }

    /**
     * Replaces any earlier listener; passing null turns both buttons into plain close buttons.
     */
    public void setOnWhereToPayDialogListener(IWhereToPayDialog iWhereToPayDialog) {
        this.iWhereToPayDialog = iWhereToPayDialog;
    }
}
