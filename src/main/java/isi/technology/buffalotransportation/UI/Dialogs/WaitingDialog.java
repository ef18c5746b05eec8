/*
 * Builds a centered, full-width result dialog from dialog_waiting. The constructor binds the views
 * through setUIContent, colors the status text by the granted flag and wires the close button. The
 * caller sets the text afterwards with setStatus_value, which relies on the views bound in the
 * constructor.
 */
package isi.technology.buffalotransportation.UI.Dialogs;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.UI.Activity.BaseActivity;

/**
 * Shows the outcome of a request the driver was waiting on: the status text in green when it was
 * granted, in red when it was denied, with one button to close.
 */
public class WaitingDialog extends BaseDialog {
    private View mView;
    private TextView tv_status_value;
    private Button btn_got_it;

    public WaitingDialog(BaseActivity activity, boolean state) {
        super(activity);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        getWindow().setAttributes(layoutParams);
        setTitle(null);
        setCancelable(true);
        setOnCancelListener(null);
        mView = View.inflate(activity, R.layout.dialog_waiting, null);
        // Must run before the color and click setup below, which read tv_status_value and
        // btn_got_it; without it both are null.
        setUIContent(mView);

        // true paints the text holo_green_dark and false paints it holo_red_dark; the text itself
        // stays whatever the layout holds until setStatus_value is called.
        if (state) {
            tv_status_value.setTextColor(activity.getResources().getColor(android.R.color.holo_green_dark));
        } else {
            tv_status_value.setTextColor(activity.getResources().getColor(android.R.color.holo_red_dark));
        }

        RxView.clicks(btn_got_it)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        dismiss();
                    }
                });
        setContentView(mView);
        // Set after setContentView so the window spans the screen width and takes only the height
        // its content needs.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void setUIContent(View view) {
        tv_status_value = view.findViewById(R.id.tv_status_value);
        btn_got_it = view.findViewById(R.id.btn_got_it);
    }

    public void setStatus_value(String status_value) {
        tv_status_value.setText(status_value);
    }
}
