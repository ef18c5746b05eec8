/*
 * Asks for a mileage reading in a non-cancelable dialog and passes the entered text to an
 * IMileageDialog listener. One subscription watches the text field to show an error and to enable
 * or disable the confirm button; another forwards the text on confirm. The dialog does not dismiss
 * itself, so closing it is left to code holding a reference.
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

import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.UI.Dialogs.Interface.IMileageDialog;

public class MileageDialog extends BaseDialog {
    private View mView;
    private TextInputLayout til_mileage;
    private EditText edt_mileage;
    private Button btn_confirm;
    private IMileageDialog iMileageDialog;

    public MileageDialog(Context context) {
        super(context);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        getWindow().setAttributes(layoutParams);
        setTitle(null);
        setCancelable(false);
        setOnCancelListener(null);
        mView = View.inflate(context, R.layout.dialog_mileage, null);
        setUIContent(mView);
        // RxBinding emits the current text on subscribe, so the empty field starts with the error
        // shown and the button disabled.
        RxTextView.textChanges(edt_mileage)
                .map(new Function<CharSequence, Boolean>() {
                    @Override
                    public Boolean apply(CharSequence charSequence) throws Exception {
                        // Maps each change to whether the text is empty, so the subscriber only
                        // switches between two states.
                        return TextUtils.isEmpty(charSequence);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean isEmpty) throws Exception {
                        if(isEmpty) {
                            til_mileage.setError(getContext().getResources().getString(R.string.mileage_is_empty));
                            btn_confirm.setEnabled(false);
                            btn_confirm.setBackground(getContext().getResources().getDrawable(R.drawable.btn_bg_corner_gray));
                        }else{
                            // Empty error text clears the message under the field.
                            til_mileage.setError("");
                            btn_confirm.setEnabled(true);
                            btn_confirm.setBackground(getContext().getResources().getDrawable(R.drawable.btn_bg_corner));
                        }
                    }
                });
        RxView.clicks(btn_confirm)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The text is sent as entered, unparsed; nothing happens if no listener is
                        // set or the field is empty.
                        if(iMileageDialog!=null) {
                            if(!edt_mileage.getText().toString().isEmpty())
                                iMileageDialog.onGetMileage(edt_mileage.getText().toString());
                        }
                    }
                });
        setContentView(mView);
        // Set after setContentView so the dialog spans the screen width.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    @Override
    public void setUIContent(View view) {
        til_mileage = view.findViewById(R.id.til_mileage);
        edt_mileage = view.findViewById(R.id.edt_mileage);
        btn_confirm = view.findViewById(R.id.btn_confirm);
        // Keeps the soft keyboard hidden when the dialog window first appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

    }

    /**
     * Must be set before the user confirms, since the listener is read only at click time.
     */
    public void setOnMileageDialogListener(IMileageDialog iMileageDialog){
        this.iMileageDialog = iMileageDialog;
    }

}
