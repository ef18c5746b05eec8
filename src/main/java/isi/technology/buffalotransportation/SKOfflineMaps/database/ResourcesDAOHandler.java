/*
 * Lazily created singleton SQLiteOpenHelper for the map database: the one MapsDAO is built on this
 * helper, and onCreate creates its table the first time the database is opened.
 */
package isi.technology.buffalotransportation.SKOfflineMaps.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the database of the offline-map catalogue and hands out its DAO. One instance per process.
 */
public class ResourcesDAOHandler extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "isi_map_resources.db";
    private static final int DATABASE_VERSION = 1;

    private static ResourcesDAOHandler instance;

    private final MapsDAO mapsDAO;

    private ResourcesDAOHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mapsDAO = new MapsDAO(this);
    }

    /**
     * synchronized, so two threads that ask at once cannot each build their own instance.
     */
    public static synchronized ResourcesDAOHandler getInstance(Context context) {
        if (instance == null) {
            // The application context is kept instead of the caller's, so the process-wide
            // instance keeps no activity alive.
            instance = new ResourcesDAOHandler(context.getApplicationContext());
        }
        return instance;
    }

    public MapsDAO getMapsDAO() {
        return mapsDAO;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(MapsDAO.CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
