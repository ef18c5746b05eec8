/*
 * Asks a yes/no question in a centered, full-width dialog and reports the answer to an optional
 * listener as a boolean.
 */
package isi.technology.buffalotransportation.UI.Dialogs;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.UI.Activity.MainActivity;
import isi.technology.buffalotransportation.UI.Dialogs.Interface.IVehicleHomeDialog;

/**
 * Non-cancelable question whether the driver takes the vehicle home. Either answer closes the
 * dialog before the listener hears it, so a listener that opens a new one after a failed request
 * does not stack it on top of this one.
 */
public class TakeVehicleHomeDialog extends BaseDialog {
    private View mView;
    private Button btn_yes, btn_no;
    private IVehicleHomeDialog iVehicleHomeDialog;

    /**
     * Only a MainActivity can host it. The window is centered now and widened after
     * setContentView.
     */
    public TakeVehicleHomeDialog(MainActivity activity) {
        super(activity);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        getWindow().setAttributes(layoutParams);
        setTitle(null);
        // Back and outside taps do nothing, so a button is the only way out and a set listener
        // always gets an answer.
        setCancelable(false);
        setOnCancelListener(null);
        mView = View.inflate(activity, R.layout.dialog_take_vehicle_home, null);
        // Buttons are bound before their click streams are created below, since those streams need
        // the bound views.
        setUIContent(mView);

        RxView.clicks(btn_yes)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        dismiss();
                        if (iVehicleHomeDialog != null) {
                            // true for yes and false for no. With no listener the dialog still
                            // closes and the answer is dropped.
                            iVehicleHomeDialog.isVehicleToHome(true);
                        }
                    }
                });

        RxView.clicks(btn_no)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        dismiss();
                        if (iVehicleHomeDialog != null) {
                            iVehicleHomeDialog.isVehicleToHome(false);
                        }
                    }
                });
        setContentView(mView);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void setUIContent(View view) {
        btn_yes = view.findViewById(R.id.btn_yes);
        btn_no = view.findViewById(R.id.btn_no);
    }

    /**
     * Must be set before the driver answers; a listener set after that never hears the answer.
     */
    public void setOnVehicleHomeListener(IVehicleHomeDialog iVehicleHomeDialog) {
        this.iVehicleHomeDialog = iVehicleHomeDialog;
    }
}
