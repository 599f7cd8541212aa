/*
 * Builds the schema from the config's list of tables. onCreate runs each table's SQL, and
 * onUpgrade drops every configured table and recreates them, so any version change discards the
 * stored rows. Both database getters are synchronized on the helper and add one reference per
 * call. close() marks the helper closed before closing it. The static close(db, cursor) releases a
 * caller's cursor and then its database reference.
 */
package smc.ng.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the database that a DatabaseConfig describes and creates its tables. After close() the
 * helper reports closed, and the stores holding it fetch a new one.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private final DatabaseConfig config;
    private boolean closed;

    public DatabaseHelper(Context context, DatabaseConfig config) {
        super(context, config.getName(), null, config.getVersion());
        this.config = config;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (TableDefinition table : config.getTables()) {
            String sql = table.toSql();
            // A table whose toSql() returns null is skipped, and creation carries on with the
            // remaining tables.
            if (sql != null) {
                db.execSQL(sql);
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (TableDefinition table : config.getTables()) {
            // The "if exists" form lets the upgrade go on when the old database lacks a table the
            // current config lists.
            db.execSQL("drop table if exists " + table.getName());
        }
        onCreate(db);
    }

    /**
     * The stores share one SQLiteDatabase and close it after each use, some on background threads
     * (the pay account on an AsyncTask). Each caller therefore gets its own reference, and its
     * close() releases only that one, never the database another thread is reading.
     */
    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase db = super.getWritableDatabase();
        db.acquireReference();
        return db;
    }

    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {
        SQLiteDatabase db = super.getReadableDatabase();
        db.acquireReference();
        return db;
    }

    @Override
    public synchronized void close() {
        // Set before super.close(), so isClosed() reports true even if the close itself throws.
        closed = true;
        super.close();
    }

    public boolean isClosed() {
        return closed;
    }

    public static void close(SQLiteDatabase db, Cursor cursor) {
        // Closes the cursor first, then the database reference. Either may be null, so every exit
        // path of a query can use this one call.
        if (cursor != null) {
            cursor.close();
        }
        if (db != null) {
            db.close();
        }
    }
}
