/*
 * Shows a dialog that cannot be cancelled. It displays an order's client name and phone, plus the
 * rounded driver price when the user's profile allows pricing and the order is unpaid, and it
 * collects a free-text comment. The constructor inflates the layout and binds the views through
 * setUIContent before setData writes to them, then labels the single button "signature" or
 * "complete". A click passes a filter that needs an order and an internet connection, then goes to
 * the listener's onSignature or onComplete with the comment. The listener must be set with
 * setOnAccountingDialogListener before the first click that passes the filter.
 */
package isi.technology.buffalotransportation.UI.Dialogs;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import isi.technology.buffalotransportation.ISIHelper;
import isi.technology.buffalotransportation.Model.Order.Order;
import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.Singleton.SharedPreferencesManager;
import isi.technology.buffalotransportation.UI.Dialogs.Interface.IAccountingDialog;

public class AccountingDialog extends BaseDialog {

    private View mView;
    private TextView tv_order_info;
    private EditText edt_comment;
    private Button btn_complete_or_signature;
    private Order order;
    private IAccountingDialog iAccountingDialog;

    public AccountingDialog(@NonNull Context context, Order order) {
        super(context);

        WindowManager.LayoutParams wmlp = getWindow().getAttributes();
        wmlp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        getWindow().setAttributes(wmlp);
        setTitle(null);
        // With no cancel and no dismiss in the click handler, the dialog stays open until the
        // listener or other code dismisses it.
        setCancelable(false);
        setOnCancelListener(null);

        mView = View.inflate(context, R.layout.dialog_accounting, null);
        // Must run before setData, which writes into tv_order_info.
        setUIContent(mView);

        if (order != null) {
            this.order = order;
            setData(order);
            // The label depends only on isSignature_need, while the click handler also checks the
            // delivery-side flags, so the button can read "signature" and still call onComplete.
            if(order.isSignature_need()){
                btn_complete_or_signature.setText(context.getResources().getText(R.string.signature));
            } else {
                btn_complete_or_signature.setText(context.getResources().getText(R.string.complete));
            }
        }


        /**
         *btn complete
         */
        RxView.clicks(btn_complete_or_signature)
                .filter(new Predicate<Object>() {
                    @Override
                    public boolean test(Object o) throws Exception {
                        return order != null && ISIHelper.checkInternet(getContext());
                    }
                })
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Asks for a signature only when all three flags agree. For example,
                        // signature needed and collected at DO but already present on the client
                        // sends onComplete.
                        if(order.isSignature_need() && order.isCollect_signature_at_do() &&
                                !order.isHas_client_signature_do()){
                            iAccountingDialog.onSignature(order, edt_comment.getText().toString());
                        } else {
                            iAccountingDialog.onComplete(order, edt_comment.getText().toString());
                        }
                    }
                });

        setContentView(mView);
        // Width fills the screen and height follows the content. It is applied after
        // setContentView so the content view is already attached.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

    }

    @Override
    public void setUIContent(View view) {
        tv_order_info = view.findViewById(R.id.tv_order_info);
        edt_comment = view.findViewById(R.id.edt_comment);
        btn_complete_or_signature = view.findViewById(R.id.btn_complete_or_signature);
        // Keeps the keyboard closed when the dialog opens, even though the comment field exists.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }


    /**
     *
     * Set order info to text view
     */
    private void setData(Order order) {
        // Builds one line "client <first> <last>  phone <phone1>" and may add a second line
        // holding the price.
        StringBuilder text = new StringBuilder();

        text.append(getContext().getResources().getText(R.string.client));
        text.append(" ");
        text.append(order.getClient_detail().getFirstName());
        text.append(" ");
        text.append(order.getClient_detail().getLastName());
        text.append("  ");
        text.append(getContext().getResources().getText(R.string.phone));
        text.append(" ");
        text.append(order.getClient_detail().getPhone1());
        // Needs a loaded user profile. With pricing shown and the order unpaid, a second line
        // "price <DoubleRound(driver price)> $" is added. A paid order never shows the price.
        if (SharedPreferencesManager.getInstance().getUserProfile().getProfile().isShow_orders_pricing() &&
                !(order.isIs_payed())){
            text.append("\n");
            text.append(getContext().getResources().getText(R.string.price));
            text.append(" ");
            text.append(String.valueOf(ISIHelper.DoubleRound(order.getDriver_price())));
            text.append(" $");
        }

        tv_order_info.setText(text);
    }

    public Order getOrder() {
        return order;
    }

    /**
     * Changes only what getOrder returns. The displayed text and the click behaviour keep the
     * order given to the constructor.
     */
    public void setOrder(Order order) {
        this.order = order;
    }

    public void setOnAccountingDialogListener(IAccountingDialog iAccountingDialog) {
        this.iAccountingDialog = iAccountingDialog;
    }
}
