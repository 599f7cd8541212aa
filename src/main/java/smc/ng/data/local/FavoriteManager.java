/*
 * Keeps the user's favourites in a local SQLite table named favorite and mirrors changes to the
 * favourite service. Each row stores the key triple (sectionId, contentId, contentType), the
 * server favoriteId, a status of active, pending or deleted, and the whole FavoriteInfo as JSON in
 * json_set. Adds and removes change the local row first and then settle it from the server reply.
 * loadFavorites replaces the whole table with the server list and keeps that list in memory for
 * isFavorite and isFavoriteByName. One shared instance guards its methods with its own lock, and
 * reply handlers call back into those locked methods.
 */
package smc.ng.data.local;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.ng.custom.util.ValueCallback;
import com.ng.custom.util.ValueConverter;
import com.ng.custom.util.e.HttpRequest;
import com.ng.custom.util.e.HttpRequestTask;
import com.ng.custom.util.e.Reply;
import com.ng.custom.util.e.ResponseCallback;
import com.ng.custom.util.http.SimpleHttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.simple.JSONObject;

import smc.ng.data.ApiHelper;
import smc.ng.data.pojo.FavoriteInfo;
import smc.ng.data.pojo.UserInfo;
import smc.ng.db.AppDatabase;
import smc.ng.db.DatabaseHelper;

public class FavoriteManager {


  /**
   * Values of the status column: 0 active, 1 awaiting the server's add reply, 2 awaiting the
   * server's delete reply.
   */
  private final int statusActive = 0;
  private final int statusPending = 1;
  private final int statusDeleted = 2;

  private static FavoriteManager instance = null;
  private DatabaseHelper dbHelper = null;
  /**
   * Set by loadFavorites for sectionType 4 and read by isFavoriteByName. It becomes null when that
   * load fails.
   */
  public List<FavoriteInfo> pinnedFavorites;

  /**
   * Set by loadFavorites for every other sectionType and read by isFavorite as a fallback. It
   * becomes null when that load fails.
   */
  public List<FavoriteInfo> remoteFavorites;

  /**
   * Replaces the instance when its helper is missing or reports closed, so callers do not keep one
   * whose helper has been closed.
   */
  public synchronized static FavoriteManager getInstance() {
    if (instance == null || instance.dbHelper == null || instance.dbHelper.isClosed()) {
      instance = new FavoriteManager();
    }
    return instance;
  }

  private FavoriteManager() {
    dbHelper = AppDatabase.getInstance().getHelper();
  }

  /**
   * Returns every row that matches where, decoded from json_set. Rows with empty JSON are skipped,
   * and an empty list means nothing matched.
   */
  private synchronized List<FavoriteInfo> queryFavorites(String where, String[] whereArgs) {
    List<FavoriteInfo> dataset = new ArrayList<FavoriteInfo>();
    SQLiteDatabase db = dbHelper.getReadableDatabase();
    final Cursor cursor = db.query("favorite", null, where, whereArgs, null, null,
        null);
    while (cursor.moveToNext()) {
      String fav = cursor.getString(cursor.getColumnIndex("json_set"));
      if (!TextUtils.isEmpty(fav)) {
        FavoriteInfo item = ApiHelper.getGson().fromJson(
            fav, new TypeToken<FavoriteInfo>() {
            }.getType());
        dataset.add(item);
      }
    }
    cursor.close();
    return dataset;
  }

  private synchronized void upsertFavorites(int status, FavoriteInfo... datas) {
    if (datas == null || datas.length == 0) {
      return;
    }
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    for (FavoriteInfo item : datas) {
      // The key values are integers built directly into the SQL, and only this triple decides
      // between update and insert.
      String SQLCommand = "SELECT * FROM favorite WHERE sectionId=" + item.getSectionId()
          + " AND contentId=" + item.getContentId() + " AND contentType=" + item.getContentType();
      Cursor cursor = db.rawQuery(SQLCommand, null);
      int count = cursor.getCount();
      cursor.close();

      // An existing row has only its favoriteId, status and JSON rewritten; feeflag and demandType
      // keep the values from its first insert.
      if (count > 0) {
        ContentValues values = new ContentValues();

        values.put("favoriteId", item.getId());
        values.put("status", status);
        values.put("json_set", ApiHelper.getGson().toJson(item));
        db.update("favorite", values, "sectionId=? and contentId=? and " +
        "contentType=?",
                new String[] { Integer.toString(item.getSectionId()), Integer.toString(item.getContentId()),
        Integer.toString(item.getContentType())
                  });
      } else {
        // A new row writes the key columns plus feeflag and demandType taken from the item.
        ContentValues values = new ContentValues();

        values.put("favoriteId", item.getId());
        values.put("status",status);
        values.put("sectionId", item.getSectionId());
        values.put("contentId", item.getContentId());
        values.put("contentType", item.getContentType());
        values.put("feeflag", item.getFeeFlag());
        values.put("json_set", ApiHelper.getGson().toJson(item));
       //添加demandtype
        values.put("demandType",item.getDemandType());
        db.insert("favorite", null, values);
      }
    }
    db.close();
  }

