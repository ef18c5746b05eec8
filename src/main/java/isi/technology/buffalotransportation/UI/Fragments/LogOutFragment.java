/*
 * Shows the signed-in driver, the vehicle, and the optional assistant and attendant, and runs
 * their logins and logouts. A driver logout first checks for a known location and creates a
 * signature through SignatureLogic. Its success callback sends the logout through ApiRequest, and
 * that success clears the stored session, stops ChatService and finishes the activity. A
 * private-pay request goes out alongside, and its answer opens a dialog on MainActivity. Assistant
 * and attendant sections are redrawn from the tokens in SharedPreferencesManager whenever an
 * AuthorizationLogic callback, an EventBus login event or a websocket logout message arrives, and
 * Location events are reverse-geocoded into the current-address label.
 */
package isi.technology.buffalotransportation.UI.Fragments;

import android.content.Intent;
import android.content.res.Configuration;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import isi.technology.buffalotransportation.API.ApiRequest;
import isi.technology.buffalotransportation.API.Interface.ILogoutPersonal;
import isi.technology.buffalotransportation.API.Interface.IPayment;
import isi.technology.buffalotransportation.API.Interface.IVehicle;
import isi.technology.buffalotransportation.DataLogic.AuthorizationLogic;
import isi.technology.buffalotransportation.DataLogic.Interface.IAuthorizationLogic;
import isi.technology.buffalotransportation.DataLogic.Interface.ISignatureLogic;
import isi.technology.buffalotransportation.DataLogic.NextPointManager;
import isi.technology.buffalotransportation.DataLogic.SignatureLogic;
import isi.technology.buffalotransportation.ISIHelper;
import isi.technology.buffalotransportation.Model.Login.LoginAssistant;
import isi.technology.buffalotransportation.Model.Login.LoginAttendant;
import isi.technology.buffalotransportation.Model.Login.LoginDriver;
import isi.technology.buffalotransportation.Model.Login.LoginRequest;
import isi.technology.buffalotransportation.Model.Login.LoginResponse;
import isi.technology.buffalotransportation.Model.Logout.Logout;
import isi.technology.buffalotransportation.Model.Logout.LogoutResponse;
import isi.technology.buffalotransportation.Model.Payment.PaymentResponse;
import isi.technology.buffalotransportation.Model.Payment.PrivatePayResponse;
import isi.technology.buffalotransportation.Model.Route.Point;
import isi.technology.buffalotransportation.Model.Signature.SignatureData;
import isi.technology.buffalotransportation.Model.Vehicle.Vehicle;
import isi.technology.buffalotransportation.Model.WebSocket.WebSocketResponseData;
import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.Service.ChatService;
import isi.technology.buffalotransportation.Singleton.LocationSingleton;
import isi.technology.buffalotransportation.Singleton.SharedPreferencesManager;
import isi.technology.buffalotransportation.UI.Activity.MainActivity;
import isi.technology.buffalotransportation.UI.CustomeView.ProgressEffect;
import isi.technology.buffalotransportation.UI.Dialogs.Interface.ILoginDialog;
import isi.technology.buffalotransportation.UI.Dialogs.LoginDialog;
import isi.technology.buffalotransportation.Utils.ISIUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the listener for SignatureLogic, for ApiRequest payment answers, for AuthorizationLogic
 * and for LoginDialog, so results from all of these come back into this one fragment.
 */
public class LogOutFragment extends BaseFragment implements ISignatureLogic, IPayment, IAuthorizationLogic, ILoginDialog {
    private LinearLayout assistant_content;
    private LinearLayout attendant_content;
    private ImageView img_driver;
    private ImageView img_assistant;
    private ImageView img_attendant;
    private TextView tv_driver_name_value;

    private TextView tv_driver_id_value;
    private TextView tv_driver_type_value;

    private TextView tv_vehicle_id_value;
    private TextView tv_vehicle_kind_value;
    private TextView tv_vehicle_seat_value;
    private TextView tv_vehicle_wheelchair_value;

    private TextView tv_assistant_name_value;
    private TextView tv_assistant_id_value;

    private TextView tv_attendant_name_value;
    private TextView tv_attendant_id_value;

    private TextView tv_current_location;

    private Button btn_logout;
    private Button btn_logout_assistant;
    private Button btn_logout_attendant;

    /**
     * Shared by every request path: onPrepareRequest starts it, and each success or failure
     * callback stops it, but only while the fragment is added.
     */
    private ProgressEffect progressEffect;
    private SignatureLogic signatureLogic;
    private AuthorizationLogic authorizationLogic;

