/*
 * Shows a cancelable dialog with the device IMEI and serial number from SharedPreferencesManager,
 * the app's version name, and an address supplied through setAddress. It registers with the
 * default EventBus in the constructor and unregisters in dismiss, so posting the String
 * "update_app" while it is open reveals the update button. isBtnUpdate sets that button's
 * visibility directly. The change-company and update buttons forward clicks to an optional
 * IAppInfoDialog listener.
 */
package isi.technology.buffalotransportation.UI.Dialogs;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.Singleton.SharedPreferencesManager;
import isi.technology.buffalotransportation.UI.Dialogs.Interface.IAppInfoDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AppInfoDialog extends BaseDialog {

    private View mView;
    private TextView tv_imei, tv_sn, tv_address, tv_version;
    private Button btn_change_company;
    private Button btn_update_app;
    private IAppInfoDialog iAppInfoDialog;

    public AppInfoDialog(@NonNull Context context) {
        super(context);

        WindowManager.LayoutParams wmlp = getWindow().getAttributes();
        wmlp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        getWindow().setAttributes(wmlp);
        setTitle(null);
        setCancelable(true);
        setOnCancelListener(null);

        mView = View.inflate(context, R.layout.dialog_app_info, null);
        setUIContent(mView);

        // Paired with the unregister in dismiss. Once registered, this dialog receives every
        // String posted on the default bus until it is dismissed.
        EventBus.getDefault().register(this);

        // A missing IMEI or serial number shows as empty text rather than a stale value from the
        // layout.
        if (SharedPreferencesManager.getInstance().getDvImei() != null) {
            tv_imei.setText(SharedPreferencesManager.getInstance().getDvImei());
        } else {
            tv_imei.setText("");
        }

        if (SharedPreferencesManager.getInstance().getDvSerialNumber() != null) {
            tv_sn.setText(SharedPreferencesManager.getInstance().getDvSerialNumber());
        } else {
            tv_sn.setText("");
        }

        try {
            // Reads the version name of this app's own package. If the lookup fails, the version
            // field is left empty.
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String version = pInfo.versionName;
            tv_version.setText(version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            tv_version.setText("");
        }


        RxView.clicks(btn_change_company)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Clicks made before a listener is set are ignored.
                        if(iAppInfoDialog != null) iAppInfoDialog.onChangeCompany();
                    }
                });

        RxView.clicks(btn_update_app)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if(iAppInfoDialog != null) iAppInfoDialog.onUpdateApp();
                    }
                });

        setContentView(mView);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The handler may run on whatever thread posted the event, so the result is moved to the main
     * thread before any view is touched.
     */
    @Subscribe
    public void onEvent(final String event) {

        Observable.just(event)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        // Only "update_app" has an effect. Any other posted string is ignored.
                        switch (s) {
                            case "update_app":
                                btn_update_app.setVisibility(View.VISIBLE);
                                break;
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


    @Override
    public void dismiss() {
        // Unregisters before the window closes, so events posted afterwards no longer reach the
        // views of a closed dialog.
        EventBus.getDefault().unregister(this);
        super.dismiss();
    }

    @Override
    public void setUIContent(View view) {
        tv_imei = view.findViewById(R.id.tv_imei);
        tv_sn = view.findViewById(R.id.tv_sn);
        tv_address = view.findViewById(R.id.tv_address);
        tv_version = view.findViewById(R.id.tv_version);
        btn_update_app = view.findViewById(R.id.btn_update_app);
        // The update button starts hidden until the "update_app" event arrives or
        // isBtnUpdate(true) is called.
        btn_update_app.setVisibility(View.GONE);
        btn_change_company = view.findViewById(R.id.btn_change_company);
        // The change-company button is hidden only when the package name equals exactly this id.
        // Builds with any other application id keep it visible.
        if(getContext().getPackageName().equals("isi.technology.buffalotransportation")){
            btn_change_company.setVisibility(View.GONE);
        }
    }

    /**
     * Relies on the constructor having bound tv_address first.
     */
    public void setAddress(String address){
        tv_address.setText(address);
    }

    public void setOnAppInfoDialogListener(IAppInfoDialog iAppInfoDialog) {
        this.iAppInfoDialog = iAppInfoDialog;
    }

    public void isBtnUpdate(boolean have){
        if(have){
            btn_update_app.setVisibility(View.VISIBLE);
        } else {
            btn_update_app.setVisibility(View.GONE);
        }
    }
}