  private synchronized void replaceFavorites(List<FavoriteInfo> datas) {
    if (datas == null) { // the list did not load: the stored favourites stay
      return;
    }
    // Every stored row is removed before the new list is written, including rows still pending or
    // deleted.
    clearLocalFavorites();
    if (datas.isEmpty()) {
      return;
    }
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    // Every row from the server list is inserted as active.
    for (Iterator<FavoriteInfo> iterator = datas.iterator(); iterator.hasNext(); ) {
      FavoriteInfo item = iterator.next();

      ContentValues values = new ContentValues();

      values.put("favoriteId", item.getId());
      values.put("status", statusActive);
      values.put("sectionId", item.getSectionId());
      values.put("contentId", item.getContentId());
      values.put("contentType", item.getContentType());
      values.put("feeflag", item.getFeeFlag());
      values.put("json_set", ApiHelper.getGson().toJson(item));
      //添加demandtype
      values.put("demandType",item.getDemandType());
      db.insert("favorite", null, values);

    }
  }

  /**
   * A local active row answers first; pending and deleted rows do not count.
   */
  public synchronized boolean isFavorite(int sectionId, int contentId, int contentType) {
    List<FavoriteInfo> dbFavs = queryFavorites("sectionId=? and contentId=? and contentType=" +
    "? and status=?",
            new String[] { Integer.toString(sectionId), Integer.toString(contentId), Integer
                .toString(contentType), Integer.toString(statusActive)}
    );

    if (dbFavs != null && !dbFavs.isEmpty()) {

      return true;

    } else {
      // The remote fallback runs only while logged in. It matches sectionId and contentId and does
      // not compare contentType.
      if (AccountManager.getInstance().isLoggedIn() && remoteFavorites!=null) {
        for (int i = 0; i<remoteFavorites.size(); i++) {
          if (sectionId== remoteFavorites.get(i).getSectionId() && contentId== remoteFavorites.get(i).getContentId()) {
            Log.i("信息","isFavorite:"+remoteFavorites.get(i).getContentName());
            return true;
          }
        }
      }
      return false;
    }
  }
  /**
   * 通过名称来判断
   */
  public boolean isFavoriteByName(String name) {
    // Compares exact names against pinnedFavorites only. It returns false when logged out or
    // before that list has loaded.
    if (AccountManager.getInstance().isLoggedIn() && pinnedFavorites != null && !pinnedFavorites.isEmpty()) {
      for (int i = 0; i<pinnedFavorites.size(); i++) {
        if (name.equals(pinnedFavorites.get(i).getContentName())) {
          return true;
        }
      }
      return false;
    }
    return false;
  }

