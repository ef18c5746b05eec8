/*
 * Login screen that joins the vehicle pairing, the credential login and the profile load into one
 * path. Socket answers arrive as EventBus posts and are moved to the main thread, while the login,
 * password and profile calls answer through the listener interfaces this class implements. The
 * state it shares is SharedPreferencesManager's token, vehicle name and ids, stored by the login
 * and socket code and read here, plus mainActivityOpen, which stops a remote login from opening
 * MainActivity a second time. The order is always pairing, then login, then socket init, then
 * profile, then MainActivity.
 */
package isi.technology.buffalotransportation.UI.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import isi.technology.buffalotransportation.API.ApiRequest;
import isi.technology.buffalotransportation.API.Interface.IDriverProfile;
import isi.technology.buffalotransportation.API.WebSocketManager;
import isi.technology.buffalotransportation.CrashlyticsHelper;
import isi.technology.buffalotransportation.DataLogic.AuthorizationLogic;
import isi.technology.buffalotransportation.DataLogic.Interface.IAuthorizationLogic;
import isi.technology.buffalotransportation.DataLogic.Interface.IPasswordLogic;
import isi.technology.buffalotransportation.DataLogic.PasswordLogic;
import isi.technology.buffalotransportation.ISIConstants;
import isi.technology.buffalotransportation.Model.Login.LoginAssistant;
import isi.technology.buffalotransportation.Model.Login.LoginAttendant;
import isi.technology.buffalotransportation.Model.Login.LoginDriver;
import isi.technology.buffalotransportation.Model.Login.LoginRequest;
import isi.technology.buffalotransportation.Model.Login.LoginResponse;
import isi.technology.buffalotransportation.Model.Login.LoginWebSocketResponse;
import isi.technology.buffalotransportation.Model.Logout.LogoutResponse;
import isi.technology.buffalotransportation.Model.Password.NewPasswordRequest;
import isi.technology.buffalotransportation.Model.Profile.UserProfile;
import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.Singleton.LocationSingleton;
import isi.technology.buffalotransportation.Singleton.SharedPreferencesManager;
import isi.technology.buffalotransportation.UI.Dialogs.AppInfoDialog;
import isi.technology.buffalotransportation.UI.Dialogs.ChangePasswordDialog;
import isi.technology.buffalotransportation.UI.Dialogs.Interface.IAppInfoDialog;
import isi.technology.buffalotransportation.UI.Dialogs.Interface.IChangePasswordDialog;
import isi.technology.buffalotransportation.Utils.ISIUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Driver sign-in. The screen (re)starts MainAppService, whose WebSocket pairs the tablet with a
 * vehicle (pre_init with the stored QR code or plate); the login button is enabled once the server
 * answers pre_login_success ("ready_to_login"). A driver logged in by the dispatcher (set_driver)
 * or still holding a token goes straight on to the profile and MainActivity.
 */
public class LoginActivity extends BaseActivity implements IAuthorizationLogic, IDriverProfile, IPasswordLogic {
    private final static String TAG = "ISI_LoginActivity";
    //ui
    private TextView tv_vehicle_name;
    private Button btn_qr_code;
    private Button btn_plate;
    private EditText edt_login;
    private EditText edt_password;
    private Button btn_login;
    private TextView tv_forgot_password;
    private TextView tv_app_info;

    /**
     * Sends the credential login; the answers arrive through the IAuthorizationLogic callbacks
     * below.
     */
    private AuthorizationLogic authorizationLogic;
    /**
     * Used on this screen only for the password change that the server can demand at login.
     */
    private PasswordLogic passwordLogic;
    /**
     * Sends the profile requests; the answers come back through the IDriverProfile methods below.
     */
    private ApiRequest apiRequest;
    /**
     * True from the moment MainActivity is opened for result until its result comes back under
     * LOGIN; while it is true, a set_driver event is ignored, so the driver is not logged in
     * twice.
     */
    private boolean mainActivityOpen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Log.w(TAG, "onCreate");
        // The views must be bound before the click streams below subscribe to them.
        setUIContent();

        // Registered for the whole life of the screen, so the pairing answers that arrive while
        // VehicleActivity is on top are not lost.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        authorizationLogic = new AuthorizationLogic(this);
        authorizationLogic.setOnAuthorizationLogicListener(this);

        passwordLogic = new PasswordLogic(this);
        passwordLogic.setOnPasswordLogicListener(this);

