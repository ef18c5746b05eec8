/*
 * Checks the installed version against the version the server reports and sends the user to the
 * Play Store when the server's version is newer. autoUpdateApp runs the check only while the
 * stored need-to-update flag is set, and a result that is not newer clears that flag. Opening the
 * store goes through startLogic, which opens it at once unless the last next point has a kind
 * other than 0 or 1. In that case NextPointLogic decides, and only its in-route, multi-in-route
 * and wait-for-instructions callbacks open the store.
 */
package isi.technology.buffalotransportation.DataLogic;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import isi.technology.buffalotransportation.API.ApiRequest;
import isi.technology.buffalotransportation.API.Interface.IApp;
import isi.technology.buffalotransportation.DataLogic.Interface.INextPointLogic;
import isi.technology.buffalotransportation.DataLogic.Interface.IUpdateAppLogic;
import isi.technology.buffalotransportation.Model.AppResponse;
import isi.technology.buffalotransportation.Model.NextPoint.NextPoint;
import isi.technology.buffalotransportation.Model.Order.Order;
import isi.technology.buffalotransportation.Singleton.NextPointSingleton;
import isi.technology.buffalotransportation.Singleton.SharedPreferencesManager;

public class UpdateAppLogic implements INextPointLogic, IApp {

    private NextPointLogic nextPointLogic;
    private ApiRequest apiRequest;
    private Context context;
    private IUpdateAppLogic iUpdateAppLogic;

    public UpdateAppLogic(Context context)
    {
        this.context = context;
        nextPointLogic = new NextPointLogic();
        // This object receives NextPointLogic's callbacks, which is how the deferred case in
        // startLogic reaches openGooglePlay.
        nextPointLogic.onSetNextPointLogicListener(this);

        apiRequest = new ApiRequest(context);
        // Version replies come back to responseSuccessApp and responseFail.
        apiRequest.setOnAppVersionListener(this);

    }

    public void startLogic() {

        // No next point yet, or kind 0 or 1, opens the store at once; any other kind is handed to
        // nextPointLogic, whose callbacks open the store on route or wait states.
        if (NextPointSingleton.getInstance().getLastNextPoint() == null || NextPointSingleton.getInstance().getLastNextPoint().getKind() == 0 || NextPointSingleton.getInstance().getLastNextPoint().getKind() == 1)
        {
            openGooglePlay();
        }
        else
        {
            nextPointLogic.setNextPoint(NextPointSingleton.getInstance().getLastNextPoint());
        }

    }

    private void openGooglePlay()
    {
        //try to open google play to update the App
        try
        {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
            // NEW_TASK lets the store open from a context that is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        //in case anything goes wrong, open google play in a browser.
        catch (ActivityNotFoundException e)
        {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * The pre-depot, to-depot and start-navigator states leave the store closed, so these
     * next-point kinds never open the update screen.
     */
    @Override
    public void onPreToDepot(NextPoint nextPoint, long order_id) {

    }

    @Override
    public void onInRoute(NextPoint nextPoint,int position, Order order) {
        openGooglePlay();
    }

    @Override
    public void onMultiInRoute(NextPoint nextPoint, int position, Order order) {
        openGooglePlay();
    }

    @Override
    public void onWaitInstructionsFromServer(NextPoint nextPoint,Order order)
    {
        openGooglePlay();
    }
    @Override
    public void onToDepot(NextPoint nextPoint) {

    }

    @Override
    public void onStartNavigator(NextPoint nextPoint, Order order) {

    }

    @Override
    public void onPrepareRequest() {

    }

    public void checkUpdateToLatestVersionGooglePlay() {
        apiRequest.setRequestAppVersion();
    }

    public void autoUpdateApp()
    {
        // Runs only while the flag is true; responseSuccessApp clears it when no newer version is
        // found.
        if (SharedPreferencesManager.getInstance().getNeedToUpdate()) {
            checkUpdateToLatestVersionGooglePlay();
        }
    }

    public void setOnUpdateAppLogicListener(IUpdateAppLogic iUpdateAppLogic)
    {
        this.iUpdateAppLogic = iUpdateAppLogic;
    }

    @Override
    public void responseSuccessApp(AppResponse appResponse) {
        String currentVersion = null;
        String PlayStoreVersion = null;

        try
        {
            // Reading versionName can throw NameNotFoundException, and a null server version
            // throws NullPointerException in the log line. Both are caught, so the method falls
            // through to the null check below.
            currentVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            Log.w("ISI_Current_version", currentVersion + " " + currentVersion.replace(".", ""));
            Log.w("ISI_GooglePlay_version", appResponse.getApp_version() + " " + appResponse.getApp_version().replace(".", ""));
            PlayStoreVersion = appResponse.getApp_version();
        }
        catch(PackageManager.NameNotFoundException e)
        {
           e.printStackTrace();
        }
        catch(NullPointerException e)
        {
            e.printStackTrace();
        }

        // A blank or single-space server version is treated like a missing one and only logged.
        if (currentVersion != null && PlayStoreVersion != null && !PlayStoreVersion.equals("") && !PlayStoreVersion.equals(" "))
        {
            // Each part is compared by its leading digits, so a suffix such as a build tag
            // does not stop the compare.
            if (isNewer(PlayStoreVersion, currentVersion))
            {
                Log.w("ISI_App_Version", "not equal");
                // With a listener set, the listener decides how to update; without one, the store
                // flow of startLogic runs directly.
                if (iUpdateAppLogic != null)
                {
                    iUpdateAppLogic.onUpdateApp();
                }
                else
                {
                    startLogic();
                }
            }
            else
            {
                // Clearing the flag stops autoUpdateApp from asking again until something sets it
                // back to true.
                SharedPreferencesManager.getInstance().setNeedToUpdate(false);
                Log.w("ISI_App_Version", "equal");
            }
        }
        else
        {
            Log.w("ISI_App_Version", "null");
        }
    }

    /** The dotted versions compared part by part by leading digits, a missing part counting as 0. */
    private static boolean isNewer(String version, String than) {
        // Worked example: "2.10.1" against "2.9" compares 2 with 2, then 10 with 9, and stops
        // there with a positive result, so it is newer even though "2.9" is larger as text. "2.1"
        // against "2.1.0" counts the missing third part as 0, so it is not newer.
        String[] a = version.split("\\."), b = than.split("\\.");
        int compared = 0;
        for (int i = 0; compared == 0 && i < Math.max(a.length, b.length); i++) {
            compared = Integer.compare(leadingNumber(a, i), leadingNumber(b, i));
        }
        return compared > 0;
    }

    private static int leadingNumber(String[] parts, int i) {
        // A part with no leading digits, or with digits too many for an int, counts as 0 through
        // the caught exception; "5rc1" gives 5.
        if (i >= parts.length) return 0;
        String s = parts[i];
        int end = 0;
        while (end < s.length() && Character.isDigit(s.charAt(end))) end++;
        try {
            return Integer.parseInt(s.substring(0, end));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void responseFail(int status_code, String error_message)
    {

    }
}
