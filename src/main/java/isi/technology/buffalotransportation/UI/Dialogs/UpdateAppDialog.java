/*
 * Shows a centered update prompt with two buttons; only Update does any work, by starting
 * UpdateAppLogic with the hosting activity.
 */
package isi.technology.buffalotransportation.UI.Dialogs;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import isi.technology.buffalotransportation.DataLogic.UpdateAppLogic;
import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.UI.Activity.BaseActivity;

/**
 * Tells the driver a newer version is out. Update hands over to UpdateAppLogic, which opens the
 * store at once or as soon as the route allows; Later only closes the dialog.
 */
public class UpdateAppDialog extends BaseDialog {
    private View mView;
    private Button btn_update, btn_later;

    /**
     * activity is final because the Update click handler builds UpdateAppLogic from it.
     */
    public UpdateAppDialog(final BaseActivity activity) {
        super(activity);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        getWindow().setAttributes(layoutParams);
        setTitle(null);
        // Not cancelable, so the prompt goes away only through one of its two buttons.
        setCancelable(false);
        setOnCancelListener(null);
        mView = View.inflate(activity, R.layout.dialog_update_app, null);
        setUIContent(mView);

        RxView.clicks(btn_update)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Dismissed before startLogic, so whatever that logic shows or opens is
                        // not left under this dialog.
                        dismiss();
                        new UpdateAppLogic(activity).startLogic();
                    }
                });

        RxView.clicks(btn_later)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Later has no other effect; nothing here records the choice.
                        dismiss();
                    }
                });
        setContentView(mView);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void setUIContent(View view) {
        btn_update = view.findViewById(R.id.btn_update);
        btn_later = view.findViewById(R.id.btn_later);
    }
}
