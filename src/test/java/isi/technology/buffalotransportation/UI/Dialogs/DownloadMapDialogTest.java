/*
 * Takes the offline-map flow from the first prompt to removal, with online maps turned off by a
 * tablet setting. The prompt and each pick from the menu open DownloadMapDialog, whose
 * tv_current_state text is read through state. pickFromMenu walks through the menu and
 * OfflineMapsDialog to reach that dialog. Map preferences from the application show the download
 * queue and the offline-loaded flag. The package file under the SKMaps maps path shows each
 * install and uninstall.
 */
package isi.technology.buffalotransportation.UI.Dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import com.zentatec.ngx.SKMaps;

import isi.technology.buffalotransportation.ISIApplication;
import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.SKOfflineMaps.MapPreferences;
import isi.technology.buffalotransportation.UI.Activity.MainActivity;
import isi.technology.buffalotransportation.UI.Fragments.MapApp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * J15: without online maps the map asks for the New York package first; from the menu's
 * "Download map" the driver picks it among the US regions of the catalogue, starts, pauses and
 * cancels its download, then downloads it in full: once installed the map opens offline. The
 * installed package can be removed again.
 */
public class DownloadMapDialogTest extends MapApp {

    @Test
    public void installedRegionOpensTheMapOfflineAndCancelledDownloadDoesNot() throws Exception {
        // Set before signIn so the setting is already in place when the map asks for a package.
        server.commons.tabletSetting("mobile_use_maps_online_mode", false);
        MainActivity main = signIn("HXA1234", "jsmith", "bus-stop-7");
        MapPreferences preferences = ((ISIApplication) main.getApplication()).getMapPreferences();
        waitFor(() -> shownDialog(DownloadMapDialog.class) != null);
        Dialog asked = shownDialog(DownloadMapDialog.class);
        // The prompt opens before its state is filled, so the test waits for NOT QUEUED before
        // reading the name.
        waitFor(() -> state(asked).equals("NOT QUEUED"));
        assertEquals("New York", text(asked.findViewById(R.id.tv_package_name)));
        asked.findViewById(R.id.img_close).performClick();
        // The installed package is expected as a file named USNY in the packages folder under the
        // maps path.
        File installed = new File(SKMaps.getInstance().getMapInitSettings().getMapsPath() + "packages", "USNY");

        Dialog download = pickFromMenu(main, "New York");
        download.findViewById(R.id.btn_start).performClick();
        waitFor(() -> state(download).equals("DOWNLOADING"));
        download.findViewById(R.id.btn_pause).performClick();
        waitFor(() -> state(download).equals("PAUSED"));
        // While paused, the region stays queued, stored as a JSON array of package codes.
        assertEquals("[\"USNY\"]", preferences.getStringPreference("downloadQueue"));

        // Cancel acts at once, with no wait: the state and the stored queue are reset, and no map
        // fragment is added.
        download.findViewById(R.id.btn_cancel).performClick();
        assertEquals("NOT QUEUED", state(download));
        assertEquals("[]", preferences.getStringPreference("downloadQueue"));
        assertFalse(preferences.getBooleanPreference("MAP_OFFLINE_IS_LOADED"));
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.fragment_map_content));

        // This start is not paused, so the test waits for the dialog to close itself once the
        // package is installed.
        download.findViewById(R.id.btn_start).performClick();
        waitFor(() -> !download.isShowing());
        assertTrue(ShadowToast.showedToast("New York was installed"));
        assertTrue(preferences.getBooleanPreference("MAP_OFFLINE_IS_LOADED"));
        assertTrue(installed.isFile());
        // The map is opened only now, after the install; the cancelled download left the fragment
        // absent.
        map(main);
        // The map goes offline (connectivity mode 2) once it has loaded.
        waitFor(() -> SKMaps.getInstance().getMapInitSettings().getConnectivityMode() == 2);

        // Picking an installed region shows INSTALLED, and the same cancel button then uninstalls
        // the package and deletes its file.
        Dialog remove = pickFromMenu(main, "New York");
        waitFor(() -> state(remove).equals("INSTALLED"));
        remove.findViewById(R.id.btn_cancel).performClick();
        assertTrue(ShadowToast.showedToast("New York was uninstalled"));
        assertFalse(installed.exists());
    }

    /** Menu, "Download map": the US regions of the catalogue are listed and one is picked. */
    private Dialog pickFromMenu(MainActivity main, String region) throws InterruptedException {
        main.findViewById(R.id.img_menu).performClick();
        RecyclerView menu = shownDialog(MenuDialog.class).findViewById(R.id.recycler_menu);
        waitFor(() -> menu.getChildCount() > 1);
        // The menu is read by position: its second item must be Download map.
        assertEquals("Download map", text(menu.getChildAt(1)));
        menu.getChildAt(1).performClick();

        Dialog offlineMaps = shownDialog(OfflineMapsDialog.class);
        RecyclerView maps = offlineMaps.findViewById(R.id.recycler_map);
        waitFor(() -> maps.getChildCount() > 0);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < maps.getChildCount(); i++) {
            // Each row's text starts with the region name followed by two spaces, so "New York  …"
            // splits to "New York".
            names.add(text(maps.getChildAt(i).findViewById(R.id.tv_map_info)).split(" {2}")[0]);
        }
        // Exactly these three regions are expected, in this order; the pick uses the name's index
        // in this list.
        assertEquals(List.of("New York", "Pennsylvania", "United States"), names);
        maps.getChildAt(names.indexOf(region)).findViewById(R.id.btn_select_map).performClick();
        assertFalse(offlineMaps.isShowing());
        Dialog download = shownDialog(DownloadMapDialog.class);
        // The state text starts empty and fills later, so callers only get the dialog once a state
        // is shown.
        waitFor(() -> !state(download).isEmpty());
        return download;
    }

    /**
     * Reads the state label; the values met here are NOT QUEUED, DOWNLOADING, PAUSED and
     * INSTALLED.
     */
    private static String state(Dialog download) {
        return text(download.findViewById(R.id.tv_current_state));
    }
}
