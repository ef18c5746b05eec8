/*
 * Collects a new password typed twice, in a dialog that cannot be cancelled. combineLatest over
 * both fields' text changes runs isCheckPassword on every edit. That check sets error text on both
 * input layouts and enables the confirm button only when the two values are non-empty and equal.
 * Confirm passes the new password to the optional listener and dismisses.
 */
package isi.technology.buffalotransportation.UI.Dialogs;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.UI.Dialogs.Interface.IChangePasswordDialog;

public class ChangePasswordDialog extends BaseDialog {

    private View mView;
    private Button btn_confirm;

    private TextInputLayout new_pass_input_layout;
    private EditText edt_new_pass;

    private TextInputLayout confirm_pass_input_layout;
    private EditText edt_confirm_pass;

    private IChangePasswordDialog iChangePasswordDialog;

    public ChangePasswordDialog(@NonNull Context context) {
        super(context);

        WindowManager.LayoutParams wmlp = getWindow().getAttributes();
        wmlp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        getWindow().setAttributes(wmlp);
        setTitle(null);
        setCancelable(false);
        setOnCancelListener(null);

        mView = View.inflate(context, R.layout.dialog_change_password, null);
        setUIContent(mView);

        /**
         * Validate new and confirm edit text
         */
        Observable.combineLatest(RxTextView.textChanges(edt_new_pass),
                RxTextView.textChanges(edt_confirm_pass),
                new BiFunction<CharSequence, CharSequence, Boolean>() {
            @Override
            public Boolean apply(CharSequence newPass, CharSequence confirmPass) throws Exception {
                // Example: "abc" and "abd" show the mismatch error and disable confirm, while
                // "abc" and "abc" clear both errors and enable it.
                return isCheckPassword(newPass.toString(), confirmPass.toString());
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean isValidate) throws Exception {
                        btn_confirm.setEnabled(isValidate);
                    }
                });

        RxView.clicks(btn_confirm)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if(iChangePasswordDialog != null){
                            // Reads only the first field. This is enough because the button is
                            // enabled only while both fields are equal.
                            iChangePasswordDialog.onChangePasswordComplete(edt_new_pass.getText().toString());
                        }
                        dismiss();
                    }
                });
        setContentView(mView);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void setUIContent(View view) {
        new_pass_input_layout = view.findViewById(R.id.new_pass_input_layout);
        edt_new_pass = view.findViewById(R.id.edt_new_pass);

        confirm_pass_input_layout = view.findViewById(R.id.confirm_pass_input_layout);
        edt_confirm_pass = view.findViewById(R.id.edt_confirm_pass);

        btn_confirm = view.findViewById(R.id.btn_confirm);
    }

    /**
     * Emptiness is checked first, so one blank field shows "Password is empty!" on both layouts
     * even if the other holds text. The method returns false on every path except a non-empty
     * exact match.
     */
    private boolean isCheckPassword(String newPass, String confirmPass){
        if(!newPass.isEmpty() && !confirmPass.isEmpty()){
            if(newPass.equals(confirmPass)){
                // An empty string replaces the earlier mismatch or empty message on both layouts.
                new_pass_input_layout.setError("");
                confirm_pass_input_layout.setError("");
                return true;
            } else {
                new_pass_input_layout.setError("Password isn't match!");
                confirm_pass_input_layout.setError("Password isn't match!");
            }
        } else {
            new_pass_input_layout.setError("Password is empty!");
            confirm_pass_input_layout.setError("Password is empty!");
        }

        return false;
    }

    public void setOnChangePasswordDialogListener(IChangePasswordDialog iChangePasswordDialog) {
        this.iChangePasswordDialog = iChangePasswordDialog;
    }
}
