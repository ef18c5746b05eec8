/*
 * Collects a login name and password for an assistant (user_type 1) or an attendant (user_type 2)
 * and hands a filled LoginRequest to an ILoginDialog listener. The constructor binds the views and
 * sets the title from user_type, then wires cancel to dismiss and login to building the request.
 * The listener is read at click time, so setOnLoginDialogListener may be called any time before
 * login is pressed; if none is set, login still dismisses without sending anything. Every close
 * through dismiss hides the keyboard for both fields.
 */
package isi.technology.buffalotransportation.UI.Dialogs;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import isi.technology.buffalotransportation.Model.Login.LoginRequest;
import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.Singleton.LocationSingleton;
import isi.technology.buffalotransportation.Singleton.SharedPreferencesManager;
import isi.technology.buffalotransportation.UI.Dialogs.Interface.ILoginDialog;

public class LoginDialog extends BaseDialog {
    private View mView;
    private TextView tv_title;
    private Button btn_cancel, btn_login;
    private EditText edt_login, edt_password;
    private ILoginDialog iLoginDialog;

    public LoginDialog(Context context, int user_type) {
        super(context);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        getWindow().setAttributes(layoutParams);
        setTitle(null);
        setCancelable(true);
        setOnCancelListener(null);
        mView = View.inflate(context, R.layout.dialog_login, null);
        setUIContent(mView);
        setUITitle(user_type);
        RxView.clicks(btn_cancel)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        dismiss();
                    }
                });
        RxView.clicks(btn_login)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // If either field is empty the click does nothing and the dialog stays
                        // open.
                        if(!edt_login.getText().toString().isEmpty() && !edt_password.getText().toString().isEmpty()){
                            LoginRequest loginRequest = new LoginRequest();
                            // The vehicle ID is stored as text and parsed to an int here; the
                            // route and the current location also come from the shared singletons,
                            // not from the dialog.
                            loginRequest.setVehicle(Integer.valueOf(SharedPreferencesManager.getInstance().getVehicleID()));
                            loginRequest.setRoute(SharedPreferencesManager.getInstance().getRouteId());
                            loginRequest.setLocation(LocationSingleton.getInstance().getLocationPoint());
                            // The two type checks are exclusive; for any other user_type no
                            // listener method runs, but the dialog still dismisses.
                            if(user_type == 2){
                                loginRequest.setAttendant(edt_login.getText().toString());
                                loginRequest.setAttendant_password(edt_password.getText().toString());
                                if(iLoginDialog!=null) iLoginDialog.onLoginAttendantDialog(loginRequest);

                            }
                            if(user_type == 1){
                                loginRequest.setAssistant(edt_login.getText().toString());
                                loginRequest.setAssistant_password(edt_password.getText().toString());
                                if(iLoginDialog!=null) iLoginDialog.onLoginAssistantDialog(loginRequest);

                            }
                            dismiss();
                        }
                    }
                });
        // Content is set after the views are bound and wired, then the width is stretched to the
        // screen.
        setContentView(mView);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void setUIContent(View view) {
        tv_title = view.findViewById(R.id.tv_title);
        btn_cancel = view.findViewById(R.id.btn_cancel);
        btn_login  = view.findViewById(R.id.btn_login);
        edt_login = view.findViewById(R.id.edt_login);
        edt_password = view.findViewById(R.id.edt_password);
    }

    /**
     * Leaves the title as inflated when user_type is neither 1 nor 2; otherwise it builds text
     * such as the assistant string, a space, then the login string.
     */
    private void setUITitle(int user_type){
        // 1 = assistant, 2 = attendant
        if(user_type == 1){
            tv_title.setText(getContext().getResources().getText(R.string.assistant)+" "+
                    getContext().getResources().getText(R.string.login));
        }
        if(user_type == 2){
            tv_title.setText(getContext().getResources().getText(R.string.attendant)+" "+
                    getContext().getResources().getText(R.string.login));
        }
    }

    public void setOnLoginDialogListener(ILoginDialog iLoginDialog){
        this.iLoginDialog = iLoginDialog;
    }

    @Override
    public void dismiss() {
        closeKeyboard(edt_login);
        closeKeyboard(edt_password);
        super.dismiss();
    }
}
