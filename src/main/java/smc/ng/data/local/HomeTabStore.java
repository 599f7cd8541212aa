/*
 * Keeps one serialized tab string per tab type in the home_tabs table of the shared app database
 * and reads it back. saveTabs looks for a row with the type's value and either updates its tabs
 * column or inserts a new row. getTabs queries by the same type value and returns the first
 * non-empty tabs string it finds.
 */
package smc.ng.data.local;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import smc.ng.db.DatabaseHelper;
import smc.ng.db.AppDatabase;

/**
 * 首页tab信息本地存储
 */
public class HomeTabStore {

    /**
     * Each constant's value is the text stored in and matched against the type column, so changing
     * a value stops rows saved under the old text from being found.
     */
    public enum TabType {
        home("home"),
        mediaSelf("mediaSelf")
        ;

        private String value;

        TabType(String value) {
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }
    }

    private static HomeTabStore instance = null;

    private DatabaseHelper dbHelper = null;

    private HomeTabStore() {
        dbHelper = AppDatabase.getInstance().getHelper();
    }

    public static HomeTabStore getInstance() {
        // A new store is built whenever the cached helper is missing or closed, so the next call
        // gets a fresh helper from AppDatabase.
        if (instance == null || instance.dbHelper == null || instance.dbHelper.isClosed()) {
            instance = new HomeTabStore();
        }
        return instance;
    }

    public String getTabs(TabType type) {
        String ret = null;
        Cursor cursor = this.dbHelper.getReadableDatabase().query("home_tabs", null,
                "type=?", new String[]{type.getValue()}, null, null, null);
        // If several rows share the type, empty values are skipped. The result is null when no row
        // matches; when every matching row is empty, it is the last value read.
        while (cursor.moveToNext()) {
            ret = cursor.getString(cursor.getColumnIndex("tabs"));
            if(!TextUtils.isEmpty(ret)) {
                break;
            }
        }
        cursor.close();
        return ret;
    }

    public boolean saveTabs(TabType type, String tabs) {
        boolean success;
        SQLiteDatabase sqLiteDatabase = this.dbHelper.getWritableDatabase();
        String selName = "SELECT * FROM home_tabs WHERE type='" + type.getValue() + "'";
        Cursor cursor = sqLiteDatabase.rawQuery(selName, null);
        ContentValues cv = new ContentValues();
        // An update happens when any row with the type exists, so repeated saves reuse that row.
        // Success means at least one row was updated, or the insert returned a row id above zero.
        if (cursor.getCount() > 0) {
            cv.put("tabs", tabs);
            int ret = sqLiteDatabase.update("home_tabs", cv, "type=?", new String[]{type.getValue()});
            success = ret > 0;
        } else {
            cv.put("type", type.getValue());
            cv.put("tabs", tabs);
            long ret = sqLiteDatabase.insert("home_tabs", null, cv);
            success = ret > 0;
        }
        cursor.close();
        return success;
    }

}
