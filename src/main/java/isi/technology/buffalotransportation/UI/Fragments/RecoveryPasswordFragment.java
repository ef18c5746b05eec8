/*
 * Collects the recovery request and hands it to PasswordLogic, which reports back through the
 * IPasswordLogic methods here. Each change to the user name re-runs isCheckUsername, which enables
 * the send button only for non-blank text. A click trims the name, keeps it in the username field
 * and builds a NewPasswordRequest with the chosen method. When onRecovery arrives, the stored name
 * goes into the bundle for ResetPasswordFragment. Progress is shown through BaseAppActivity's
 * startProgress and stopProgress.
 */
package isi.technology.buffalotransportation.UI.Fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import isi.technology.buffalotransportation.DataLogic.Interface.IPasswordLogic;
import isi.technology.buffalotransportation.DataLogic.PasswordLogic;
import isi.technology.buffalotransportation.ISIConstants;
import isi.technology.buffalotransportation.Model.Password.NewPasswordRequest;
import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.UI.Activity.BaseAppActivity;
import isi.technology.buffalotransportation.Utils.ISIUtils;

/**
 * First step of password recovery: asks for the user name and whether the code goes by SMS or by
 * email, requests the code, then hands the user name on to ResetPasswordFragment.
 */
public class RecoveryPasswordFragment extends BaseFragment implements IPasswordLogic {

    private final String                TAG = "ISI_RecoveryPassword";

    private PasswordLogic               passwordLogic;

    /**
     * The trimmed name from the last send click; it is null until then, and later edits to the
     * field do not change it.
     */
    private String                      username;

    private TextInputLayout             username_input_layout;
    private EditText                    edt_username;
    private RadioButton                 rb_sms;
    private Button                      btn_send;

    public RecoveryPasswordFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recovery_password, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Log.w(TAG,"onViewCreated");

        passwordLogic = new PasswordLogic(getContext());
        passwordLogic.setOnPasswordLogicListener(this);

        RxTextView.textChanges(edt_username)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence username) throws Exception {
                        // The first emission is the field's current text, so an empty field leaves
                        // the button disabled from the start.
                        btn_send.setEnabled(isCheckUsername(username.toString()));
                    }
                });

        RxView.clicks(btn_send).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                closeKeyboard(edt_username);
                // Kept for the next step, which needs the same user name with the code.
                username = edt_username.getText().toString().trim();
                // The SMS radio button decides the method: when it is checked the request asks for
                // RecoveryMode.SMS, and in every other case, including when neither option is
                // checked, it asks for RecoveryMode.EMAIL.
                NewPasswordRequest data = NewPasswordRequest.newBuilder()
                        .setUsername(username)
                        .setRecovery_method(rb_sms.isChecked() ? ISIConstants.RecoveryMode.SMS : ISIConstants.RecoveryMode.EMAIL)
                        .build();

                passwordLogic.requestRecoveryPassword(data);
            }
        });
    }

    private boolean isCheckUsername(String username) {
        // Blank means empty after trimming, so "  " counts as empty; every call shows or clears
        // the error text.
        if (username.trim().isEmpty()) {
            username_input_layout.setError(getString(R.string.username_is_empty));
            return false;
        } else {
            username_input_layout.setError("");
            return true;
        }
    }

    @Override
    public void setUIContent(View view) {
        username_input_layout = view.findViewById(R.id.username_input_layout);
        edt_username = view.findViewById(R.id.edt_username);
        rb_sms = view.findViewById(R.id.rb_sms);
        btn_send = view.findViewById(R.id.btn_send);
    }

    @Override
    public void onShowProgress() {
        // getActivity() is null once the fragment is detached, and the resulting
        // NullPointerException is caught and logged, so a late callback does nothing.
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
        // The message from PasswordLogic is shown unchanged, and the form stays as it is, so the
        // user can send again.
        ISIUtils.showToast(getContext(), mess, Toast.LENGTH_LONG);
    }

    /**
     * The code is on its way: the reset step opens in the same container of PasswordActivity.
     */
    @Override
    public void onRecovery() {
        // A reply that arrives after the fragment has left its activity is dropped.
        if (getActivity() == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(ISIConstants.BundleKey.USERNAME, username);
        ((BaseAppActivity) getActivity()).openFragment(new ResetPasswordFragment(), bundle, R.id.fragment_content, false);
    }

    /**
     * Left empty, because this fragment only sends the recovery request.
     */
    @Override
    public void onResetPassword() {

    }

    @Override
    public void onChangePassword() {

    }
}
