/*
 * Asks for an odometer reading tied to a list of orders, sends it both to an IOdometerDialog
 * listener and to the server through MaintenanceLogic, and closes only when the server accepts it.
 * Confirm stays disabled while the field is empty, through the text watcher below. On each
 * parsable confirm an Odometer is built from the reading, the is_start_value flag and the id of
 * each order. Of the MaintenanceLogic callbacks only onAddOdometer and onRequestFail act; the rest
 * are empty.
 */
package isi.technology.buffalotransportation.UI.Dialogs;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import isi.technology.buffalotransportation.DataLogic.Interface.IMaintenanceLogic;
import isi.technology.buffalotransportation.DataLogic.MaintenanceLogic;
import isi.technology.buffalotransportation.Model.Maintenance.MaintenanceResponse;
import isi.technology.buffalotransportation.Model.Order.Order;
import isi.technology.buffalotransportation.Model.Vehicle.Mileage;
import isi.technology.buffalotransportation.Model.Vehicle.Odometer;
import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.UI.Dialogs.Interface.IOdometerDialog;
import isi.technology.buffalotransportation.Utils.ISIUtils;

import java.util.List;

public class OdometerDialog extends BaseDialog implements IMaintenanceLogic{
    private View mView;
    private TextInputLayout til_odometer;
    private EditText edt_odometer;
    private Button btn_confirm;
    private IOdometerDialog iOdometerDialog;
    private MaintenanceLogic maintenanceLogic;

    /**
     * is_start_value is copied into every reading sent from this dialog.
     */
    public OdometerDialog(Context context, List<Order> orders, boolean is_start_value) {
        super(context);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        getWindow().setAttributes(layoutParams);
        setTitle(null);
        setCancelable(false);
        setOnCancelListener(null);
        mView = View.inflate(context, R.layout.dialog_odometer, null);
        // The logic and its listener are set before any click can send a request, so the result
        // comes back to onAddOdometer here.
        maintenanceLogic = new MaintenanceLogic(getContext());
        maintenanceLogic.setOnIMaintenanceLogicListener(this);
        setUIContent(mView);
        // RxBinding emits the current text on subscribe, so the dialog opens with the error shown
        // and confirm disabled until any text is typed.
        RxTextView.textChanges(edt_odometer)
                .map(new Function<CharSequence, Boolean>() {
                    @Override
                    public Boolean apply(CharSequence charSequence) throws Exception {
                        return TextUtils.isEmpty(charSequence);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean isEmpty) throws Exception {
                        if(isEmpty) {
                            til_odometer.setError(getContext().getResources().getString(R.string.odometer_is_empty));
                            btn_confirm.setEnabled(false);
                            btn_confirm.setBackground(getContext().getResources().getDrawable(R.drawable.btn_bg_corner_gray));
                        }else{
                            // Empty error text clears the message under the field.
                            til_odometer.setError("");
                            btn_confirm.setEnabled(true);
                            btn_confirm.setBackground(getContext().getResources().getDrawable(R.drawable.btn_bg_corner));
                        }
                    }
                });
        RxView.clicks(btn_confirm)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        Odometer odometer = new Odometer();
                        // A reading Integer.valueOf cannot take, such as 3000000000, is not sent;
                        // the button is only disabled for empty text.
                        try {
                            odometer.setValue(Integer.valueOf(edt_odometer.getText().toString()));
                        } catch (NumberFormatException e) {
                            return;
                        }
                        // orders is captured from the constructor, so each click adds the ids of
                        // the same orders; an empty list sends a reading with no order ids.
                        odometer.setIs_start_value(is_start_value);
                        for(Order order : orders){
                            odometer.getOrders().add(order.getId());
                        }
                        // The listener hears of the reading before the request is sent, and so
                        // before the server has accepted it.
                        if(iOdometerDialog!=null) iOdometerDialog.onOdometer(odometer);
                        // Success leads to onAddOdometer, which dismisses; failure leaves the
                        // dialog open.
                        maintenanceLogic.requestAddOdometer(odometer);
                    }
                });
        setContentView(mView);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    @Override
    public void setUIContent(View view) {
        til_odometer = view.findViewById(R.id.til_odometer);
        edt_odometer = view.findViewById(R.id.edt_odometer);
        btn_confirm = view.findViewById(R.id.btn_confirm);
        // Keeps the soft keyboard hidden when the dialog window first appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

    }

    public void setOnOdometerDialogListener(IOdometerDialog iOdometerDialog){
        this.iOdometerDialog = iOdometerDialog;
    }


    @Override
    public void onAddOdometer(Odometer odometer) {
        // The only path in this class that closes this non-cancelable dialog.
        dismiss();
    }

    @Override
    public void onRequestFail(String message) {
        // A failure shows a long toast and keeps the dialog open, so confirm can be pressed again.
        ISIUtils.showToast(getContext(), message, Toast.LENGTH_LONG);
    }

    @Override
    public void onShowProgress() {

    }

    @Override
    public void onHideProgress() {

    }

    @Override
    public void onGetMaintenance(MaintenanceResponse maintenanceResponse) {

    }

    @Override
    public void onAddMileage(Mileage mileage) {

    }

    @Override
    public void onRequestFailNoInternet(String message) {

    }

    @Override
    public void onAddNewMaintenanceTicket() {

    }
}
