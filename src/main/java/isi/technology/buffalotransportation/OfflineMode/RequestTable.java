/*
 * ORMLite entity for the offline request queue: callers fill kind and json through the setters,
 * and id is left to the database, which generates it when a row is created.
 */
package isi.technology.buffalotransportation.OfflineMode;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One request kept while the app is offline: kind says how to replay it (ISIConstants.RequestKind,
 * 0 = signature) and json holds the request itself.
 */
@DatabaseTable(tableName = "request_table")
public class RequestTable {

    @DatabaseField(generatedId = true)
    int id;

    @DatabaseField
    int kind;

    @DatabaseField
    String json;

    public void setKind(int kind) {
        this.kind = kind;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
