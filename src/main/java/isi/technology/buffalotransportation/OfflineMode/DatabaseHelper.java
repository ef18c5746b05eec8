package isi.technology.buffalotransportation.OfflineMode;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * Database helper using ORMLite class to create, open and upgrade the SQLite
 * database based on the data access objects and configuration parameters.
 */

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * Log tag for this helper; the create path logs under its own tag instead.
     */
    private static final String TAG = "ISI_ORMLITE";
    private static final String DATABASE_NAME = "isi_bd_offline.db";
    /**
     * Raising this makes SQLite call onUpgrade with the stored and new versions on the next open.
     */
    private static final int DATABASE_VERSION = 1;

    // the DAO object we use to access the RequestTable table
    private RequestTableDAO requestTableDAO = null;


    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {

        // Runs only when the database file does not exist yet; a failure is rethrown unchecked so
        // the open fails instead of leaving a database without the table.
        try {
            TableUtils.createTable(connectionSource, RequestTable.class);
        } catch (SQLException e) {
            Log.e("ORMLITE", "error creating DB " + DATABASE_NAME);
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource,
                          int oldVer, int newVer) {


        try {
            // Invoked when DATABASE_VERSION is increased; the upgrade logic for the
            // existing database belongs here.

            TableUtils.createTable(connectionSource, RequestTable.class);
            // onCreate creates the same table again, so it runs a second createTable for
            // RequestTable right after the one above.
            this.onCreate(db, connectionSource);
        } catch (SQLException e) {
            Log.w(TAG, "error upgrading db " + DATABASE_NAME + "from ver " + oldVer);
            throw new RuntimeException(e);
        }
    }


    /**
     * Returns the DAO for the RequestTable class, creating it on first use.
     *
     * @throws SQLException
     */
    public RequestTableDAO getRequestTableDAO() throws SQLException {
        // Simple Data Access Object
        if (requestTableDAO == null) {
            // Built once and cached until close; callers share this instance.
            requestTableDAO = new RequestTableDAO(getConnectionSource(), RequestTable.class);
        }

        return requestTableDAO;
    }


    @Override
    public void close() {
        super.close();
        // Cleared after the connection closes so the next call builds a DAO on a fresh connection
        // source.
        requestTableDAO = null;


    }



}
