/*
 * Base activity that gates the app on six runtime permissions, then records device identifiers and
 * asks for the draw-over-other-apps permission. onCreate calls checkPermission, which subclasses
 * can override. When permissions are missing, it requests them, and onRequestPermissionsResult
 * either carries on the same way or finishes the activity on denial. While resumed, it holds a
 * full wake lock that onStop releases. It also offers a progress dialog, activity launch helpers
 * that pass a bundle under one extra key, and fragment add, replace and remove helpers that fall
 * back to state-loss commits.
 */
package isi.technology.buffalotransportation.UI.Activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.lang.reflect.Method;

import isi.technology.buffalotransportation.Singleton.SharedPreferencesManager;
import isi.technology.buffalotransportation.UI.Dialogs.DialogProgress;
import isi.technology.buffalotransportation.Utils.ISIUtils;

public abstract class BaseAppActivity extends AppCompatActivity {
    protected static final String TAG = "ISI_BASE";
    /**
     * Request code for the six-permission request; BaseActivity reuses it in its own result
     * handling.
     */
    public static final int DEVICE_READ_STATE = 300;
    /**
     * Request code for the overlay settings screen that setShowSystemAlert opens.
     */
    public static final int SYSTEM_TYPE = 123;
    /**
     * Static copies written by getPhoneState and shared by all instances; null until it has run.
     */
    public static String SERIAL_NUMBER, IMEI;
    /**
     * wake lock
     */
    private PowerManager.WakeLock wakeLock;
    /**
     * dialogs
     */
    private DialogProgress dialogProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before dialogProgress exists and, through dynamic dispatch, before any subclass
        // onCreate body, so a subclass override of checkPermission cannot rely on fields its own
        // onCreate sets.
        checkPermission();
        dialogProgress = new DialogProgress(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }


    @Override
    public void onResume() {
        super.onResume();
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A new wake lock is created on every resume after any still-held earlier one is released;
        // FULL_WAKE_LOCK keeps the screen and keyboard lit.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "ISI lock");
        wakeLock.acquire();
    }


    @Override
    protected void onStop() {
        try {
            // The catch also covers a null wake lock.
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        super.onStop();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {

        Log.w("PermissionsResult", String.valueOf(requestCode));
        try {
            switch (requestCode) {
                case DEVICE_READ_STATE: {

                    // The six results follow the order requested in checkPermission, and any
                    // denial ends the activity. An empty array, given when the request is
                    // interrupted, throws an index exception that is only logged, leaving the
                    // activity open.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED && grantResults[3] == PackageManager.PERMISSION_GRANTED
                            && grantResults[4] == PackageManager.PERMISSION_GRANTED && grantResults[5] == PackageManager.PERMISSION_GRANTED) {

                        getPhoneState();
                        setShowSystemAlert();
                    } else {
                        onGetPhoneStateAccessDenied();
                    }
                    break;
                }
                default:
                    break;
            }
        } catch (SecurityException e) {
            Log.w("device_error", e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void onGetPhoneStateAccessDenied() {
        ISIUtils.showToast(this.getApplicationContext(), "Sorry, application can't work without permission", Toast.LENGTH_SHORT);
        finish();
    }

    /**
     * All six must be granted to continue. A single missing one re-requests the full set, and the
     * answer arrives later in onRequestPermissionsResult under DEVICE_READ_STATE.
     */
    protected void checkPermission() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            Log.w("device_permission", "ok");
            getPhoneState();
            setShowSystemAlert();
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA

                    },
                    DEVICE_READ_STATE);
            Log.w("device_permission", "fail");
        }

    }


    protected void getPhoneState() {
        // These empty defaults remain if the lookups below fail.
        String serialNumber = "";
        String imei = "";
        TelephonyManager mTelephonyManager = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // getImei exists from API 26; older versions use getDeviceId.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                imei = mTelephonyManager.getImei();
            } else {
                imei = mTelephonyManager.getDeviceId();
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }



        try {

            // A null or empty IMEI, including the empty default left after a SecurityException
            // above, is replaced by ANDROID_ID.
            if (imei == null || imei.length() == 0) {
                imei = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            // SystemProperties is a hidden class, so it is reached by reflection; its get returns
            // the given default, the text "null", when the property is absent.
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class, String.class);

            serialNumber = (String) get.invoke(systemProperties, "ro.serialno", "null");
            // If the serial lookup throws, the phone number is neither read nor stored.
            String phoneNumber = mTelephonyManager.getLine1Number();
            SharedPreferencesManager.getInstance().setDvPhone(phoneNumber);
            Log.w(TAG, "serial number: " + serialNumber + "\nimei: " + imei + "\nphone: " + phoneNumber);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        SERIAL_NUMBER = serialNumber;
        IMEI = imei;
        // The serial is overwritten on every run, but the IMEI is stored only while none exists,
        // so the first value obtained is kept.
        SharedPreferencesManager.getInstance().setDvSerialNumber(serialNumber);
        if (SharedPreferencesManager.getInstance().getDvImei() == null) {
            SharedPreferencesManager.getInstance().setDvImei(imei);
        }
    }