    /**
     * Only checked for null; any arguments at all start the driver logout as soon as the view is
     * built, and their contents are never read.
     */
    private Bundle bundle = null;
    private ApiRequest apiRequest;

    /**
     * The outer layouts are shown or hidden by login state in setAssistantData and
     * setAttendantData, while assistant_content is hidden once in setUIContent for drivers of type
     * 1.
     */
    private View assistant_layout;
    private View attendant_layout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_logout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run first, because the click streams and listeners below use the view fields that
        // setUIContent looks up.
        setUIContent(view);
        // EventBus throws if the same subscriber registers twice, so the check keeps a second
        // onViewCreated on the same instance from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        progressEffect = new ProgressEffect(getActivity());
        signatureLogic = new SignatureLogic(getActivity());
        signatureLogic.setOnSignatureLogicListener(this);

        authorizationLogic = new AuthorizationLogic(getContext());
        authorizationLogic.setOnAuthorizationLogicListener(this);

        apiRequest = new ApiRequest(getActivity());
        apiRequest.setOnPaymentOrderListener(this);
        // Only the driver callback does work; assistant and attendant logouts go through
        // AuthorizationLogic and come back in onLogoutAssistant and onLogoutAttendant instead.
        apiRequest.setOnPersonalLogoutListener(new ILogoutPersonal() {
            @Override
            public void onLogoutDriverSuccess(LogoutResponse response) {
                //推出后退出
                SharedPreferencesManager.getInstance().clear();
                // Resets a static flag in NextPointManager so the next session does not inherit
                // the stop state.
                NextPointManager.isNextPointStop = false;
                // The answer can arrive after the fragment is detached, so the progress view is
                // only touched while it is still added.
                if (isAdded()) {
                    progressEffect.stopProgress();
                }
                // After a detach getActivity() returns null; the NullPointerException is caught,
                // and in that case the service keeps running and no activity is finished.
                try {
                    getActivity().stopService(new Intent(getActivity(), ChatService.class));
                    getActivity().finish();
                } catch (NullPointerException exc) {
                    exc.printStackTrace();
                }
            }

            @Override
            public void onLogoutAssistantSuccess(LogoutResponse response) {

            }

            @Override
            public void onLogoutAttendantSuccess(LogoutResponse response) {

            }

            @Override
            public void responseFail(int status_code, String message) {
                if (isAdded()) {
                    progressEffect.stopProgress();
                    showError(message);
                    // Turns the logout button back on so the driver can retry after a failed
                    // request.
                    btn_logout.setEnabled(true);
                }
            }
        });
        apiRequest.setOnVehicleListener(new IVehicle() {
            @Override
            public void responseSuccess(Vehicle vehicle) {
                /**
                 * 整个响应成功的的方法逻辑中做的都是设置显示的内容
                 * 设置车辆的类型，ID，座位的容纳人数，以及以哪种方式设置
                 * */
                if (isAdded()) {
                    tv_vehicle_kind_value.setText(vehicle.getVehicle_type_value());
                    tv_vehicle_id_value.setText(vehicle.getVehicle_id());

                    // Vehicle types 0, 1 and 2 pick which capacity lists are counted; for example,
                    // type 1 with two wheelchair entries and four ambulatory entries shows "2(WC)
                    // 4(AM)". Any other type leaves the seat text as it was.
                    if (vehicle.getVehicle_type() == 0) {
                        //AM
                        tv_vehicle_seat_value.setText(String.valueOf(vehicle.getCapacity().getAmbulatory().size()));
                        tv_vehicle_seat_value.append("(AM)");
                    }
                    if (vehicle.getVehicle_type() == 2) {
                        //ST
                        tv_vehicle_seat_value.setText(String.valueOf(vehicle.getCapacity().getStretcher().size()));
                        tv_vehicle_seat_value.append("(ST) ");
                        tv_vehicle_seat_value.append(vehicle.getCapacity().getWheelchair().size() + "(WC)");
                    }
                    if (vehicle.getVehicle_type() == 1) {
                        //WC
                        tv_vehicle_seat_value.setText(String.valueOf(vehicle.getCapacity().getWheelchair().size()));
                        tv_vehicle_seat_value.append("(WC) ");
                        tv_vehicle_seat_value.append(vehicle.getCapacity().getAmbulatory().size() + "(AM)");
                    }
                }
            }

            @Override
            public void responseFail(int status_code, String message) {
                // No isAdded check is needed here, because showError does nothing when getView()
                // is null.
                showError(message);
            }
        });


