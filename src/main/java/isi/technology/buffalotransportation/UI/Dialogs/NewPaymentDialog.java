/*
 * Builds a payment form around one order and keeps a PaymentRequest in step with it while the
 * driver picks a method and ticks trips. The constructor binds the views, seeds the trip list with
 * the order, wires the radio group and buttons, then asks OrdersLogic for the client's unpaid
 * trips, which onGetUnPaidOrders later swaps in. The trips list, paymentRequest and
 * paymentTripAdapter are shared by setTotal, pay and the callbacks, so the adapter must exist
 * before the radio group subscription fires. pay validates the form and sends through ApiRequest,
 * either at once or after payByCard; the IPayment callbacks then close the loop.
 */
package isi.technology.buffalotransportation.UI.Dialogs;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxRadioGroup;

import io.reactivex.functions.Consumer;

import isi.technology.buffalotransportation.API.ApiRequest;
import isi.technology.buffalotransportation.API.Interface.IPayment;
import isi.technology.buffalotransportation.Adapter.Interface.IPaymentTripAdapter;
import isi.technology.buffalotransportation.Adapter.PaymentTripAdapter;
import isi.technology.buffalotransportation.DataLogic.Interface.IOrdersLogic;
import isi.technology.buffalotransportation.DataLogic.OrdersLogic;
import isi.technology.buffalotransportation.ISIConstants.PaymentMethod;
import isi.technology.buffalotransportation.ISIHelper;
import isi.technology.buffalotransportation.Model.Order.Order;
import isi.technology.buffalotransportation.Model.Order.OrderResponse;
import isi.technology.buffalotransportation.Model.Payment.PaymentRequest;
import isi.technology.buffalotransportation.Model.Payment.PaymentResponse;
import isi.technology.buffalotransportation.Model.Payment.PrivatePayResponse;
import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.Singleton.OrdersSingleton;
import isi.technology.buffalotransportation.Singleton.SharedPreferencesManager;
import isi.technology.buffalotransportation.UI.Activity.BaseActivity;
import isi.technology.buffalotransportation.UI.CustomeView.VoucherNumberView;
import isi.technology.buffalotransportation.UI.Dialogs.Interface.IPaymentDialog;
import isi.technology.buffalotransportation.Utils.ISIUtils;

import java.util.ArrayList;
import java.util.List;

import cardprocessor.CardProcessor;

import org.greenrobot.eventbus.EventBus;

/**
 * Takes the client's payment for an order and for any other unpaid trips of the same client that
 * the driver ticks: the methods are the order's payment_methods (ISIConstants.PaymentMethod; a
 * card through the card processor, with the keys stored at login, a check or voucher with its
 * number), the trips come from orders/driver_unpaid/ and the payment goes to
 * payments/mobile_pay/. Back hands the order back for the where-to-pay step; close only hides the
 * dialog, which the activity can show again while the order is unpaid.
 */
public class NewPaymentDialog extends BaseDialog implements IOrdersLogic, IPayment {

    /**
     * Root of the inflated layout. It is set as content only at the end of the constructor, after
     * every view in it has been bound.
     */
    private View mView;
    private TextView tv_client_name, tv_total;
    private RadioGroup rg_payment_methods;
    private RecyclerView recycler_trips;
    private LinearLayout voucher_content, card_content;
    private TextInputLayout til_check_number;
    private EditText edt_check_number, edt_card_number, edt_card_expiration, edt_card_cvv, edt_email;
    private ProgressBar pg_bar;
    private Button btn_back, btn_close, btn_pay;

    /**
     * The order the dialog was opened for. It stays in trips whatever the server returns, and Back
     * hands it to the listener.
     */
    private Order order;
    /**
     * Optional listener. Every exit path checks it for null, so the dialog works without one, but
     * then nobody hears that it closed.
     */
    private IPaymentDialog iPaymentDialog;
    private OrdersLogic ordersLogic;
    private ApiRequest apiRequest;
    /**
     * Built up over the dialog's life: its order ids follow the ticked trips and its method
     * follows the radio group, while pay fills the method-specific fields just before sending.
     */
    private PaymentRequest paymentRequest;
    private PaymentTripAdapter paymentTripAdapter;
    private VoucherNumberView voucherNumberView;
    /**
     * Starts as the same list object the adapter is given. onGetUnPaidOrders replaces the
     * reference and passes the new list to the adapter through setData.
     */
    private List<Order> trips;