    protected void setShowSystemAlert() {
        // The overlay permission is a runtime setting from API 23 on. The settings screen returns
        // under SYSTEM_TYPE, which onActivityResult here does not inspect.
        if (Build.VERSION.SDK_INT > 22) {
            if (!Settings.canDrawOverlays(this)) {
                // Open the overlay permission settings screen for this app
                Intent myIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                startActivityForResult(myIntent, SYSTEM_TYPE);
            }
        }
    }

    /**
     * Reports true below API 23, where the overlay permission is granted at install.
     */
    protected boolean checkSystemAlert() {
        if (Build.VERSION.SDK_INT > 22) {
            if (Settings.canDrawOverlays(this)) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    public void startProgress() {
        if (dialogProgress != null && !isFinishing()) {
            dialogProgress.show();
        }
    }

    public void stopProgress() {
        // The isDestroyed and isShowing checks avoid dismissing a dialog whose window is gone; any
        // remaining failure is logged.
        if (dialogProgress != null && !isFinishing() && !isDestroyed() && dialogProgress.isShowing()) {
            try {
                dialogProgress.dismiss();
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The bundle is nested under the BUNDLE extra rather than merged, so the target must read it
     * with getBundleExtra("BUNDLE").
     */
    protected void openActivity(Class<?> claz, Bundle bundle) {
        Intent nextActivity = new Intent(BaseAppActivity.this, claz);
        if (bundle != null) {
            nextActivity.putExtra("BUNDLE", bundle);
        }

        startActivity(nextActivity);
    }

    protected void openActivity(Class<?> claz, Bundle bundle, int request) {
        Intent nextActivity = new Intent(BaseAppActivity.this, claz);
        if (bundle != null) {
            nextActivity.putExtra("BUNDLE", bundle);
        }

        startActivityForResult(nextActivity, request);
    }

    /**
     * Every helper starts from a new transaction with the open transition; BaseActivity overrides
     * this with the same setup.
     */
    protected FragmentTransaction getFragmentTransaction() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        return fragmentTransaction;
    }

    /**
     * commit throws IllegalStateException once state is saved. A new transaction is then built and
     * committed with commitAllowingStateLoss, and that change can be lost if the activity is
     * recreated.
     */
    protected void replaceFragment(Fragment fragment, int viewId) {
        try {
            FragmentTransaction fragmentTransaction = getFragmentTransaction();
            fragmentTransaction.replace(viewId, fragment);
            fragmentTransaction.commit();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            FragmentTransaction fragmentTransaction = getFragmentTransaction();
            fragmentTransaction.replace(viewId, fragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    protected void addFragment(Fragment fragment, int viewId) {
        try {
            FragmentTransaction fragmentTransaction = getFragmentTransaction();
            fragmentTransaction.add(viewId, fragment);
            // Added to the back stack, so Back removes it, unlike replaceFragment.
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            FragmentTransaction fragmentTransaction = getFragmentTransaction();
            fragmentTransaction.add(viewId, fragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }


    /**
     * The bundle, when given, becomes the fragment's arguments before any commit. isSideBar picks
     * add with back stack; otherwise the fragment replaces the container's content without one.
     */
    public void openFragment(Fragment fragment, Bundle bundle, int containerId, boolean isSideBar) {
        if (bundle != null) {
            fragment.setArguments(bundle);
        }

        if (isSideBar) {
            addFragment(fragment, containerId);
        } else {
            replaceFragment(fragment, containerId);
        }
    }

    public void removeAllFragments(int containerId) {

        try {
            FragmentTransaction fragmentTransaction = getFragmentTransaction();
            // Removes only the fragment that findFragmentById returns for containerId; a
            // NullPointerException is logged and ignored.
            fragmentTransaction.remove(getSupportFragmentManager().findFragmentById(containerId)).commit();
        } catch (IllegalStateException e) {
            FragmentTransaction fragmentTransaction = getFragmentTransaction();
            fragmentTransaction.remove(getSupportFragmentManager().findFragmentById(containerId)).commitAllowingStateLoss();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public abstract void setUIContent();
}
