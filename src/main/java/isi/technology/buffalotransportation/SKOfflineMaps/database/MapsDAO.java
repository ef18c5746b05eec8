/*
 * The maps table holds both the catalogue data, written when a catalogue is loaded, and the
 * download progress of each map, rewritten as downloads advance; reads rebuild complete
 * MapDownloadResource objects from both. A catalogue insert replaces whole rows, so it also resets
 * the progress of every map it contains.
 */
package isi.technology.buffalotransportation.SKOfflineMaps.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The offline-map catalogue and the download state of each map, kept in one table.
 */
public class MapsDAO {

    /**
     * code is the primary key, which lets CONFLICT_REPLACE overwrite a map and lets the updates
     * target a single row; the field is package-private so ResourcesDAOHandler.onCreate can run
     * it.
     */
    static final String CREATE_TABLE = "CREATE TABLE maps (code TEXT PRIMARY KEY, parent_code TEXT, "
            + "name TEXT, type TEXT, skm_size INTEGER, zip_size INTEGER, txg_size INTEGER, "
            + "download_state INTEGER, downloaded_bytes INTEGER, download_path TEXT)";

    private final SQLiteOpenHelper helper;

    MapsDAO(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    /**
     * Stores the maps of a catalogue (replacing those with the same code) as not queued.
     *
     * @param parentCodes the code of each map's parent region, by map code
     * @param names       each map's name, by map code
     * @param context     not needed: the DAO has its database
     */
    public void insertMaps(List<MapDownloadResource> maps, Map<String, String> parentCodes,
                           Map<String, String> names, Context context) {
        // All inserts run in one transaction, so the catalogue is stored entirely or not at all,
        // and there is a single commit instead of one per row.
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (MapDownloadResource map : maps) {
                ContentValues values = new ContentValues();
                values.put("code", map.getCode());
                // A code that is missing from the side maps stores NULL in this column and in
                // name.
                values.put("parent_code", parentCodes.get(map.getCode()));
                values.put("name", names.get(map.getCode()));
                values.put("type", map.getType());
                values.put("skm_size", map.getSkmFileSize());
                values.put("zip_size", map.getZipFileSize());
                values.put("txg_size", map.getTXGFileSize());
                values.put("download_state", 0);
                values.put("downloaded_bytes", 0);
                values.put("download_path", "");
                // CONFLICT_REPLACE deletes the old row and inserts the new one, so a catalogue
                // parsed again puts that map back to not queued, with 0 bytes and an empty path.
                db.insertWithOnConflict("maps", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            // Without this flag endTransaction rolls back, so an exception anywhere in the loop
            // discards every row of this call.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * @param type the catalogue type of the maps wanted, or null for all
     * @return the maps by code, in the order of their names, or null when there is none
     */
    public Map<String, MapDownloadResource> getAvailableMapsForACertainType(String type) {
        Map<String, MapDownloadResource> maps = new LinkedHashMap<>();
        // With a null type, both the selection and its arguments are null, so every row is
        // returned. The rows come sorted by name, the LinkedHashMap keeps that order, and
        // try-with-resources closes the cursor.
        try (Cursor cursor = helper.getReadableDatabase().query("maps", null,
                type == null ? null : "type = ?", type == null ? null : new String[]{type},
                null, null, "name")) {
            while (cursor.moveToNext()) {
                MapDownloadResource map = new MapDownloadResource();
                map.setCode(cursor.getString(cursor.getColumnIndexOrThrow("code")));
                map.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                map.setType(cursor.getString(cursor.getColumnIndexOrThrow("type")));
                map.setSkmFileSize(cursor.getLong(cursor.getColumnIndexOrThrow("skm_size")));
                map.setZipFileSize(cursor.getLong(cursor.getColumnIndexOrThrow("zip_size")));
                map.setTXGFileSize(cursor.getLong(cursor.getColumnIndexOrThrow("txg_size")));
                map.setDownloadState((byte) cursor.getInt(cursor.getColumnIndexOrThrow("download_state")));
                map.setNoDownloadedBytes(cursor.getLong(cursor.getColumnIndexOrThrow("downloaded_bytes")));
                map.setDownloadPath(cursor.getString(cursor.getColumnIndexOrThrow("download_path")));
                maps.put(map.getCode(), map);
            }
        }
        // Callers must handle null, not an empty map, when no row matches.
        return maps.isEmpty() ? null : maps;
    }

    /**
     * Stores the map's download state, downloaded bytes and download path.
     */
    public void updateMapResource(MapDownloadResource map) {
        ContentValues values = new ContentValues();
        values.put("download_state", map.getDownloadState());
        values.put("downloaded_bytes", map.getNoDownloadedBytes());
        values.put("download_path", map.getDownloadPath());
        // Only the three progress columns change, and the catalogue columns stay as they are; a
        // code with no row updates nothing and raises no error.
        helper.getWritableDatabase().update("maps", values, "code = ?", new String[]{map.getCode()});
    }

    /**
     * Puts every map that is in the download queue (queued to installing) back to not queued.
     */
    public void clearResourcesInDownloadQueue() {
        ContentValues values = new ContentValues();
        values.put("download_state", 0);
        values.put("downloaded_bytes", 0);
        // The arguments bind as text, but SQLite compares them by the integer affinity of the
        // column. States 1 to 5 are therefore reset, 0 (not queued) and 6 (installed) are kept,
        // and download_path is left as it was.
        helper.getWritableDatabase().update("maps", values, "download_state BETWEEN ? AND ?", new String[]{"1", "5"});
    }

    /**
     * Removes the whole catalogue.
     */
    public void deleteMaps() {
        helper.getWritableDatabase().delete("maps", null, null);
    }
}
