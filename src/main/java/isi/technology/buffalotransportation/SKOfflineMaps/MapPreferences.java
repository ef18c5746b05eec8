/*
 * Thin wrapper over a private SharedPreferences file: the generic getters read any key with a
 * fixed default (false, null or 0), and every save writes through commit. The download queue and
 * the step index are stored under fixed keys, with the queue kept as a Gson-encoded array of
 * codes.
 */
package isi.technology.buffalotransportation.SKOfflineMaps;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import isi.technology.buffalotransportation.SKOfflineMaps.database.DownloadResource;

import java.util.ArrayList;
import java.util.List;

/**
 * State of the offline map download, kept apart from the session settings so that a logout does
 * not lose a paused download or the "map is loaded" flag.
 */
public class MapPreferences {

    private static final String MAP_PREFERENCES = "ISI_MAP_Settings";
    /**
     * JSON array of the map codes in the download queue, read back as String[].
     */
    private static final String DOWNLOAD_QUEUE = "downloadQueue";
    /**
     * Written by saveDownloadStepPreference and read back through getIntPreference with this key,
     * which gives 0 when nothing has been saved.
     */
    private static final String DOWNLOAD_STEP_INDEX = "downloadStepIndex";

    private final SharedPreferences mPref;

    public MapPreferences(Context context) {
        mPref = context.getSharedPreferences(MAP_PREFERENCES, Context.MODE_PRIVATE);
    }

    public boolean getBooleanPreference(String key) {
        return mPref.getBoolean(key, false);
    }

    public void saveBooleanPreference(String key, boolean value) {
        // commit writes the value before it returns, so the value is stored by the time the call
        // ends.
        mPref.edit().putBoolean(key, value).commit();
    }

    /**
     * Null when the key was never saved.
     */
    public String getStringPreference(String key) {
        return mPref.getString(key, null);
    }

    public int getIntPreference(String key) {
        return mPref.getInt(key, 0);
    }

    /**
     * Keeps only the codes, in queue order. Null entries (codes no longer known) are dropped.
     */
    public void saveDownloadQueuePreference(List<DownloadResource> downloads) {
        // Example: a queue of [USNY, null, USCA] is stored as ["USNY","USCA"], and an empty list
        // is stored as [].
        List<String> codes = new ArrayList<>();
        for (DownloadResource download : downloads) {
            if (download != null) {
                codes.add(download.getCode());
            }
        }
        mPref.edit().putString(DOWNLOAD_QUEUE, new Gson().toJson(codes)).commit();
    }

    public void saveDownloadStepPreference(int step) {
        mPref.edit().putInt(DOWNLOAD_STEP_INDEX, step).commit();
    }
}