  public synchronized void addFavorite(final Context context, final boolean isSublist, final int sublistId,
                                       final int ex_contentId, final int demandType,
                                       final FavoriteInfo request, final ValueCallback<Boolean, Void> onComplete) {


    // If an active row already exists, the add is reported as a success without sending any
    // request.
    List<FavoriteInfo> dbFavs = queryFavorites("sectionId=? and contentId=? and contentType=" +
    "? and status=?",
        new String[] { Integer.toString(request.getSectionId()), Integer.toString(request.getContentId()), Integer
            .toString(request.getContentType()), Integer.toString(statusActive)}
    );

    if (dbFavs != null && !dbFavs.isEmpty()) {
      if (onComplete!=null && !onComplete.isCancel()) {
        onComplete.onCallBack(true, null);
      }
      return;
    }
    // The row is stored as pending before the request. isFavorite ignores it until the reply makes
    // it active.
    upsertFavorites(statusPending, request);

    HashMap<String, Object> params = new HashMap<String,Object>();
    // For a sublist the server gets ex_contentId as contentid, while the local row keeps the
    // request's own contentId.
    if(isSublist)
    {
      params.put("contentid", ex_contentId);
      params.put("sublist",sublistId);
    }
    else
    {
      params.put("contentid",request.getContentId());
      params.put("sublist",sublistId);
    }
    // demandType 17 shifts the type sent to the server by 20000, so type 3 goes out as 20003. The
    // local row keeps the unshifted type.
    if(demandType == 17){
      params.put("contenttype",request.getContentType()+20000);
    }
    else{
      params.put("contenttype",request.getContentType());
    }
    // The user is sent as userid when that id is positive, otherwise as userthirdid.
    if(request.getUserId()>0){
      params.put("userid", request.getUserId());
    }else {
      params.put("userthirdid", request.getUserthirdId());
    }
    params.put("sectionid",request.getSectionId());
    params.put("contentname", request.getContentName());
    params.put("contentdescription", "");
    params.put("contentimg", request.getContentImg());
    params.put("feeflag", request.getFeeFlag());

    HttpRequest httpRequest = new HttpRequestTask(context);
    httpRequest.setShowProgress(false);
    httpRequest.setCancelable(false);
    httpRequest.setLabel("添加收藏");
    httpRequest.setUrl(ApiHelper.apiUrl("/topic-service/favoriteinfo/add.to?portal=4"));
    httpRequest.setParams(params);
    httpRequest.send(new ResponseCallback() {

      @Override
      public void reply(Reply reply) {
        if (reply != null) {
          JSONObject result = ValueConverter.parseObject(reply.getReplyString());
          if (result != null) {
            JSONObject data = ValueConverter.asJsonObject(result.get("parameterMap"));
            if (data != null) {
              if ("success".equals(ValueConverter.toText(data.get("result"), ""))) {
                // A missing id falls back to 0. Only a positive id turns the pending row active,
                // with the new id and demandType written into its JSON.
                request.setId(ValueConverter.toInt(data.get("id"), 0));

                if(demandType==17) request.setDemandType(17);
                else request.setDemandType(0);
                if (request.getId() > 0) {
                  upsertFavorites(statusActive, request);
                }
              } else {

                // A reply whose result is not success removes the local row. An absent or
                // unparseable reply leaves the row pending.
                deleteLocalRows("sectionId=? AND contentId=? AND contentType=?",
                    new String[]{Integer.toString(request.getSectionId()), Integer.toString(request.getContentId())
                        , Integer.toString(request.getContentType())});
              }
            }
          }
        }
        // Success is judged by the id on request, which is set from the reply above, not by the
        // result text.
        if (onComplete!=null && !onComplete.isCancel()) {
          onComplete.onCallBack(request.getId() > 0, null);
        }
      }
    });
  }

  /**
   * Returns whether at least one row was removed. A null where clause deletes every row in the
   * table.
   */
  private synchronized boolean deleteLocalRows(String where, String[] whereArgs) {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    int deleted = db.delete("favorite", where, whereArgs);
    return deleted > 0;
  }

  public synchronized void removeFavoriteByContent(Context context,int sectionId, int contentId, int
          contentType, ValueCallback<Boolean, Void> onComplete) {
    // Takes the favoriteId of the first row with this key, whatever its status. When no row
    // matches, 0 is passed on.
    int id = 0;
    String SQLCommand = "SELECT * FROM favorite WHERE sectionId=" + sectionId
            + " AND contentId=" + contentId + " AND contentType=" + contentType;
    SQLiteDatabase db = dbHelper.getReadableDatabase();
    Cursor cursor = db.rawQuery(SQLCommand, null);
    if (cursor.moveToNext()) {
      id = cursor.getInt(cursor.getColumnIndex("favoriteId"));
    }
    cursor.close();
    removeFavorites(context,onComplete, id);
  }