        apiRequest = new ApiRequest(this);
        apiRequest.setOnDriverProfileListener(this);

        // Each click stream calls straight into a method of this screen; the QR and plate buttons
        // open VehicleActivity for result under QR_REQUEST, with the chosen input passed in the
        // bundle.
        RxView.clicks(btn_qr_code)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        openVehicleActivity(ISIConstants.BundleKey.QR_VALUE);
                    }
                });

        RxView.clicks(btn_plate)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        openVehicleActivity(ISIConstants.BundleKey.PLATE_VALUE);
                    }
                });

        RxView.clicks(tv_forgot_password)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        openActivity(PasswordActivity.class, null);
                    }
                });

        // There is no input check here, because requestLogin validates the fields and the button
        // stays disabled until the socket reports READY_TO_LOGIN.
        RxView.clicks(btn_login)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        requestLogin();
                    }
                });

        RxView.clicks(tv_app_info)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        showAppInfoDialog();
                    }
                });

        showVehicle();
        // Disabled until a READY_TO_LOGIN event arrives, so no login is sent before the tablet is
        // paired.
        btn_login.setEnabled(false);

        // UpdateAppDialog offers the store's version when it is newer than this one.
        checkUpdateToLatestVersion();

        // A fresh service opens a fresh WebSocket, which sends pre_init, or init while a token is
        // stored.
        reloadMainAppService();

        // The profile request runs alongside the service start, and its success opens MainActivity
        // even though the login button is still disabled.
        if (SharedPreferencesManager.getInstance().getToken() != null) {
            requestProfile();
        }
    }

    @Override
    protected void onDestroy() {
        // The bus keeps a strong reference to every registered subscriber, so without this a
        // destroyed screen would stay in memory and keep receiving events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Back from VehicleActivity with a new QR code or plate, or back from MainActivity after a
     * logout: the tablet is paired again, and login waits for the new answer.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from MainActivity clears the flag, whatever the result code, so remote logins
        // are handled again.
        if (requestCode == LOGIN) {
            mainActivityOpen = false;
        }
        // Example: the driver logs out in MainActivity and the token is gone, so the password
        // field is cleared and pairing starts again. If MainActivity closes with the token still
        // stored, nothing is reset here.
        if ((requestCode == QR_REQUEST && resultCode == RESULT_OK)
                || (requestCode == LOGIN && SharedPreferencesManager.getInstance().getToken() == null)) {
            edt_password.setText("");
            // Disabled again until the new pairing is confirmed.
            btn_login.setEnabled(false);
            showVehicle();
            pairVehicle();
        }
    }

    private void openVehicleActivity(String select) {
        Bundle bundle = new Bundle();
        // VehicleActivity reads BUNDLE_SELECT to learn whether the QR code or the plate was
        // chosen.
        bundle.putString(ISIConstants.BundleKey.BUNDLE_SELECT, select);
        openActivity(VehicleActivity.class, bundle, QR_REQUEST);
    }

    /**
     * pinit_error closes the socket, so a closed one is opened again and sends pre_init itself.
     */
    private void pairVehicle() {
        // A null getWebSocket() is taken to mean the socket is closed. The reconnect post also
        // reaches this screen's own String subscriber, which only logs it under the default case.
        if (WebSocketManager.getWebSocket() != null) {
            sendWebSocketPreInitOrInit();
        } else {
            EventBus.getDefault().post(ISIConstants.EventBusStatus.TRY_TO_CONNECT_WEBSOCKET);
        }
    }

    private void showVehicle() {
        String vehicleName = SharedPreferencesManager.getInstance().getVehicleName();
        // A null stored name and an empty one both show the no_vehicle text.
        if (vehicleName != null && !vehicleName.isEmpty()) {
            tv_vehicle_name.setText(vehicleName);
        } else {
            tv_vehicle_name.setText(R.string.no_vehicle);
        }
    }

    private void requestLogin() {
        // The username is trimmed but the password is kept as typed, so spaces in a password
        // count, and a username of only spaces fails as empty.
        String username = edt_login.getText().toString().trim();
        String password = edt_password.getText().toString();
        // Only the first empty field gets an error, and nothing is sent.
        if (username.isEmpty()) {
            edt_login.setError(getString(R.string.field_is_empty));
            return;
        }
        if (password.isEmpty()) {
            edt_password.setError(getString(R.string.field_is_empty));
            return;
        }

        // The request carries the device identifiers and the current pairing input from the stored
        // settings, plus the last known location point.
        LoginRequest loginRequest = new LoginRequest(username, null,
                SharedPreferencesManager.getInstance().getDvImei(),
                SharedPreferencesManager.getInstance().getDvSerialNumber(), false);
        loginRequest.setDriver_password(password);
        loginRequest.setQr_code(SharedPreferencesManager.getInstance().getQrCode());
        loginRequest.setPlate(SharedPreferencesManager.getInstance().getPlate());
        loginRequest.setLocation(LocationSingleton.getInstance().getLocationPoint());

        // The progress indicator stays up until onLogin or onLoginError stops it.
        startProgress();
        authorizationLogic.requestLogin(loginRequest);
    }

    /**
     * The socket still runs under pre_init; init binds it to the driver's token before the
     * profile is loaded.
     */
    private void onDriverLoggedIn() {
        // Reached from three places: a plain driver login, a finished password change and a remote
        // set_driver. Each of them must leave the socket in init and load the profile, in that
        // order.
        CrashlyticsHelper.addCrashlyticsIdentifier();
        sendWebSocketPreInitOrInit();
        requestProfile();
    }

    /**
     * The profile is the user with its driver profile inside, asked for by the user's id (its id
     * is the one MessagesFragment uses as the chat participant).
     */
    private void requestProfile() {
        // The token and the user id are read when the call is made, so the call must come after
        // the login or the socket code has stored them.
        apiRequest.setRequestDriverProfile(SharedPreferencesManager.getInstance().getToken(),
                SharedPreferencesManager.getInstance().getUserID());
    }

    private void showChangePasswordDialog() {
        // Skipped once the screen is finishing, since a dialog cannot be shown for a window that
        // is going away.
        if (isFinishing()) {
            return;
        }
        ChangePasswordDialog changePasswordDialog = new ChangePasswordDialog(this);
        changePasswordDialog.setOnChangePasswordDialogListener(new IChangePasswordDialog() {
            @Override
            public void onChangePasswordComplete(String newPassword) {
                // Only the new password goes into the request.
                NewPasswordRequest request = NewPasswordRequest.newBuilder()
                        .setNew_password(newPassword)
                        .build();
                // The answer arrives in onChangePassword on success, or in onRequestFail on
                // failure, which opens this dialog again.
                passwordLogic.requestChangePassword(request);
            }
        });
        changePasswordDialog.show();
    }

    /**
     * The check runs again while the dialog is open, so its update button shows ("update_app")
     * when the store's version is newer; the button goes through the check once more.
     */
    private void showAppInfoDialog() {
        AppInfoDialog appInfoDialog = new AppInfoDialog(this);
        appInfoDialog.setOnAppInfoDialogListener(new IAppInfoDialog() {
            @Override
            public void onUpdateApp() {
                checkUpdateToLatestVersion();
            }

            @Override
            public void onChangeCompany() {
            }
        });
        appInfoDialog.show();
        checkUpdateToLatestVersion();
    }

    /**
     * WebSocketManager posts these from the socket's thread; the screen reacts on the main thread.
     */
    @Subscribe
    public void onEvent(final String message) {
        Observable.just(message)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String message) {
                        // The cases compare the posted text with the ISIConstants strings by
                        // equals, so it must match exactly; any other text, including this
                        // screen's own TRY_TO_CONNECT_WEBSOCKET post, falls to the default case.
                        switch (message) {
                            case ISIConstants.EventBusStatus.WEBSOCKET_CONNECT_SUCCESS:
                                // Reads the stored name again, which the socket side may have
                                // updated during pairing.
                                showVehicle();
                                break;
                            case ISIConstants.EventBusStatus.READY_TO_LOGIN:
                                btn_login.setEnabled(true);
                                break;
                            case ISIConstants.EventBusStatus.WEBSOCKET_CONNECT_CLOSE:
                                // The vehicle was refused: its name no longer holds.
                                SharedPreferencesManager.getInstance().remove(SharedPreferencesManager.VEHICLE_NAME);
                                // Disabled, so no login goes out for a vehicle that was refused;
                                // the driver must pair again through the QR or plate button.
                                btn_login.setEnabled(false);
                                showVehicle();
                                ISIUtils.showToast(LoginActivity.this, getString(R.string.vehicle_not_found), Toast.LENGTH_LONG);
                                break;
                            default:
                                Log.w(TAG, message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only printed, and the screen stays as it was.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Remote login: the dispatcher set a driver on this tablet (set_driver). WebSocketManager has
     * saved the login data already.
     */
    @Subscribe
    public void onEvent(LoginWebSocketResponse loginWebSocketResponse) {
        Observable.just(loginWebSocketResponse)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LoginWebSocketResponse>() {
                    @Override
                    public void accept(LoginWebSocketResponse response) throws Exception {
                        // A set_driver that arrives while MainActivity is open is ignored; the
                        // flag is read on the main thread, which is also where it is written.
                        if (mainActivityOpen) {
                            return;
                        }
                        // Unlike onDriverLogin, this path does not check for a required password
                        // change.
                        onDriverLoggedIn();
                    }
                });
    }

    @Override
    public void onHide() {
    }

    @Override
    public void setUIContent() {
        tv_vehicle_name = findViewById(R.id.tv_vehicle_name);
        btn_qr_code = findViewById(R.id.btn_qr_code);
        btn_plate = findViewById(R.id.btn_plate);
        edt_login = findViewById(R.id.edt_login);
        edt_password = findViewById(R.id.edt_password);
        btn_login = findViewById(R.id.btn_login);
        tv_forgot_password = findViewById(R.id.tv_forgot_password);
        tv_app_info = findViewById(R.id.tv_app_info);
    }

    // Authorization

    @Override
    public void onLogin(LoginResponse loginResponse) {
        // Only ends the progress shown by requestLogin; the driver path goes on in onDriverLogin.
        stopProgress();
    }

    @Override
    public void onLoginError(String message) {
        stopProgress();
        ISIUtils.showToast(this, message, Toast.LENGTH_LONG);
    }

    /**
     * AuthorizationLogic has saved the token and ids by now.
     */
    @Override
    public void onDriverLogin(LoginDriver loginDriver) {
        // When the server demands a new password, onDriverLoggedIn waits for onChangePassword;
        // otherwise it runs at once.
        if (loginDriver.isPassword_change_required()) {
            showChangePasswordDialog();
        } else {
            onDriverLoggedIn();
        }
    }

    @Override
    public void onAttendantLogin(LoginAttendant loginAttendant) {

    }

    @Override
    public void onAssistantLogin(LoginAssistant loginAssistant) {

    }

    @Override
    public void onLogoutDriver(LogoutResponse logoutResponse) {

    }

    @Override
    public void onLogoutAttendant(LogoutResponse logoutResponse) {

    }

    @Override
    public void onLogoutAssistant(LogoutResponse logoutResponse) {

    }

    // Profile

    @Override
    public void onPrepareRequest() {
        // Starts the progress indicator for the profile request, which responseSuccess or
        // responseFail stops.
        startProgress();
    }

    @Override
    public void responseSuccess(UserProfile userProfile) {
        stopProgress();
        // The profile is stored before MainActivity opens, so MainActivity can read it from the
        // settings.
        SharedPreferencesManager.getInstance().setUserProfile(userProfile);
        // If the screen finishes while the request runs, the profile is still saved, but no
        // MainActivity opens and the flag stays false.
        if (!isFinishing()) {
            // Kept under MainActivity: closing it (logout) comes back here through LOGIN.
            mainActivityOpen = true;
            openActivity(MainActivity.class, null, LOGIN);
        }
    }

    @Override
    public void responseFail(int serviceCode, String errorMessage) {
        // On failure the driver stays on this screen, and a stored token is not cleared here.
        stopProgress();
        ISIUtils.showToast(this, errorMessage, Toast.LENGTH_LONG);
    }

    // Password change required at first login

    @Override
    public void onChangePassword() {
        ISIUtils.showToast(this, getString(R.string.password_changed), Toast.LENGTH_LONG);
        // The change succeeded, so the login goes on exactly as if no change had been required.
        onDriverLoggedIn();
    }

    @Override
    public void onShowProgress() {
        // PasswordLogic's own progress calls drive the same indicator as the login and the profile
        // requests.
        startProgress();
    }

    @Override
    public void onHideProgress() {
        stopProgress();
    }

    /**
     * The only password request sent from here is the change, so a failure asks again.
     */
    @Override
    public void onRequestFail(String mess) {
        ISIUtils.showToast(this, mess, Toast.LENGTH_LONG);
        showChangePasswordDialog();
    }

    @Override
    public void onRecovery() {

    }

    @Override
    public void onResetPassword() {

    }
}