    public NewPaymentDialog(BaseActivity activity, final Order order) {
        super(activity);
        this.order = order;
        // Centers the window now; the full width is applied only after setContentView at the end.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        getWindow().setAttributes(layoutParams);
        setTitle(null);
        // Only the back and close buttons leave the dialog, so the listener always hears of it.
        setCancelable(false);
        setOnCancelListener(null);
        // Views are bound before anything below touches them, since every later step reads these
        // fields.
        mView = View.inflate(activity, R.layout.dialog_new_payment, null);
        setUIContent(mView);

        try {
            // A missing client detail leaves the name blank instead of failing the constructor.
            tv_client_name.setText(order.getClient_detail().getFirstName() + " " + order.getClient_detail().getLastName());
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // The trip list starts with this order alone, ticked; the unpaid trips of the client
        // replace it once they arrive.
        paymentRequest = new PaymentRequest();
        trips = new ArrayList<>();
        // Selected before it goes in the list, so setTotal counts it from its first run.
        order.setSelected(true);
        trips.add(order);
        paymentRequest.updateOrders(order);
        // The adapter is created before the radio group subscription below, whose first emission
        // calls setPaymentMethod and, through it, paymentTripAdapter.setPayment_type and setTotal.
        paymentTripAdapter = new PaymentTripAdapter(activity, R.layout.payment_trip_item, trips, this);
        paymentTripAdapter.setOnPaymentTripAdapterListener(new IPaymentTripAdapter() {
            @Override
            public void onSelectTrip(Order trip) {
                // The adapter has already flipped the trip's selected flag.
                paymentRequest.updateOrders(trip);
                setTotal();
            }
        });
        recycler_trips.setAdapter(paymentTripAdapter);

        // The voucher number entry is its own view placed in voucher_content, which
        // setPaymentMethod shows only for vouchers.
        voucherNumberView = new VoucherNumberView(activity);
        voucher_content.addView(voucherNumberView.getView());

        // One radio button per payment method of the order, its id being the method's code.
        for (Integer method : order.getPayment_methods()) {
            String label = getPaymentMethodName(method);
            if (label != null) {
                RadioButton radioButton = new RadioButton(activity);
                // Using the code as the view id lets the checked id from the radio group go to
                // setPaymentMethod unchanged.
                radioButton.setId(method);
                radioButton.setText(label);
                rg_payment_methods.addView(radioButton);
            }
        }

        // Emits the current choice first (-1 while none is checked), then every change.
        RxRadioGroup.checkedChanges(rg_payment_methods)
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer method) throws Exception {
                        // The first call comes from the subscription itself, before any button is
                        // checked, so the adapter and tv_total must already exist. With no buttons
                        // the method stays -1 and pay answers with payment_no_method.
                        setPaymentMethod(method);
                    }
                });
        if (rg_payment_methods.getChildCount() > 0) {
            // Checking the first offered method fires the subscription again with its code, so the
            // order of payment_methods decides the default.
            rg_payment_methods.check(rg_payment_methods.getChildAt(0).getId());
        }

        RxView.clicks(btn_pay)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        pay();
                    }
                });

        // Back dismisses first and then passes the order to the listener, so anything the listener
        // opens is not shown under this dialog.
        RxView.clicks(btn_back)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        dismiss();
                        if (iPaymentDialog != null) {
                            iPaymentDialog.onBackStep(NewPaymentDialog.this.order);
                        }
                    }
                });

        // Close sends no request and calls onHideDialog, the same call that follows a successful
        // payment, so the listener cannot tell the two apart from the call alone.
        RxView.clicks(btn_close)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        dismiss();
                        if (iPaymentDialog != null) {
                            iPaymentDialog.onHideDialog();
                        }
                    }
                });

        // Both listeners are set before the unpaid request goes out, so an answer that arrives
        // early still reaches this dialog.
        apiRequest = new ApiRequest(activity);
        apiRequest.setOnPaymentOrderListener(this);

        ordersLogic = new OrdersLogic(activity);
        ordersLogic.setOnOrderLogicListener(this);
        // The request uses this order's id; the list it returns is handled in onGetUnPaidOrders.
        ordersLogic.requestUnPaidOrders(order.getId());

        setContentView(mView);
        // Full width, with the height wrapping the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void setUIContent(View view) {
        tv_client_name = view.findViewById(R.id.tv_client_name);
        tv_total = view.findViewById(R.id.tv_total);
        rg_payment_methods = view.findViewById(R.id.rg_payment_methods);
        recycler_trips = view.findViewById(R.id.recycler_trips);
        // The recycler needs a layout manager before the constructor calls setAdapter, or it lays
        // out nothing.
        recycler_trips.setLayoutManager(new LinearLayoutManager(getContext()));
        voucher_content = view.findViewById(R.id.voucher_content);
        til_check_number = view.findViewById(R.id.til_check_number);
        edt_check_number = view.findViewById(R.id.edt_check_number);
        card_content = view.findViewById(R.id.card_content);
        edt_card_number = view.findViewById(R.id.edt_card_number);
        edt_card_expiration = view.findViewById(R.id.edt_card_expiration);
        edt_card_cvv = view.findViewById(R.id.edt_card_cvv);
        edt_email = view.findViewById(R.id.edt_email);
        pg_bar = view.findViewById(R.id.pg_bar);
        btn_back = view.findViewById(R.id.btn_back);
        btn_close = view.findViewById(R.id.btn_close);
        btn_pay = view.findViewById(R.id.btn_pay);
        // Keeps the keyboard hidden when the dialog opens, even though the form has text fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    public Order getOrder() {
        return order;
    }

    public void setOnPaymentDialogListener(IPaymentDialog iPaymentDialog) {
        this.iPaymentDialog = iPaymentDialog;
    }

    /**
     * Methods this dialog can take; a card only with the card processor's keys, any other code
     * gets no button.
     */
    private String getPaymentMethodName(int method) {
        if (method == PaymentMethod.ACCOUNT) {
            return getContext().getResources().getString(R.string.payment_account);
        }
        // A card counts only when a login id is stored; without one it gets no button and pay
        // rejects it.
        if (method == PaymentMethod.CREDIT_CARD && SharedPreferencesManager.getInstance().getAuthorizeNetApiLoginId() != null) {
            return getContext().getResources().getString(R.string.payment_card);
        }
        if (method == PaymentMethod.CASH) {
            return getContext().getResources().getString(R.string.payment_cash);
        }
        if (method == PaymentMethod.CHECK) {
            return getContext().getResources().getString(R.string.payment_check);
        }
        if (method == PaymentMethod.VOUCHER) {
            return getContext().getResources().getString(R.string.payment_voucher);
        }
        // Null tells the constructor to add no button and tells pay to refuse the current method,
        // -1 included.
        return null;
    }

    /**
     * Runs on every radio change. The method goes into the request and the adapter, only the
     * matching extra section is shown, and the total is recomputed because vouchers and prices add
     * up differently.
     */
    private void setPaymentMethod(int method) {
        paymentRequest.setPayment_method(method);
        paymentTripAdapter.setPayment_type(method);
        voucher_content.setVisibility(method == PaymentMethod.VOUCHER ? View.VISIBLE : View.GONE);
        til_check_number.setVisibility(method == PaymentMethod.CHECK ? View.VISIBLE : View.GONE);
        card_content.setVisibility(method == PaymentMethod.CREDIT_CARD ? View.VISIBLE : View.GONE);
        setTotal();
    }

    /**
     * Sums the ticked trips: their vouchers when paying by voucher, otherwise their price.
     */
    private void setTotal() {
        // Example: ticked trips priced 12.5 and 7.25 give 19.75, shown after
        // ISIHelper.DoubleRound; paying by voucher, trips with 2 and 1 vouchers give 3, shown as
        // an int. Unticked trips never count, so with none ticked the total is 0.
        double total = 0;
        for (Order trip : trips) {
            if (trip.isSelected()) {
                if (paymentRequest.getPayment_method() == PaymentMethod.VOUCHER) {
                    total = total + trip.getVouchers();
                } else {
                    total = total + trip.getPrice();
                }
            }
        }
        if (paymentRequest.getPayment_method() == PaymentMethod.VOUCHER) {
            tv_total.setText(getContext().getResources().getString(R.string.payment_total_vouchers, (int) total));
        } else {
            tv_total.setText(getContext().getResources().getString(R.string.payment_total, String.valueOf(ISIHelper.DoubleRound(total))));
        }
    }

    private void pay() {
        // The request's orders are what gets paid, so at least one id is needed; unticking every
        // trip ends here.
        if (paymentRequest.getOrders().isEmpty()) {
            ISIUtils.showToast(getContext(), getContext().getResources().getString(R.string.payment_no_trip), Toast.LENGTH_SHORT);
            return;
        }
        // Rejects -1 and any method this dialog would not offer, such as a card when no login id
        // is stored.
        if (getPaymentMethodName(paymentRequest.getPayment_method()) == null) {
            ISIUtils.showToast(getContext(), getContext().getResources().getString(R.string.payment_no_method), Toast.LENGTH_SHORT);
            return;
        }
        // Cleared on each attempt so that a number typed for an earlier method never travels with
        // a different one.
        paymentRequest.setCheck_number(null);
        paymentRequest.setVoucher_number(null);
        if (paymentRequest.getPayment_method() == PaymentMethod.CHECK) {
            if (edt_check_number.getText().toString().trim().isEmpty()) {
                til_check_number.setError(getContext().getResources().getString(R.string.payment_check_number_empty));
                return;
            }
            // Replaces the earlier empty-field error with an empty one once a number is present.
            til_check_number.setError("");
            paymentRequest.setCheck_number(edt_check_number.getText().toString().trim());
        }
        if (paymentRequest.getPayment_method() == PaymentMethod.VOUCHER) {
            // The voucher view shows its own error while its field is empty.
            if (!voucherNumberView.isVoucher()) {
                return;
            }
            paymentRequest.setVoucher_number(voucherNumberView.getVoucherNumber());
        }
        // Card fields are cleared for every method, so an earlier card attempt leaves nothing
        // behind for a cash, check or voucher payment.
        paymentRequest.setOpaque_data(null);
        paymentRequest.setLast_four(null);
        paymentRequest.setEmail(null);
        // The card path returns here because its request is sent from the processor's callback,
        // not from this method.
        if (paymentRequest.getPayment_method() == PaymentMethod.CREDIT_CARD) {
            payByCard();
            return;
        }
        // Sent with the token stored in SharedPreferencesManager; the outcome is handled by
        // responseSuccessPayment or responseFailPayment.
        apiRequest.setRequestPaymentOrder(SharedPreferencesManager.getInstance().getToken(), paymentRequest);
    }

    /**
     * The card processor turns the card into opaque data, which the payment carries with the
     * card's last four digits and the client's email; a declined card is told and nothing is sent.
     */
    private void payByCard() {
        // Read once and kept final because the callback needs it later to cut out the last four
        // digits.
        final String cardNumber = edt_card_number.getText().toString().trim();
        // Disabled before tokenizing so a second tap cannot start a second card request;
        // onDeclined enables it again.
        btn_pay.setEnabled(false);
        new CardProcessor(SharedPreferencesManager.getInstance().getAuthorizeNetApiLoginId(),
                SharedPreferencesManager.getInstance().getAuthorizeNetClientKey())
                .tokenize(cardNumber, edt_card_expiration.getText().toString().trim(),
                        edt_card_cvv.getText().toString().trim(), new CardProcessor.Callback() {
                            @Override
                            public void onOpaqueData(String opaqueData) {
                                paymentRequest.setOpaque_data(opaqueData);
                                // Example: 12345678 gives 5678. A number shorter than four digits,
                                // such as 123, is kept whole because the start index is clamped at
                                // 0.
                                paymentRequest.setLast_four(cardNumber.substring(Math.max(0, cardNumber.length() - 4)));
                                paymentRequest.setEmail(edt_email.getText().toString().trim());
                                apiRequest.setRequestPaymentOrder(SharedPreferencesManager.getInstance().getToken(), paymentRequest);
                            }

                            @Override
                            public void onDeclined(String message) {
                                btn_pay.setEnabled(true);
                                ISIUtils.showToast(getContext(), message, Toast.LENGTH_LONG);
                            }
                        });
    }

    //************************
    //*                      *
    //*  Payment             *
    //*                      *
    //************************

    @Override
    public void onPrepareRequest() {
        // Shows progress and blocks Pay while a payment request is out, so the same payment cannot
        // be sent twice.
        pg_bar.setVisibility(View.VISIBLE);
        btn_pay.setEnabled(false);
    }

    /**
     * The paid orders are marked paid in OrdersSingleton (and on this dialog's order), so the
     * activity does not show the dialog again for them; then the dialog closes.
     */
    @Override
    public void responseSuccessPayment(PaymentResponse paymentResponse) {
        pg_bar.setVisibility(View.GONE);
        btn_pay.setEnabled(true);

        // Ids the singleton does not hold are skipped. The comparison with this order's id marks
        // the dialog's own instance even when the singleton has no entry for it.
        for (Integer orderId : paymentResponse.getOrders()) {
            if (OrdersSingleton.getInstance().findOrderById(orderId) != null) {
                OrdersSingleton.getInstance().findOrderById(orderId).setIs_payed(true);
            }
            if (orderId == order.getId()) {
                order.setIs_payed(true);
            }
        }
        // Posts the plain string update_processes on the default EventBus, which reaches
        // subscribers for String events.
        EventBus.getDefault().post("update_processes");
        ISIUtils.showToast(getContext(), getContext().getResources().getString(R.string.payment_success), Toast.LENGTH_LONG);

        // Ends the same way as the close button, with onHideDialog after dismiss.
        dismiss();
        if (iPaymentDialog != null) {
            iPaymentDialog.onHideDialog();
        }
    }

    @Override
    public void responseFailPayment(int serviceCode, String errorMessage) {
        // The dialog stays open with its choices intact so the driver can try again; the server's
        // message is shown as it is.
        pg_bar.setVisibility(View.GONE);
        btn_pay.setEnabled(true);
        ISIUtils.showToast(getContext(), errorMessage, Toast.LENGTH_LONG);
    }

    @Override
    public void responsePrivatePay(PrivatePayResponse privatePayResponse) {

    }

    //************************
    //*                      *
    //*  Unpaid trips        *
    //*                      *
    //************************

    /**
     * Replaces the list with the client's unpaid trips, this order ticked; it is put first when
     * the server left it out. An empty answer keeps the list as it is.
     */
    @Override
    public void onGetUnPaidOrders(List<Order> list) {
        // A null or empty answer leaves both the seeded list and the request's orders untouched.
        if (list == null || list.isEmpty()) {
            return;
        }
        // Example with this order's id 9: [5, 9] becomes [5, order], keeping the server's order of
        // trips, and [5, 7] becomes [order, 5, 7].
        List<Order> unpaid = new ArrayList<>();
        boolean hasOrder = false;
        for (Order trip : list) {
            if (trip.getId() == order.getId()) {
                // This dialog's instance replaces the server's copy so that its ticked flag
                // survives.
                unpaid.add(order);
                hasOrder = true;
            } else {
                unpaid.add(trip);
            }
        }
        if (!hasOrder) {
            unpaid.add(0, order);
        }
        trips = unpaid;

        // The request's ids are rebuilt from the flags instead of patched, so they match the new
        // list exactly; a server trip counts only if it arrives already selected.
        List<Integer> selected = new ArrayList<>();
        for (Order trip : trips) {
            if (trip.isSelected()) {
                selected.add(trip.getId());
            }
        }
        paymentRequest.setOrders(selected);
        // The adapter receives the new list object, because it still holds the seeded one.
        paymentTripAdapter.setData(trips);
        setTotal();
    }

    @Override
    public void onShowProgress() {
        pg_bar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHideProgress() {
        pg_bar.setVisibility(View.GONE);
    }

    /**
     * Without the unpaid list the dialog still takes the payment for this order alone.
     */
    @Override
    public void getOnRequestFail(String message) {
        pg_bar.setVisibility(View.GONE);
    }

    /**
     * These and the remaining IOrdersLogic callbacks do nothing in this dialog.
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
    public void onGetPreAssignedOrders(OrderResponse resp) {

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
