/*
 * Lets the user set counts of regular and extra wheelchairs in a dialog that cannot be cancelled,
 * using one Wheelchairs object created for this dialog. Each add or remove button changes its
 * count on that object and then rewrites the matching TextView from the object's getter. The "got
 * it" button hands the same object to the ICapacityDialog listener. The dialog does not dismiss
 * itself, so closing it is up to the listener or the caller.
 */
package isi.technology.buffalotransportation.UI.Dialogs;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import isi.technology.buffalotransportation.Model.Vehicle.Wheelchairs;
import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.UI.Dialogs.Interface.ICapacityDialog;

public class CapacityDialog extends BaseDialog {

    private View mView;
    private Button btn_got_it;
    private TextView tv_info;

    private TextView tv_regular_value;
    private Button btn_add_regular;
    private Button btn_remove_regular;

    private TextView tv_extra_value;
    private Button btn_add_extra;
    private Button btn_remove_extra;

    private Wheelchairs wheelchairs;
    private ICapacityDialog iCapacityDialog;

    public CapacityDialog(@NonNull Activity activity) {
        super(activity);

        WindowManager.LayoutParams wmlp = getWindow().getAttributes();
        wmlp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        getWindow().setAttributes(wmlp);
        setTitle(null);
        setCancelable(false);
        setOnCancelListener(null);

        // Counts start at whatever Wheelchairs sets on construction. The value TextViews keep the
        // layout's text until the first click.
        wheelchairs = new Wheelchairs();

        mView = View.inflate(activity, R.layout.dialog_capacity, null);
        setUIContent(mView);

        RxView.clicks(btn_add_regular)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        wheelchairs.addRegular();
                        tv_regular_value.setText(String.valueOf(wheelchairs.getRegular()));
                    }
                });
        RxView.clicks(btn_remove_regular)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Any lower limit on removal is applied inside Wheelchairs. The display
                        // reads getRegular afterwards, so it shows whatever value Wheelchairs
                        // kept.
                        wheelchairs.removeRegular();
                        tv_regular_value.setText(String.valueOf(wheelchairs.getRegular()));
                    }
                });
        RxView.clicks(btn_add_extra)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        wheelchairs.addExtra();
                        tv_extra_value.setText(String.valueOf(wheelchairs.getExtra()));
                    }
                });
        RxView.clicks(btn_remove_extra)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Same as the regular row: the label always reflects getExtra after the
                        // change.
                        wheelchairs.removeExtra();
                        tv_extra_value.setText(String.valueOf(wheelchairs.getExtra()));
                    }
                });

        RxView.clicks(btn_got_it)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The listener is not null-checked here, so setOnCapacityListener must be
                        // called before the user taps "got it".
                        iCapacityDialog.onCapacitySelect(wheelchairs);
                    }
                });


        setContentView(mView);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void setUIContent(View view) {
        btn_got_it= view.findViewById(R.id.btn_got_it);
        tv_info= view.findViewById(R.id.tv_info);

        tv_regular_value = view.findViewById(R.id.tv_regular_value);
        btn_add_regular = view.findViewById(R.id.btn_add_regular);
        btn_remove_regular = view.findViewById(R.id.btn_remove_regular);

        tv_extra_value = view.findViewById(R.id.tv_extra_value);
        btn_add_extra = view.findViewById(R.id.btn_add_extra);
        btn_remove_extra = view.findViewById(R.id.btn_remove_extra);
    }

    public void setOnCapacityListener(ICapacityDialog iCapacityDialog) {
        this.iCapacityDialog = iCapacityDialog;
    }
}
