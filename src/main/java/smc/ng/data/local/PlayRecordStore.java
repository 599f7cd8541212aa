/*
 * Keeps per-user playback history in the SQLite table play_record, where a row is keyed by user
 * id, content id and content type and the whole record is stored as JSON in json_set. A lazily
 * created singleton wraps the app's shared DatabaseHelper, and getInstance rebuilds it when that
 * helper is missing or closed. Each method reads the current user id from AccountManager, opens
 * the database, does its work and closes it before returning. All methods are synchronized on the
 * instance, so calls from different threads run one at a time. Server-time stamps in validTime
 * drive both loadAll's newest-first order and clearExpired's one-week cutoff.
 */
package smc.ng.data.local;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import smc.ng.data.ApiHelper;
import smc.ng.data.pojo.PlayRecordInfo;
import smc.ng.db.AppDatabase;
import smc.ng.db.DatabaseHelper;

/**
 * 播放记录管理
 *
 */
public class PlayRecordStore {
	
	private DatabaseHelper dbHelper;
	
	private static PlayRecordStore instance = null;
	
	private PlayRecordStore() {
		dbHelper = AppDatabase.getInstance().getHelper();
	}
	
	public static synchronized PlayRecordStore getInstance() {
		// A closed helper makes the old instance useless, so a new store is built around whatever
		// helper AppDatabase currently holds.
		if (instance == null || instance.dbHelper == null || instance.dbHelper.isClosed()) {
			instance = new PlayRecordStore();
		} 
		return instance;
	}
	
	// 保存播放记录
	public synchronized void save(PlayRecordInfo record) {
		// Every query is scoped to this id, so records saved under one account are invisible after
		// switching accounts.
		int userId = AccountManager.getInstance().getUserId2();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String[] whereArgs = {
				Integer.toString(userId),
				Integer.toString(record.getContentId()),
				Integer.toString(record.getContentType())
		};
		Cursor cursor = db.query("play_record", null, "userId=? and contentId=? and contentType=?", whereArgs, null, null, null);
		// On a repeat save only validTime and json_set change; the demandType and feeFlag columns
		// keep their first-insert values, even though the JSON carries the new ones.
		if (cursor.getCount() > 0) {
			ContentValues cv = new ContentValues();
			cv.put("validTime", ApiHelper.getServerTimeMillis());
			cv.put("json_set", ApiHelper.getGson().toJson(record));
			db.update("play_record", cv, "userId=? and contentId=? and contentType=?", whereArgs);
		} else {
			ContentValues cv = new ContentValues();
			cv.put("userId", userId);
			cv.put("contentId", record.getContentId());
			cv.put("contentType", record.getContentType());
			cv.put("validTime", ApiHelper.getServerTimeMillis());
			cv.put("demandType", record.getDemandType());
			cv.put("feeFlag", record.getFeeFlag());
			cv.put("json_set", ApiHelper.getGson().toJson(record));
			db.insert("play_record", null, cv);
		}
		cursor.close();
		db.close();
	}
	
	// 删除播放记录
	public synchronized void delete(List<PlayRecordInfo> list) {
		int userId = AccountManager.getInstance().getUserId2();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Each record is matched by the same three-part key used in save; an empty list deletes
		// nothing but still opens and closes the database.
		for (PlayRecordInfo record : list) {
			String[] whereArgs = {
					Integer.toString(userId),
					Integer.toString(record.getContentId()),
					Integer.toString(record.getContentType())
			};
			db.delete("play_record", "userId=? and contentId=? and contentType=?", whereArgs);
		}
		db.close();
	}
	
	// 加载当前用户的所有播放记录
	public synchronized ArrayList<PlayRecordInfo> loadAll() {
		int userId = AccountManager.getInstance().getUserId2();
		ArrayList<PlayRecordInfo> list = new ArrayList<PlayRecordInfo>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String[] whereArgs = { Integer.toString(userId) };
		// Ordering by validTime descending puts the most recently saved or re-saved item first.
		Cursor cursor = db.query("play_record", null, "userId=?", whereArgs, null, null, "validTime desc");
		while (cursor.moveToNext()) {
			String json = cursor.getString(cursor.getColumnIndex("json_set"));
			// Rows with empty JSON are skipped rather than turned into empty records.
			if (!TextUtils.isEmpty(json)) {
				list.add(ApiHelper.getGson().fromJson(json, new TypeToken<PlayRecordInfo>(){}.getType()));
			}
		}
		cursor.close();
		db.close();
		return list;
	}
	
	// 加载一条播放记录
	public synchronized PlayRecordInfo loadRecord(int demandType, int contentId, int contentType) {
		int userId = AccountManager.getInstance().getUserId2();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String[] whereArgs = {
				Integer.toString(userId),
				Integer.toString(contentId),
				Integer.toString(contentType)
		};
		Cursor cursor = db.query("play_record", null, "userId=? and contentId=? and contentType=?", whereArgs, null, null, null);
		// Only the first matching row is read; save keeps the key unique, so at most one row is
		// expected.
		if (cursor.moveToNext()) {
			String json = cursor.getString(cursor.getColumnIndex("json_set"));
			if (!TextUtils.isEmpty(json)) {
				PlayRecordInfo record = ApiHelper.getGson().fromJson(json, PlayRecordInfo.class);
				cursor.close();
				db.close();
				return record;
			}
		}
		cursor.close();
		db.close();
		// When no row is found the caller still gets a fresh record built from the arguments,
		// never null; demandType is used only in this case.
		return new PlayRecordInfo(demandType, contentId, contentType);
	}
	
	// 清除超过一周的播放记录
	public synchronized void clearExpired() {
		int userId = AccountManager.getInstance().getUserId2();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// 604800000 ms is 7 × 24 × 3600 × 1000, one week before the current server time.
		long validTime = ApiHelper.getServerTimeMillis() - 604800000L; // a week milliseconds
		String[] whereArgs = {
				Integer.toString(userId),
				Long.toString(validTime)
		};
		db.delete("play_record", "userId=? and validTime<?", whereArgs);
		db.close();
	}
	
}