  public synchronized void removeFavorites(final Context context, final ValueCallback<Boolean, Void> onComplete, int... ids) {
    // With no ids the callback reports false at once, without the isCancel check used in the other
    // paths.
    if (ids == null || ids.length == 0) {
      if (onComplete!=null) {
        onComplete.onCallBack(false, null);
      }
      return;
    }
    StringBuilder builder = new StringBuilder();
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    // Each row is marked deleted before the request, so isFavorite stops reporting it right away.
    for (int id : ids) {
      ContentValues values = new ContentValues();

      values.put("status", statusDeleted);

      db.update("favorite", values, "favoriteId=" + id, null);

      builder.append(id + ",");
    }
    // Drops the trailing comma, so ids 5 and 9 are sent as "5,9".
    builder.setLength(builder.length() - 1);
    HashMap<String,Object> params = new HashMap<String, Object>();
    params.put("favoriteId", builder.toString());
    HttpRequest httpRequest = new SimpleHttpRequest(context);
    httpRequest.setShowProgress(false);
    httpRequest.setLabel("删除收藏");
    httpRequest.setUrl(ApiHelper.apiUrl("/topic-service/favoriteinfo/delete.to?portal=4"));
    httpRequest.setParams(params);
    final int[] fids = ids;
    httpRequest.send(new ResponseCallback() {

      @Override
      public void reply(Reply reply) {
        boolean result = false;
        if (reply != null) {
          JSONObject root = ValueConverter.parseObject(reply.getReplyString());
          if (root != null) {
            JSONObject data = ValueConverter.asJsonObject(root.get("parameterMap"));
            if (data != null) {
              // On success the rows are removed. A non-success result restores them to active. A
              // missing or unparseable reply leaves them deleted and reports false.
              if ("success".equals(ValueConverter.toText(data.get("result"), ""))) {
                result = true;
                for (int fid : fids) {
                  deleteLocalRows("favoriteId=?", new String[]{Integer.toString(fid)});
                }
              } else {
                //roll back
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                for (int fid : fids) {
                  ContentValues values = new ContentValues();
                  values.put("status", statusActive);
                  db.update("favorite", values, "favoriteId=" + fid, null);
                }
              }
            }
          }
        }
        if (onComplete!=null && !onComplete.isCancel()) {
          onComplete.onCallBack(result, null);
        }
      }
    });
  }

  public synchronized void clearLocalFavorites() {
    deleteLocalRows(null, null);
  }

  public synchronized void loadFavorites(Context context,UserInfo user,final int sectionType,
      final ValueCallback<Boolean, List<FavoriteInfo>> callback) {

    HashMap<String, Object> params = new HashMap<String, Object>();
    // Only positive ids are sent, so a user with both kinds of id sends both.
    if (user.getId() > 0) {
      params.put("userId", user.getId());
    }
    if (user.getThirdId() > 0) {
      params.put("userThirdId", user.getThirdId());
    }
    params.put("start", 1);
    params.put("limit", 1000);
    // sectionType 4 requests contentType 3 and any other sectionType requests 20000. start 1 with
    // limit 1000 caps the list at 1000 items.
    if (sectionType == 4) {
      params.put("contentType", 3);
    } else {
      params.put("contentType", 20000);
    }
    HttpRequest request = new SimpleHttpRequest(context);
    request.setShowProgress(false);
    request.setLabel("收藏夹列表");
    request.setUrl(ApiHelper.apiUrl("/topic-service/favoriteinfo/getByUserId.to?portal=4"));
    request.setParams(params);
    request.send(new ResponseCallback() {

      @Override
      public void reply(Reply reply) {
        List<FavoriteInfo> result = null;
        if (reply != null) {
          JSONObject json = ValueConverter.parseObject(reply.getReplyString());
          if (json != null) {
            // A missing jsonObject field is read as an empty array, which gives an empty list
            // rather than a failure.
            String jsonData = ValueConverter.toText(json.get("jsonObject"), "[]");
            List<FavoriteInfo> data = ApiHelper.getGson().fromJson(jsonData, new
                    TypeToken<List<FavoriteInfo>>() {
                    }.getType());
            result = data;
          }
        }

        // The list goes to pinnedFavorites or remoteFavorites according to sectionType, and a
        // failed load sets that field to null.
        if (sectionType != 4) {
          remoteFavorites = result;
        } else if(sectionType == 4){
          pinnedFavorites = result;
        }
        // The whole table is replaced by this one list, so loading one section type drops the
        // stored rows of the other. A null result leaves the table untouched.
        replaceFavorites(result);

        // A failed load still gives the callback an empty list, together with false.
        if (callback != null && !callback.isCancel()) {
          callback.onCallBack(result != null, result == null ? new ArrayList<FavoriteInfo>
              () : result);
        }
      }
    });
  }
}
