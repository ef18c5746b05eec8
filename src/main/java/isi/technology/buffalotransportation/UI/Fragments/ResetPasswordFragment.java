/*
 * Lets a user set a new password using a recovery code. The three text fields are checked as the
 * user types, and the save button is enabled only while all checks pass. A click sends the
 * username, code and new password to PasswordLogic. PasswordLogic reports back through the
 * IPasswordLogic callbacks that this fragment implements, which drive the host activity's progress
 * indicator, an error toast, or a success toast followed by closing the activity. The username
 * comes from the fragment arguments, so a caller must supply it under the "USERNAME" key.
 */
package isi.technology.buffalotransportation.UI.Fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function3;

import isi.technology.buffalotransportation.DataLogic.Interface.IPasswordLogic;
import isi.technology.buffalotransportation.DataLogic.PasswordLogic;
import isi.technology.buffalotransportation.Model.Password.NewPasswordRequest;
import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.UI.Activity.BaseAppActivity;
import isi.technology.buffalotransportation.Utils.ISIUtils;

public class ResetPasswordFragment extends BaseFragment implements IPasswordLogic {

    private final String                TAG = "ISI_ResetPassword";

    private PasswordLogic               passwordLogic;

    /**
     * Set once from the arguments in onViewCreated. It stays null if no arguments were supplied,
     * and is then sent as-is in the request.
     */
    private String                      username;

    private TextInputLayout             code_input_layout;
    private EditText                    edt_code;
    private TextInputLayout             new_pass_input_layout;
    private EditText                    edt_new_pass;
    private TextInputLayout             confirm_pass_input_layout;
    private EditText                    edt_confirm_pass;
    private Button                      btn_save;

    public ResetPasswordFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_reset_password, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Log.w(TAG,"onViewCreated");

        setUIContent(view);

        // getArguments() returns null when the fragment was created without a bundle; the
        // resulting NullPointerException is caught and logged so the screen still opens.
        try {
            username = getArguments().getString("USERNAME");
        }catch (NullPointerException e){
            e.printStackTrace();
        }

        // The listener is registered before any click can fire a request, so every result reaches
        // this fragment's callbacks.
        passwordLogic = new PasswordLogic(getContext());
        passwordLogic.setOnPasswordLogicListener(this);

        // combineLatest re-evaluates all three fields whenever any one changes, and
        // RxTextView.textChanges emits the current text on subscribe, so the button's state is set
        // right away. The validators also set field errors as a side effect. Because of &&, the
        // password check is skipped while the code is empty, and the password fields keep whatever
        // messages they had.
        Observable.combineLatest(
                RxTextView.textChanges(edt_code),
                RxTextView.textChanges(edt_new_pass),
                RxTextView.textChanges(edt_confirm_pass),
                new Function3<CharSequence, CharSequence, CharSequence, Boolean>() {
                    @Override
                    public Boolean apply(CharSequence code, CharSequence new_pass,CharSequence conf_pass) throws Exception {
                        return isCheckCode(code.toString()) &&
                                isCheckPassword(new_pass.toString(),conf_pass.toString());
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean enabled) throws Exception {
                btn_save.setEnabled(enabled);
            }
        });

        RxView.clicks(btn_save).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // The confirmation text is not sent; the button can only be enabled when it equals
                // the new password.
                NewPasswordRequest data = NewPasswordRequest.newBuilder()
                        .setUsername(username)
                        .setRecovery_code(edt_code.getText().toString())
                        .setNew_password(edt_new_pass.getText().toString())
                        .build();

                passwordLogic.requestResetPassword(data);
            }
        });
    }

    /**
     * Returns true for any non-empty code and replaces the layout's message with an empty one; an
     * empty code shows an error and returns false.
     */
    private boolean isCheckCode(String code) {
        if (code.isEmpty()) {
            code_input_layout.setError("Code is empty!");
            return false;
        } else {
            code_input_layout.setError("");
            return true;
        }
    }

    /**
     * Checks emptiness first, marking both fields when either is empty, then requires an exact
     * case-sensitive match. For example, "abc" and "abd" fail, while "abc" and "abc" pass and
     * empty both messages.
     */
    private boolean isCheckPassword(String new_pass,String conf_pass) {

        if (new_pass.isEmpty() || conf_pass.isEmpty()) {
            new_pass_input_layout.setError("Password is empty!");
            confirm_pass_input_layout.setError("Password is empty!");
            return false;
        }

        if(!new_pass.equals(conf_pass)){
            new_pass_input_layout.setError("Password isn't match!");
            confirm_pass_input_layout.setError("Password isn't match!");
            return false;
        }else {
            new_pass_input_layout.setError("");
            confirm_pass_input_layout.setError("");
            return true;
        }
    }

    @Override
    public void setUIContent(View view) {
        code_input_layout = (TextInputLayout) view.findViewById(R.id.code_input_layout);
        edt_code = (EditText) view.findViewById(R.id.edt_code);
        new_pass_input_layout = (TextInputLayout) view.findViewById(R.id.new_pass_input_layout);
        edt_new_pass = (EditText) view.findViewById(R.id.edt_new_pass);
        confirm_pass_input_layout = (TextInputLayout) view.findViewById(R.id.confirm_pass_input_layout);
        edt_confirm_pass = (EditText) view.findViewById(R.id.edt_confirm_pass);
        btn_save = (Button) view.findViewById(R.id.btn_save);
    }

    /**
     * getActivity() is null once the fragment is detached; the NullPointerException that causes is
     * caught, so a late callback does nothing.
     */
    @Override
    public void onShowProgress() {
        try {
            ((BaseAppActivity)getActivity()).startProgress();
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onHideProgress() {
        try {
            ((BaseAppActivity)getActivity()).stopProgress();
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestFail(String mess) {
        ISIUtils.showToast(getContext(),mess, Toast.LENGTH_LONG);
    }

    /**
     * Finishing is guarded by a null check because the fragment may no longer have an activity
     * when the result arrives.
     */
    @Override
    public void onResetPassword() {
        ISIUtils.showToast(getContext(),"Password successfully changed!", Toast.LENGTH_LONG);
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onRecovery() {

    }

    @Override
    public void onChangePassword() {

    }
}
