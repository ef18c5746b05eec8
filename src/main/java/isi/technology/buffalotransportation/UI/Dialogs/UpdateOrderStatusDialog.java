/*
 * Builds one line of text about an order's change off the main thread and shows it in a
 * non-cancelable, full-width dialog. The constructor binds the views, starts the text pipeline,
 * wires the single button and only then sets the content, so the text may arrive after the dialog
 * is already showing. The listener is read when the button is tapped, so setOnDialogListener can
 * be called after construction.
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
import isi.technology.buffalotransportation.UI.Activity.MainActivity;
import isi.technology.buffalotransportation.UI.Dialogs.Interface.IUpdateOrderStatusDialog;

/**
 * Tells the driver that dispatch changed one of their orders: canceled for a "cancel_order"
 * message, unassigned for "unassign_order", otherwise the order's new status value. The button
 * tells the listener, if one is set, and closes.
 */
public class UpdateOrderStatusDialog extends BaseDialog {
    private View mView;
    private TextView tv_order_info;
    private Button btn_got_it;
    /**
     * Optional; without it the button only closes the dialog.
     */
    private IUpdateOrderStatusDialog iUpdateOrderStatusDialog;

    /**
     * activity is final because the mapping function reads resources from it on the worker thread.
     */
    public UpdateOrderStatusDialog(final MainActivity activity, final Order order) {
        super(activity);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        getWindow().setAttributes(layoutParams);
        setTitle(null);
        setCancelable(false);
        setOnCancelListener(null);
        mView = View.inflate(activity, R.layout.dialog_update_order_status, null);
        // tv_order_info is bound before the pipeline below starts, because its onNext writes to
        // that view.
        setUIContent(mView);

        // The text is built on a new thread and shown on the main thread; an order without client
        // detail goes to onError and leaves the text empty.
        Observable.just(order)
                .observeOn(Schedulers.newThread())
                .map(new Function<Order, String>() {
                    @Override
                    public String apply(Order order) throws Exception {
                        String client = order.getClient_detail().getFirstName() + " " + order.getClient_detail().getLastName();
                        // The literal comes first, so a null message falls through to the status
                        // branch instead of throwing. Example: cancel_order on order 42 fills
                        // update_order_status_canceled with 42 and the client's first and last
                        // name.
                        if ("cancel_order".equals(order.getWebSocketMessage())) {
                            return activity.getResources().getString(R.string.update_order_status_canceled, order.getId(), client);
                        }
                        if ("unassign_order".equals(order.getWebSocketMessage())) {
                            return activity.getResources().getString(R.string.update_order_status_unassigned, order.getId(), client);
                        }
                        // Any other message, null included, adds status_value as the third format
                        // argument.
                        return activity.getResources().getString(R.string.update_order_status_other, order.getId(), client, order.getStatus_value());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String value) {
                        tv_order_info.setText(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged. The dialog still shows, with no text, and its
                        // button still works.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

        RxView.clicks(btn_got_it)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Unlike the other dialogs, this one tells the listener before dismiss
                        // runs.
                        if (iUpdateOrderStatusDialog != null) {
                            iUpdateOrderStatusDialog.onConfirm();
                        }
                        dismiss();
                    }
                });
        setContentView(mView);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void setUIContent(View view) {
        tv_order_info = view.findViewById(R.id.tv_order_info);
        btn_got_it = view.findViewById(R.id.btn_got_it);
    }

    /**
     * Can be set at any time before the tap, since the click handler reads the field when it runs.
     */
    public void setOnDialogListener(IUpdateOrderStatusDialog iUpdateOrderStatusDialog) {
        this.iUpdateOrderStatusDialog = iUpdateOrderStatusDialog;
    }
}