        // Starts the driver logout: first the signature (which needs a location), then a
        // private-pay request sent alongside it. throttleFirst drops taps within 500 ms of an
        // accepted one, so a quick double tap does not repeat both requests.
        RxView.clicks(btn_logout)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The private-pay request is sent even when sendSome finds no location and
                        // shows an error in place of the signature.
                        LogOutFragment.this.sendSome();
                        apiRequest.setRequestPrivatePay(SharedPreferencesManager.getInstance().getToken());
                    }
                });

        RxView.clicks(img_assistant)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The login dialog opens only while no assistant token is stored; once
                        // someone is logged in, tapping the avatar does nothing. The dialog is
                        // built with 1 here and with 2 for the attendant.
                        if (SharedPreferencesManager.getInstance().getAssistantToken() == null) {
                            LoginDialog loginDialog = new LoginDialog(getContext(), 1);
                            loginDialog.setOnLoginDialogListener(LogOutFragment.this);
                            loginDialog.show();
                        }
                    }
                });

        RxView.clicks(img_attendant)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (SharedPreferencesManager.getInstance().getAttendantToken() == null) {
                            LoginDialog loginDialog = new LoginDialog(getContext(), 2);
                            loginDialog.setOnLoginDialogListener(LogOutFragment.this);
                            loginDialog.show();
                        }
                    }
                });

        // Unlike the other buttons there is no throttleFirst here, so each tap starts its own
        // logout request.
        RxView.clicks(btn_logout_assistant)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        Logout logout = new Logout();
                        // The last known coordinates become the Logout's next_start point, the
                        // same way the driver logout builds its request.
                        logout.setNext_start(new Point(LocationSingleton.getInstance().getLastCoordinates().latitude, LocationSingleton.getInstance().getLastCoordinates().longitude));
                        logout.setLogoutText(tv_assistant_name_value.getText().toString());
                        // The second argument matches the dialog mode used for logins: 1 for the
                        // assistant and 2 for the attendant.
                        authorizationLogic.requestLogout(logout, 1);
                    }
                });

        RxView.clicks(btn_logout_attendant)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        Logout logout = new Logout();
                        logout.setNext_start(new Point(LocationSingleton.getInstance().getLastCoordinates().latitude, LocationSingleton.getInstance().getLastCoordinates().longitude));
                        logout.setLogoutText(tv_attendant_name_value.getText().toString());
                        authorizationLogic.requestLogout(logout, 2);
                    }
                });
        Log.w("ISI_Vehicle","vehicle_id: " + SharedPreferencesManager.getInstance().getVehicleID());
        // The vehicle is fetched again every time the view is created, and the IVehicle listener
        // above fills the vehicle rows from the answer.
        apiRequest.setRequestVehicle(SharedPreferencesManager.getInstance().getToken(), SharedPreferencesManager.getInstance().getVehicleID());
        try {
            bundle = getArguments();
            if (bundle != null) {
                // Runs the same two requests as a tap on the logout button, so a fragment opened
                // with arguments logs out right away.
                sendSome();
                apiRequest.setRequestPrivatePay(SharedPreferencesManager.getInstance().getToken());
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Closes the signature dialog when the configuration changes so it is not left open across
        // the change.
        signatureLogic.closeDialog();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onViewCreated, so events stop reaching this fragment once
        // its views are gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    /*
     *       登陆的事件   对于助理
     *
     * */
    @Subscribe
    public void onEvent(final LoginAssistant assistant) {
        // EventBus may deliver on the posting thread, so the work is moved to the main thread. The
        // event itself is ignored, and setAssistantData reads the stored state.
        Observable.just(assistant)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LoginAssistant>() {
                    @Override
                    public void accept(LoginAssistant assistant) throws Exception {
                        setAssistantData();
                    }
                });
    }

    /*
    *       登陆的事件   对于员工
    *
    * */
    @Subscribe
    public void onEvent(final LoginAttendant attendant) {
        Observable.just(attendant)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LoginAttendant>() {
                    @Override
                    public void accept(LoginAttendant attendant) throws Exception {
                        setAttendantData();
                    }
                });
    }

    /*
     * 返回数据的事件
     * */
    @Subscribe
    public void onEvent(final WebSocketResponseData data) {
        Observable.just(data)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WebSocketResponseData>() {
                    @Override
                    public void accept(WebSocketResponseData data) throws Exception {
                        // Both checks always run, and any other message type changes nothing on
                        // this screen.
                        if(data.getType().equals("logout_assistant")) {
                            setAssistantData();
                        }
                        if(data.getType().equals("logout_attendant")) {
                            setAttendantData();
                        }
                    }
                });
    }

    @Subscribe
    public void onEvent(final Location location) {
        // Geocoder.getFromLocation blocks, so the lookup runs on a new thread and only the
        // resulting text returns to the main thread.
        Observable.just(location)
                .observeOn(Schedulers.newThread())
                .map(new Function<Location, String>() {
                    @Override
                    public String apply(Location location) throws Exception {
                        StringBuilder stringBuilder = new StringBuilder();
                        try {
                            // Any failure, such as a null activity after detach or an empty
                            // address list, is caught and leaves the builder empty, so the label
                            // is set to an empty string instead of an error being sent downstream.
                            Geocoder geocoder = new Geocoder(getActivity());
                            // Asks for at most one result and uses the first line of that address.
                            List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                            Address address = addresses.get(0);
                            stringBuilder.append(address.getAddressLine(0));
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                        return stringBuilder.toString();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String text) {
                        try {
                            // The view field is null if setUIContent ran while the fragment was
                            // not added; the exception is caught and the text is dropped.
                            tv_current_location.setText(text);
                        } catch (NullPointerException exc) {
                            exc.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void sendSignature() {
        // Passes the route id and route CT from preferences as strings, a fixed folder under
        // /Pictures, and the attest text. The outcome comes back through onSignatureSendForLogOut
        // or onRequestSendSignatureFail.
        signatureLogic.createSignature(
                false,
                "/Pictures/ISI_BF_Logout/",
                String.valueOf(SharedPreferencesManager.getInstance().getRouteId()),
                String.valueOf(SharedPreferencesManager.getInstance().getRouteCT()),
                "3",
                getString(R.string.attest_to_all_trips_performed),
                true,
                "",
                true
        );
    }

    //send sign or getting error
    private void sendSome() {
        // The signature, and so the whole driver logout, needs a location; without one the driver
        // only sees the location error.
        if (!LocationSingleton.getInstance().isLocationEmpty()) {
            sendSignature();
        } else {
            showError(getString(R.string.location_error));
        }
    }

    @Override
    public void setUIContent(View view) {
        // When the fragment is not added nothing is looked up, and every view field stays null.
        if (isAdded()) {
            img_driver = view.findViewById(R.id.img_driver);

            // The avatar is loaded only when both the profile and its avatar exist; otherwise the
            // image from the layout stays.
            if (SharedPreferencesManager.getInstance().getUserProfile() != null &&
                    SharedPreferencesManager.getInstance().getUserProfile().getAvatar() != null) {
                ISIHelper.setImage(getActivity(), img_driver, SharedPreferencesManager.getInstance().getUserProfile().getAvatar());
            }

            tv_driver_name_value = view.findViewById(R.id.tv_driver_name_value);
            // A missing profile throws inside the try, and the name keeps its layout text. A null
            // first or last name is added as the text null by StringBuilder.
            try {
                // Joins the names with one space, for example "Ann" and "Lee" become "Ann Lee";
                // onLogoutRequest later sends this label's text as the logout text.
                tv_driver_name_value.setText(new StringBuilder().append(SharedPreferencesManager.getInstance().getUserProfile().getFirst_name()).append(" ").append(SharedPreferencesManager.getInstance().getUserProfile().getLast_name()).toString());
            } catch (Exception e) {
                e.printStackTrace();
            }


            tv_driver_id_value = view.findViewById(R.id.tv_driver_id_value);
            tv_driver_type_value = view.findViewById(R.id.tv_driver_type_value);
            // Both fields share one try, so a missing nested profile also leaves the ID row unset
            // if the exception comes before it.
            try {
                tv_driver_id_value.setText(SharedPreferencesManager.getInstance().getUserProfile().getUsername());

                tv_driver_type_value.setText(SharedPreferencesManager.getInstance().getUserProfile().getProfile().getDriver_type_value());
            } catch (Exception e) {
                e.printStackTrace();
            }

            tv_vehicle_kind_value = view.findViewById(R.id.tv_vehicle_kind_value);
            tv_vehicle_id_value = view.findViewById(R.id.tv_vehicle_id_value);
            tv_vehicle_seat_value = view.findViewById(R.id.tv_vehicle_seat_value);
            tv_vehicle_wheelchair_value = view.findViewById(R.id.tv_vehicle_wheelchair_value);


            assistant_layout = view.findViewById(R.id.assistant_layout);
            assistant_content = view.findViewById(R.id.assistant_content);
            tv_assistant_name_value = view.findViewById(R.id.tv_assistant_name_value);
            tv_assistant_id_value = view.findViewById(R.id.tv_assistant_id_value);

            try {
                // A driver of type 1 has the whole assistant section hidden. setAssistantData
                // still toggles the inner layout, but nothing shows while this parent is gone.
                if (SharedPreferencesManager.getInstance().getUserProfile().getProfile().getDriver_type() == 1) {
                    assistant_content.setVisibility(View.GONE);
                }
            } catch (NullPointerException exc) {
                exc.printStackTrace();
            }

            tv_current_location = view.findViewById(R.id.tv_current_location);
            btn_logout = view.findViewById(R.id.btn_logout);
            img_assistant = view.findViewById(R.id.img_assistant);
            btn_logout_assistant = view.findViewById(R.id.btn_logout_assistant);

            attendant_layout = view.findViewById(R.id.attendant_layout);
            attendant_content = view.findViewById(R.id.attendant_content);
            tv_attendant_name_value = view.findViewById(R.id.tv_attendant_name_value);
            tv_attendant_id_value = view.findViewById(R.id.tv_attendant_id_value);
            img_attendant = view.findViewById(R.id.img_attendant);
            btn_logout_attendant = view.findViewById(R.id.btn_logout_attendant);

            // Sets the starting visibility of both sections from the tokens that are already
            // stored.
            setAssistantData();
            setAttendantData();
        }
    }


    /**
     * The stored token alone decides visibility. If a token exists but no attendant profile is
     * stored, the section is shown with its old text. When logged out, the avatar becomes the
     * login icon, and tapping it opens LoginDialog.
     */
    private void setAttendantData() {
        if (isAdded()) {
            if (SharedPreferencesManager.getInstance().getAttendantToken() != null) {
                btn_logout_attendant.setVisibility(View.VISIBLE);
                attendant_layout.setVisibility(View.VISIBLE);
                //设置员工数据
                if (SharedPreferencesManager.getInstance().getAttendant() != null) {
                    if (SharedPreferencesManager.getInstance().getAttendant().getAvatar() != null) {
                        ISIHelper.setImage(getContext(), img_attendant, SharedPreferencesManager.getInstance().getAttendant().getAvatar());
                    } else {
                        // An attendant with no avatar gets the default profile icon, so the login
                        // icon does not stay visible after a login.
                        img_attendant.setImageDrawable(getResources().getDrawable(R.drawable.ic_profile_blue));
                    }
                    // The attendant name comes from full_name, while the assistant name below is
                    // built from first and last name.
                    tv_attendant_name_value.setText(SharedPreferencesManager.getInstance().getAttendant().getFull_name());
                    tv_attendant_id_value.setText(SharedPreferencesManager.getInstance().getAttendant().getUsername());
                }
            } else {
                btn_logout_attendant.setVisibility(View.GONE);
                attendant_layout.setVisibility(View.GONE);
                img_attendant.setImageDrawable(getResources().getDrawable(R.drawable.ic_login));
            }
        }
    }

    /**
     * Mirrors setAttendantData for the assistant: a stored token shows the section and fills it
     * from the stored assistant, and no token hides it and switches the avatar to the login icon.
     */
    private void setAssistantData() {
        if (isAdded()) {
            //登录助理
            if (SharedPreferencesManager.getInstance().getAssistantToken() != null) {
                btn_logout_assistant.setVisibility(View.VISIBLE);
                assistant_layout.setVisibility(View.VISIBLE);
                //设置助理数据
                if (SharedPreferencesManager.getInstance().getAssistant() != null) {
                    if (SharedPreferencesManager.getInstance().getAssistant().getAvatar() != null) {
                        ISIHelper.setImage(getContext(), img_assistant, SharedPreferencesManager.getInstance().getAssistant().getAvatar());
                    } else {
                        img_assistant.setImageDrawable(getResources().getDrawable(R.drawable.ic_profile_blue));
                    }
                    // The first and last name are joined with a space; if either is null, string
                    // concatenation writes the text null.
                    tv_assistant_name_value.setText(SharedPreferencesManager.getInstance().getAssistant().getFirst_name() + " " + SharedPreferencesManager.getInstance().getAssistant().getLast_name());
                    tv_assistant_id_value.setText(SharedPreferencesManager.getInstance().getAssistant().getUsername());
                }
            }
            //退出助理
            else {
                assistant_layout.setVisibility(View.GONE);
                btn_logout_assistant.setVisibility(View.GONE);
                img_assistant.setImageDrawable(getResources().getDrawable(R.drawable.ic_login));
            }
        }
    }

    //sends the driver's logout to the server
    private void onLogoutRequest() {
        Logout logout = new Logout();
        // Uses the same last-coordinates point as the assistant and attendant logouts, but goes
        // through ApiRequest with the driver token, so the answer lands in the ILogoutPersonal
        // listener.
        logout.setNext_start(new Point(LocationSingleton.getInstance().getLastCoordinates().latitude, LocationSingleton.getInstance().getLastCoordinates().longitude));
        logout.setLogoutText(tv_driver_name_value.getText().toString());
        apiRequest.setLogout(SharedPreferencesManager.getInstance().getToken(), logout);
    }

    /**
     * Does nothing if the fragment has no view, so callbacks that arrive late cannot fail here.
     */
    private void showError(String text) {
        View view = getView();
        if (view != null) {
            Snackbar.make(view, text, Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPostCreateSignature(SignatureData signatureData) {

    }

    @Override
    public void onSignatureSendForLogOut() {
        // Also checks that the activity is not finishing, so a signature result that arrives
        // during teardown does not send a second logout.
        if (isAdded() && getActivity() != null && !getActivity().isFinishing()) {
            //向服务器报告司机的下线情况
            onLogoutRequest();
        }
    }

    @Override
    public void onRequestSendSignatureFail(String error) {
        if (isAdded()) {
            progressEffect.stopProgress();
            showError(error);
            // Turns the logout button back on after a signature failure, as the logout failure
            // path does.
            btn_logout.setEnabled(true);
        }
    }

    @Override
    public void onPrepareRequest() {
        // A shared start hook for the listener interfaces; the matching stop calls sit in each
        // result callback.
        if (isAdded()) {
            progressEffect.startProgress();
        }
    }

    @Override
    public void responsePrivatePay(PrivatePayResponse response) {

        if (isAdded()) {
            progressEffect.stopProgress();

            // The cast assumes the host is MainActivity; any other host would throw
            // ClassCastException.
            MainActivity activity = (MainActivity) getActivity();
            if(activity!=null) {
                activity.showPrivatePayDialog(response);
            }
        }
    }

    @Override
    public void responseSuccessPayment(PaymentResponse response) {

    }

    @Override
    public void responseFailPayment(int status, String errorText) {
        if (isAdded()) {
            progressEffect.stopProgress();
        }
        // The toast is shown even when the fragment is no longer added; only the progress stop is
        // guarded.
        ISIUtils.showToast(getContext(), errorText, Toast.LENGTH_SHORT);
    }

    //服务发送数据回来，APP进行UI的设置
    @Override
    public void onAssistantLogin(LoginAssistant assistant) {
        // Redraws from stored state instead of using the argument, the same as the EventBus path.
        setAssistantData();
    }

    @Override
    public void onAttendantLogin(LoginAttendant attendant) {
        setAttendantData();
    }

    @Override
    public void onDriverLogin(LoginDriver driver) {

    }

    @Override
    public void onLogin(LoginResponse response) {

    }

    @Override
    public void onLoginError(String error) {
        showError(error);
    }

    @Override
    public void onLogoutDriver(LogoutResponse response) {

    }

    @Override
    public void onLogoutAssistant(LogoutResponse response) {
        // Once the token is gone, setAssistantData hides the section and shows the login icon
        // again.
        setAssistantData();
    }

    @Override
    public void onLogoutAttendant(LogoutResponse response) {
        setAttendantData();
    }

    /**
     * Writes nothing to the outgoing bundle; the screen is rebuilt from SharedPreferencesManager
     * and fresh requests instead.
     */
    @Override
    public void onSaveInstanceState(Bundle data) {

    }

    //向服务器请求数据，助理进行登录
    @Override
    public void onLoginAssistantDialog(LoginRequest loginRequest) {
        // The result returns through onAssistantLogin or onLoginError, and each path redraws the
        // screen or shows a Snackbar.
        authorizationLogic.requestAssistantLogin(loginRequest);
    }


    //向服务器请求数据，员工进行登录
    @Override
    public void onLoginAttendantDialog(LoginRequest loginRequest) {
        // Same flow as the assistant login; success ends in onAttendantLogin, which calls
        // setAttendantData.
        authorizationLogic.requestAttendantLogin(loginRequest);
    }
}
