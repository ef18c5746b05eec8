/*
 * Shared base for the app's screens that adds service startup (location, chat and main), a GPS
 * check, and the update, info and payment dialogs on top of BaseAppActivity's permission, wake
 * lock and fragment handling. BaseAppActivity.onCreate calls checkPermission before this class's
 * onCreate body runs, so the override here can reach the GPS check before the dialogs below are
 * built. Once all six permissions are granted, the location manager is fetched and the GPS
 * provider state decides between a settings prompt and starting LocationService. The where-to-pay
 * and payment dialogs pass an order back and forth, and each is guarded so that a second copy is
 * not opened while one is showing. Subclasses supply onHide, which runs when the payment dialog
 * hides, and setUIContent.
 */
package isi.technology.buffalotransportation.UI.Activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import isi.technology.buffalotransportation.API.WebSocketManager;
import isi.technology.buffalotransportation.DataLogic.Interface.IUpdateAppLogic;
import isi.technology.buffalotransportation.DataLogic.UpdateAppLogic;
import isi.technology.buffalotransportation.Model.Order.Order;
import isi.technology.buffalotransportation.Model.Payment.PrivatePayResponse;
import isi.technology.buffalotransportation.Model.Route.Point;
import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.Service.ChatService;
import isi.technology.buffalotransportation.Service.LocationService;
import isi.technology.buffalotransportation.Service.MainAppService;
import isi.technology.buffalotransportation.Singleton.LocationSingleton;
import isi.technology.buffalotransportation.Singleton.OrdersSingleton;
import isi.technology.buffalotransportation.Singleton.SharedPreferencesManager;
import isi.technology.buffalotransportation.UI.Dialogs.InfoDialog;
import isi.technology.buffalotransportation.UI.Dialogs.Interface.IPaymentDialog;
import isi.technology.buffalotransportation.UI.Dialogs.Interface.IWhereToPayDialog;
import isi.technology.buffalotransportation.UI.Dialogs.NewPaymentDialog;
import isi.technology.buffalotransportation.UI.Dialogs.UpdateAppDialog;
import isi.technology.buffalotransportation.UI.Dialogs.WaitingDialog;
import isi.technology.buffalotransportation.UI.Dialogs.WhereToPayDialog;
import isi.technology.buffalotransportation.Utils.ISIUtils;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity extends BaseAppActivity {
    private LocationManager mLocationManager;
    /**
     * Request code for the location settings screen; onActivityResult starts LocationService when
     * it returns.
     */
    public static final int ENABLE_GPS = 100;
    public static final int LOGIN = 500;
    public static final int QR_REQUEST = 2002;
    /**
     * Request code for the CALL_PHONE request in callToPhone; it is not final, so a subclass can
     * assign another value.
     */
    protected int PHONE_PERMISSION_REQUEST_CODE = 2098;
    /**
     * Static, so every instance shares it: onResume sets it and onPause clears it. The leaving
     * screen pauses before the next one resumes, so it reads true while any of these screens is in
     * front.
     */
    public static boolean isVisible = false;
    /**
     * Created in onCreate; its listener calls showUpdateDialog when onUpdateApp fires, and
     * checkUpdateToLatestVersion starts its check.
     */
    private UpdateAppLogic updateAppLogic;
    /**
     * dialogs
     */
    private UpdateAppDialog updateAppDialog;
    /**
     * Built once in onCreate with the outside-waiting-place text and reused by showInfoDialog.
     */
    private InfoDialog infoDialog;
    /**
     * These hold the last where-to-pay and payment dialogs. Each is replaced only when the
     * previous one is not showing, and the close methods match against the order it holds.
     */
    private WhereToPayDialog whereToPayDialog;
    private NewPaymentDialog newPaymentDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These are created after super.onCreate, so checkPermission, and any GPS prompt it
        // triggers, has already run.
        updateAppDialog = new UpdateAppDialog(this);
        updateAppLogic = new UpdateAppLogic(this);
        updateAppLogic.setOnUpdateAppLogicListener(new IUpdateAppLogic() {
            @Override
            public void onUpdateApp() {
                showUpdateDialog();
            }
        });
        infoDialog = new InfoDialog(this, this.getResources().getString(R.string.outside_waiting_place));

    }

    @Override
    public void onResume() {
        super.onResume();
        isVisible = true;
        Log.w(TAG, "activity: " + isVisible);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isVisible = false;
        Log.w(TAG, "activity: " + isVisible);
    }


    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Starts the service whatever result code the settings screen returns; the provider is not
        // checked again here.
        if (requestCode == ENABLE_GPS) {
            startLocationService();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        try {
            switch (requestCode) {
                // Uses the same request code and six-entry result order as
                // BaseAppActivity.checkPermission. This branch only starts the location path; the
                // super call at the end then reads device identifiers or finishes on denial.
                case DEVICE_READ_STATE: {

                    // An empty result array, which Android delivers when the request is
                    // interrupted, throws an index exception that the generic catch logs, so
                    // nothing starts.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED && grantResults[3] == PackageManager.PERMISSION_GRANTED
                            && grantResults[4] == PackageManager.PERMISSION_GRANTED && grantResults[5] == PackageManager.PERMISSION_GRANTED
                    ) {
                        mLocationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
                        checkLocationService();
                    }
                }
                break;
                default:
                    break;
            }
        } catch (SecurityException e) {
            Log.w("device_error", e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs after the location handling, so the base class processes the same result second.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Left empty without calling super, so nothing is written into outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void checkPermission() {
        // Super either reads device identifiers or requests the six permissions. When it requests
        // them, the check below fails and the location path waits for onRequestPermissionsResult.
        super.checkPermission();
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            Log.w("device_permission", "ok");
            mLocationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
            checkLocationService();
        }
    }

    /**
     * Precondition: mLocationManager must already be set. Only checkPermission and the permission
     * result set it, and only once all six permissions are granted.
     */
    protected void checkLocationService() {
        if (!mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            buildAlertMessageNoGps();
        } else {
            startLocationService();
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must pick a button. Settings opens with
     * ENABLE_GPS, so the return lands in onActivityResult; No only shows a toast and leaves the
     * service unstarted.
     */
    protected void buildAlertMessageNoGps() {
        final String message = "Your GPS seems to be disabled, please enable it";
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Go to Settings",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    final DialogInterface dialog,
                                    @SuppressWarnings("unused") final int id) {
                                startActivityForResult(
                                        new Intent(
                                                Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                                        ENABLE_GPS);
                            }
                        })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog,
                                        @SuppressWarnings("unused") final int id) {
                        dialog.cancel();

                        ISIUtils.showToast(getApplicationContext(), "Program can't run without GPS", Toast.LENGTH_LONG);
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    protected void showSnackBar(View view, String message) {
        if (view != null) {
            Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * The event is posted even when the dialog is skipped because the activity is finishing, so
     * EventBus subscribers to String events still hear of the update.
     */
    protected void showUpdateDialog() {
        if (updateAppDialog != null && !isFinishing()) {
            updateAppDialog.show();
        }
        EventBus.getDefault().post("update_app");
    }

    protected void showInfoDialog() {
        // The isShowing check keeps repeated calls from stacking the same dialog.
        if (infoDialog != null && !isFinishing() && !infoDialog.isShowing()) {
            infoDialog.show();
        }
    }

    protected void sendWebSocketPreInitOrInit() {
        WebSocketManager.sendWebSocketPreInitOrInit();
    }

    /**
     * Stops before starting, so MainAppService goes through a full restart instead of getting
     * another start command while running.
     */
    protected void reloadMainAppService() {
        stopMainAppService();
        startMainAppService();
    }

    /**
     * ContextCompat calls startForegroundService on API 26 and later and plain startService before
     * that.
     */
    protected void startMainAppService() {
        Intent startIntent = new Intent(BaseActivity.this, MainAppService.class);
        ContextCompat.startForegroundService(this,startIntent);
    }

    protected void startLocationService() {
        Intent startIntent = new Intent(BaseActivity.this, LocationService.class);
        ContextCompat.startForegroundService(this,startIntent);
    }

    protected void startChatService() {
        Intent startIntent = new Intent(BaseActivity.this, ChatService.class);
        ContextCompat.startForegroundService(this,startIntent);
    }

    protected void stopMainAppService() {
        stopService(new Intent(BaseActivity.this, MainAppService.class));
    }

    protected void stopChatService() {
        stopService(new Intent(BaseActivity.this, ChatService.class));
    }

    protected void stopLocationService() {
        stopService(new Intent(BaseActivity.this, LocationService.class));
    }

    protected void addLastLocationToSettings() {
        // Skipped when no location has been recorded, so the previously stored value stays.
        if (!LocationSingleton.getInstance().isLocationEmpty()) {
            Point point = new Point(LocationSingleton.getInstance().getLastCoordinates().latitude, LocationSingleton.getInstance().getLastCoordinates().longitude);
            Gson gson = new Gson();
            // Stored as the Gson JSON of a Point built from the last latitude and longitude.
            SharedPreferencesManager.getInstance().setLastLocation(gson.toJson(point));
        }
    }

    /**
     * Only ChatService is stopped here; the location and main services keep running after finish.
     */
    protected void onCloseActivity() {
        stopChatService();
        finish();
    }

    protected void checkUpdateToLatestVersion() {
        updateAppLogic.checkUpdateToLatestVersionGooglePlay();
    }

    /**
     * A fresh WaitingDialog is built on each call; state picks the successfully or denied text.
     */
    protected void showWaitingDialogResult(boolean state) {
        if (!isFinishing()) {
            WaitingDialog waitingDialog = new WaitingDialog(this, state);
            if (state) {
                waitingDialog.setStatus_value(this.getResources().getString(R.string.successfully));
            } else {
                waitingDialog.setStatus_value(this.getResources().getString(R.string.denide));
            }
            waitingDialog.show();
        }
    }

    public void whereToPayLogic(Order order) {
        // Shows nothing for a null order, a paid order, an order in status 10, an order with no
        // payment methods, or a finishing activity. paymentMethodLogic applies the same checks.
        if (order != null && !order.isIs_payed() && !order.getPayment_methods().isEmpty() && order.getStatus() != 10 && !isFinishing()) {
            // Returns while a where-to-pay dialog is open, so the field is replaced only after
            // that dialog closes.
            if (whereToPayDialog != null && whereToPayDialog.isShowing()) {
                return;
            }
            whereToPayDialog = new WhereToPayDialog(this, order);
            // Both address choices lead to the same payment dialog. That dialog's back step calls
            // whereToPayLogic again, so the two dialogs pass the order back and forth.
            whereToPayDialog.setOnWhereToPayDialogListener(new IWhereToPayDialog() {
                @Override
                public void onPayToPUAddress(Order orderIn) {
                    paymentMethodLogic(orderIn);
                }

                @Override
                public void onPayToDOAddress(Order orderIn) {
                    paymentMethodLogic(orderIn);
                }
            });
            whereToPayDialog.show();
        }
    }

    public void closeWhereToPayDialog(Order order) {
        // Dismisses only when the open dialog holds an order with the same id, so a close for
        // another order leaves it alone.
        if (whereToPayDialog != null && !isFinishing() && order != null && whereToPayDialog.getOrder().getId() == order.getId()) {
            whereToPayDialog.dismiss();
        }
    }

    public void paymentMethodLogic(Order order) {
        if (order != null && !order.isIs_payed() && !order.getPayment_methods().isEmpty() && order.getStatus() != 10 && !isFinishing()) {
            if (newPaymentDialog != null && newPaymentDialog.isShowing()) {
                return;
            }
            newPaymentDialog = new NewPaymentDialog(this, order);
            newPaymentDialog.setOnPaymentDialogListener(new IPaymentDialog() {
                @Override
                public void onHideDialog() {
                    // Hands off to the subclass's onHide.
                    onHide();
                }

                @Override
                public void onBackStep(Order orderIn) {
                   whereToPayLogic(orderIn);
                }
            });
            newPaymentDialog.show();
        }
    }


    /**
     * Reshows the last payment dialog only if OrdersSingleton still has its order, unpaid and not
     * in status 10. The lookup result decides, not the copy the dialog holds.
     */
    public void showPaymentDialog() {
        if (newPaymentDialog != null && !isFinishing()) {
            if (OrdersSingleton.getInstance().findOrder(newPaymentDialog.getOrder()) != null &&
                    !OrdersSingleton.getInstance().findOrder(newPaymentDialog.getOrder()).isIs_payed() &&
                    OrdersSingleton.getInstance().findOrder(newPaymentDialog.getOrder()).getStatus() != 10) {
                newPaymentDialog.show();
            }
        }
    }

    public void closePaymentDialog(Order order) {
        if (newPaymentDialog != null && !isFinishing() && order != null && newPaymentDialog.getOrder().getId() == order.getId()) {
            newPaymentDialog.dismiss();
        }
    }

    public void showPrivatePayDialog(PrivatePayResponse privatePayResponse) {
        // Each positive amount adds a clause; the cash and check clauses end with a dollar sign
        // and the voucher clause does not. With positive cash and vouchers and zero check, the
        // text is the cash clause followed by " and voucher in amount of" and the voucher value.
        StringBuilder message = new StringBuilder();
        if (privatePayResponse.getCash() > 0) {
            message.append("cash in amount of " + privatePayResponse.getCash() + "$");
        }
        if (privatePayResponse.getCheck() > 0) {
            message.append( " and check in amount of " + privatePayResponse.getCheck() +"$");
        }
        if (privatePayResponse.getVouchers() > 0) {
            message.append(  " and voucher in amount of " + privatePayResponse.getVouchers());
        }
        // When no amount is positive, the builder stays empty and no dialog is shown.
        if (!message.toString().equals("") && !isFinishing() && !isDestroyed()) {
            new InfoDialog(this, "You must bring " + message.toString() + " to the office. It is required by contract and protected by government law.").show();
        }

    }

    public void openInfoDialog(String message) {
        if (!isFinishing() && !isDestroyed()) {
            new InfoDialog(this, message).show();
        }
    }

    @Override
    protected FragmentTransaction getFragmentTransaction() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        return fragmentTransaction;
    }

    /**
     * Called from the payment dialog's onHideDialog callback.
     */
    public abstract void onHide();

    /**
     * Empty no-argument overload; launches go through the inherited openActivity(Class, Bundle).
     */
    protected void openActivity() {

    }

    public void openYoutubeVideoActivity(boolean isOff) {
        // Needs a stored profile. Only driver types 0 and 1 open the video screen, both with the
        // same key value, and isOff true suppresses it.
        if(SharedPreferencesManager.getInstance().getUserProfile() != null && SharedPreferencesManager.getInstance().getUserProfile().getProfile() != null) {
            if (SharedPreferencesManager.getInstance().getUserProfile().getProfile().getDriver_type() == 0  && !isOff) {
                Bundle bundle = new Bundle();
                // Start lecture activity
                bundle.putString("TRAINING_VIDEO_LINK", "xq5Dcq_AYdE");
                // openActivity wraps this bundle under the BUNDLE extra, so the video screen reads
                // the key from there.
                openActivity(YouTubeVideoActivity.class, bundle);
            }
            if (SharedPreferencesManager.getInstance().getUserProfile().getProfile().getDriver_type() == 1 && !isOff) {
                Bundle bundle = new Bundle();
                // Start lecture activity
                bundle.putString("TRAINING_VIDEO_LINK", "xq5Dcq_AYdE");
                openActivity(YouTubeVideoActivity.class, bundle);
            }
        }
    }

    public abstract void setUIContent();

    /**
     * Stops LocationService first, then relaunches the package's launch intent with the task
     * cleared and closes this task's activities with finishAffinity. Any failure, such as a
     * missing launch intent, is only logged.
     */
    protected void restartApp() {
        try {
            stopLocationService();
            Intent mStartActivity = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mStartActivity);
            finishAffinity();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void callToPhone(String phone) {
        // Without the permission it only requests it. Both onRequestPermissionsResult overrides in
        // these classes fall to default for this request code, so the call has to be started again
        // after the grant.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            try {
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                // ACTION_CALL places the call directly instead of opening the dialer, which is why
                // CALL_PHONE is checked first.
                callIntent.setData(Uri.parse("tel:" + phone));
                startActivity(callIntent);
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, PHONE_PERMISSION_REQUEST_CODE);
        }
    }
}
