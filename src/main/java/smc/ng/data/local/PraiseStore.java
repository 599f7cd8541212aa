/*
 * Tracks which content items and comments the current user has liked. praiseContent and
 * praiseComment build an HttpRequest2 for the server's up-count endpoint, with a callback that
 * records the like in the local praise table through savePraise, but only when the reply's
 * parameterMap.result is "success". hasPraised then answers from that table without any network
 * call. Comment likes are stored with the comment id as contentId and the fixed content type 101.
 * The singleton and its rebuild on a closed helper work as in PlayRecordStore, and clearExpired
 * drops the user's rows older than 30 days.
 */
package smc.ng.data.local;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ng.custom.util.ValueConverter;
import com.ng.custom.util.e.HttpRequest;
import com.ng.custom.util.e.HttpRequest2;
import com.ng.custom.util.e.Reply;
import com.ng.custom.util.e.ResponseCallback;

import java.util.HashMap;

import org.json.simple.JSONObject;

import smc.ng.data.ApiHelper;
import smc.ng.data.pojo.UserInfo;
import smc.ng.db.AppDatabase;
import smc.ng.db.DatabaseHelper;

/**
 * 点赞管理
 *
 */
public class PraiseStore {

	private DatabaseHelper dbHelper = null;
	
	private static PraiseStore instance = null;
	
	private PraiseStore() {
		dbHelper = AppDatabase.getInstance().getHelper();
	}
	
	public static synchronized PraiseStore getInstance() {
		// A closed or missing helper causes a new store to be built around AppDatabase's current
		// helper.
		if (instance == null || instance.dbHelper == null || instance.dbHelper.isClosed()) {
			instance = new PraiseStore();
		}
		return instance;
	}
	
	// 是否已为内容点赞
	public synchronized boolean hasPraised(int contentId, int contentType) {
		int userId = AccountManager.getInstance().getUserId2();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String[] whereArgs = {
				Integer.toString(userId),
				Integer.toString(contentId),
				Integer.toString(contentType)
		};
		Cursor cursor = db.query("praise", null, "userId=? and contentId=? and contentType=?", whereArgs, null, null, null);
		// Any matching row counts as liked; the stored praiseTime is not checked here.
		boolean praised = (cursor.getCount() > 0);
		cursor.close();
		return praised;
	}
	
	// 为评论点赞
	public void praiseComment(final Context context, final int commentId) {
		// 评论点赞
		final int mediaId = 0;
		// A comment like sends zero or empty media fields; the comment id alone identifies the
		// target.
		final int mediaType = 0;
		final String mediaTitle = "";
		final String mediaImg = "";
		final String userName = "";
		final String action = "up"; // 固定为 "up"
		
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("commentId", commentId);
		params.put("mediaId", mediaId);
		params.put("mediaType", mediaType);
		params.put("mediaTitle", mediaTitle);
		params.put("mediaImg", mediaImg);
		params.put("userName", userName);
		params.put("type", action);
		
		UserInfo user = AccountManager.getInstance().getCurrentUser();
		// An unbound login of type 1 is identified by its third-party id under saveUserThirdId;
		// every other user sends the app user id under saveUserId, so exactly one of the two keys
		// is present.
		if (1 == user.getLoginType() && !user.isBinding()) {
			params.put("saveUserThirdId", user.getThirdId());
		} else {
			params.put("saveUserId", user.getId());
		}
		
		HttpRequest req = new HttpRequest2(context);
		req.setParams(params);
		req.setName("评论点赞");
		req.setUrl(ApiHelper.apiUrl("/topic-service/commentinfo/updateUpCount.to?portal=4"));
		req.setCallback(new ResponseCallback() {
			@Override
			public void reply(Reply reply) {
				// If the reply is unparsable, lacks parameterMap, or has a result other than
				// "success", nothing is stored and no error is reported, so hasPraised keeps
				// returning false.
				JSONObject jsonObj = ValueConverter.parseObject(reply.getReplyString());
				if (jsonObj != null) {
					JSONObject jsonParams = ValueConverter.asJsonObject(jsonObj.get("parameterMap"));
					if (jsonParams != null) {
						String result = ValueConverter.toText(jsonParams.get("result"));
						if ("success".equals(result)) {
							// Type 101 keeps comment likes apart from content likes that share the
							// same numeric id; checking a comment means calling
							// hasPraised(commentId, 101).
							savePraise(context, commentId, 101);
						}
					}
				}
			}
		});
	}
	
	// 为内容点赞
	public void praiseContent(final Context context, final int contentId, final int contentType) {
		// 内容点赞
		final String mediaImg = "";
		final String userName = "";
		final String action = "up"; // 固定为 "up"
		
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("contentId", contentId);
		params.put("contentType", contentType);
		// The content endpoint takes the action under upCountType, where the comment endpoint uses
		// type.
		params.put("upCountType", action);
		params.put("mediaImg", mediaImg);
		params.put("userName", userName);
		
		UserInfo user = AccountManager.getInstance().getCurrentUser();
		if (1 == user.getLoginType() && !user.isBinding()) {
			params.put("saveUserThirdId", user.getThirdId());
		} else {
			params.put("saveUserId", user.getId());
		}
		
		HttpRequest req = new HttpRequest2(context);
		req.setParams(params);
		req.setName("内容点赞");
		req.setUrl(ApiHelper.apiUrl("/topic-service/section/updateUpCount.to?portal=4"));
		req.setCallback(new ResponseCallback() {
			@Override
			public void reply(Reply reply) {
				JSONObject jsonObj = ValueConverter.parseObject(reply.getReplyString());
				if (jsonObj != null) {
					JSONObject jsonParams = ValueConverter.asJsonObject(jsonObj.get("parameterMap"));
					if (jsonParams != null) {
						String result = ValueConverter.toText(jsonParams.get("result"));
						if ("success".equals(result)) {
							savePraise(context, contentId, contentType);
						}
					}
				}
			}
		});
	}
	
	/**
	 * Upserts the like and returns false when the update touches no row or the insert returns -1.
	 * Both callbacks discard this return value.
	 */
	private synchronized boolean savePraise(Context context, int contentId, int contentType) {
		boolean success = true;
		int userId = AccountManager.getInstance().getUserId2();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// The key values are ints written straight into the SQL text; the update below binds the
		// same key as arguments.
		Cursor cursor = db.rawQuery("SELECT * FROM praise WHERE userId=" + userId
				+ " AND contentId=" + contentId + " AND contentType=" + contentType, null);
		if (cursor.getCount() > 0) {
			ContentValues cv = new ContentValues();
			// A repeat like only refreshes praiseTime, which pushes back the row's expiry.
			cv.put("praiseTime", ApiHelper.getServerTimeMillis());
			long result = db.update("praise", cv, "userId=? and contentId=? and contentType=?",
					new String[] {
							Integer.toString(userId),
							Integer.toString(contentId),
							Integer.toString(contentType)
					});
			if (0 >= result) {
				success = false;
			}
		} else {
			ContentValues cv = new ContentValues();
			cv.put("userId", userId);
			cv.put("contentId", contentId);
			cv.put("contentType", contentType);
			cv.put("praiseTime", ApiHelper.getServerTimeMillis());
			long result = db.insert("praise", null, cv);
			// insert returns -1 on failure and a row id of at least 1 on success, so this check
			// treats both -1 and 0 as failure.
			if (0 >= result) {
				success = false;
			}
		}
		cursor.close();
		db.close();
		return success;
	}
	
	public synchronized void clearExpired() {
		int userId = AccountManager.getInstance().getUserId2();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// 2592000000 ms is 30 × 24 × 3600 × 1000, so likes older than 30 days by server time are
		// removed.
		long validTime = ApiHelper.getServerTimeMillis() - 2592000000L; // Milliseconds Of A Month
		String[] whereArgs = {
				Integer.toString(userId),
				Long.toString(validTime)
		};
		db.delete("praise", "userId=? and praiseTime<?", whereArgs);
		db.close();
	}
	
}
