/*
 * Mirrors the user's program reservations in the local reserve table and keeps it in step with the
 * topic-service reservation API. Rows are matched by section, channel and reserve time, hold the
 * whole ReserveInfo as JSON in json_set, and carry a status: idle for confirmed, pending while an
 * add request runs, deleted while a delete request runs. addReserve writes a pending row, then
 * either stores the server id as idle or removes the row. deleteRemote marks rows deleted, then
 * either removes them or restores idle. fetchReserves replaces the whole table with the server
 * list, and hasReserve and getReservedList count only idle rows.
 */
package smc.ng.data.local;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.ng.custom.util.ValueCallback;
import com.ng.custom.util.ValueConverter;
import com.ng.custom.util.e.HttpRequest;
import com.ng.custom.util.e.HttpRequest2;
import com.ng.custom.util.e.HttpRequestTask;
import com.ng.custom.util.e.Reply;
import com.ng.custom.util.e.ResponseCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONObject;

import smc.ng.data.ApiHelper;
import smc.ng.data.pojo.ReserveInfo;
import smc.ng.data.pojo.UserInfo;
import smc.ng.db.DatabaseHelper;
import smc.ng.db.AppDatabase;

/**
 * 预约本地存储
 */
public class ReserveStore {

    //预约
    private final int statusIdle = 0;
    //待处理
    private final int statusPending = 1;
    //预约删除
    private final int statusDeleted = 2;

    private static ReserveStore instance = null;

    private DatabaseHelper dbHelper = null;

    private ReserveStore() {
        this.dbHelper = AppDatabase.getInstance().getHelper();
    }

    /**
     * The store is rebuilt when its helper is missing or closed, so later calls work against a
     * fresh helper from AppDatabase.
     */
    public static synchronized ReserveStore getInstance() {
        if (instance == null || instance.dbHelper == null || instance.dbHelper.isClosed()) {
            instance = new ReserveStore();
        }
        return instance;
    }

    /**
     * selection and selectionArgs go straight to SQLite; a null selection reads every row. Rows
     * with an empty json_set are skipped, so the returned list, never null, can be shorter than
     * the matched row count. Each object is rebuilt from its JSON, not from the separate columns.
     */
    public synchronized List<ReserveInfo> queryReserves(String selection, String[] selectionArgs) {
        List<ReserveInfo> list = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = this.dbHelper.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.query("reserve", null, selection, selectionArgs, null, null, null);
        while (cursor.moveToNext()) {
            String json = cursor.getString(cursor.getColumnIndex("json_set"));
            if (TextUtils.isEmpty(json)) continue;
            Type type = new TypeToken<ReserveInfo>() {
            }.getType();
            ReserveInfo obj = ApiHelper.getGson().fromJson(json, type);
            list.add(obj);
        }
        cursor.close();
        sqLiteDatabase.close();
        return list;
    }

    /**
     * 保存预约列表
     */
    private synchronized void replaceAll(List<ReserveInfo> list) {
        // A null list (the request failed) leaves the table as it is. Every row written here gets
        // statusIdle.
        if (list != null) {
            // Clearing first also drops rows left pending or deleted, so afterwards the table
            // holds only what the server returned.
            clearReserves();
            SQLiteDatabase sqLiteDatabase = this.dbHelper.getWritableDatabase();
            for (ReserveInfo info : list) {
                ContentValues cv = new ContentValues();
                cv.put("reserveId", info.getId());
                cv.put("status", statusIdle);
                cv.put("sectionId", info.getSectionid());
                cv.put("reserveTime", info.getReservetime());
                cv.put("channelId", info.getChannelid());
                String json = ApiHelper.getGson().toJson(info);
                cv.put("json_set", json);
                sqLiteDatabase.insert("reserve", null, cv);
            }
        }
    }

    /**
     * 根据状态添加预约
     */
    private synchronized void saveWithStatus(int status, ReserveInfo... reserveInfos) {
        // Each item is looked up by section, channel and reserve time. A matching row is updated
        // in place; otherwise a new row is inserted, so saving one reservation again reuses its
        // row.
        if (reserveInfos == null || reserveInfos.length == 0) return;
        SQLiteDatabase sqLiteDatabase = this.dbHelper.getWritableDatabase();
        for (ReserveInfo info : reserveInfos) {
            String selName = "sectionId=? and channelId=? and reserveTime =?";
            Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM reserve WHERE " + selName,
                    new String[]{Integer.toString(info.getSectionid()), Integer.toString(info.getChannelid()),
                            String.valueOf(info.getReservetime())});
            int count = cursor.getCount();
            cursor.close();
            if (count > 0) {
                ContentValues cv = new ContentValues();
                cv.put("reserveId", info.getId());
                // reserveId is overwritten too, so saving an object whose id is still 0 resets an
                // id stored earlier.
                cv.put("status", status);
                String json = ApiHelper.getGson().toJson(info);
                cv.put("json_set", json);
                String whereClause = "sectionId=? and channelId=? and reserveTime=?";
                String[] whereArgs = new String[]{Integer.toString(info.getSectionid()),
                        Integer.toString(info.getChannelid()), info.getReservetime()};
                sqLiteDatabase.update("reserve", cv, whereClause, whereArgs);
            } else {
                ContentValues cv = new ContentValues();
                cv.put("reserveId", info.getId());
                cv.put("status", status);
                cv.put("sectionId", info.getSectionid());
                cv.put("reserveTime", info.getReservetime());
                cv.put("channelId", info.getChannelid());
                String json = ApiHelper.getGson().toJson(info);
                cv.put("json_set", json);
                sqLiteDatabase.insert("reserve", null, cv);
            }
        }
        sqLiteDatabase.close();
    }

    /**
     * Returns true only for an idle row; a pending or deleted row counts as not reserved.
     */
    public synchronized boolean hasReserve(int sectionId, int channelId, String reserveTime) {
        List<ReserveInfo> list = queryReserves("sectionId=? and channelId=? and reserveTime=? and status=?",
                new String[]{Integer.toString(sectionId), Integer.toString(channelId),
                reserveTime, Integer.toString(statusIdle)});
        return list != null && (!list.isEmpty());
    }

    /**
     * 发送网络请求添加预约
     */
    public synchronized void addReserve(final Context context, final ReserveInfo reserveInfo, UserInfo userInfo,
                                        final ValueCallback<Boolean, Void> callback) {
        // The request is sent only when no idle row matches. An already confirmed reservation
        // reports true at once, without a network call.
        List<ReserveInfo> list = queryReserves("sectionId=? and channelId=? and reserveTime=? and status=?",
                new String[]{Integer.toString(reserveInfo.getSectionid()), Integer.toString(reserveInfo.getChannelid()),
                reserveInfo.getReservetime(), Integer.toString(statusIdle)});
        if(list == null || list.isEmpty()) {
            // The pending row is written before the request, so the slot is recorded while the
            // request runs. hasReserve still reports false for it until the reply turns it idle.
            saveWithStatus(statusPending, reserveInfo);
            Map<String, Object> params = new HashMap<>();
            // Login type 1 without binding sends the third-party id; every other user is sent as
            // userid.
            if (1 == userInfo.getLoginType() && !userInfo.isBinding()) {
                params.put("userthirdId", userInfo.getThirdId());
            } else {
                params.put("userid", userInfo.getId());
            }
            params.put("reservecontent", reserveInfo.getReservecontent());
            params.put("channelid", reserveInfo.getChannelid());
            params.put("sectionid", reserveInfo.getSectionid());
            params.put("reservetime", reserveInfo.getReservetime());
            params.put("channelname", reserveInfo.getChannelname());
            params.put("channeldescription", "");
            params.put("channelimg", reserveInfo.getChannelimg());
            params.put("portalid", ApiHelper.portalId);
            params.put("feeflag", reserveInfo.getFeeflag());
            String url = ApiHelper.apiUrl("/topic-service/reserveinfo/add.to?portal=" + 4);
            HttpRequest request = new HttpRequestTask(context);
            request.setShowLoading(false);
            request.setTag("添加预约");
            request.setUrl(url);
            request.setParams(params);
            request.send(new ResponseCallback() {
                @Override
                public void reply(Reply response) {
                    // A parameterMap with result "success" stores the returned id and marks the
                    // row idle. Any other result deletes the row. A null response or an unparsable
                    // reply leaves the pending row as it is.
                    if(response != null) {
                        String replyString = response.getReplyString();
                        JSONObject obj = ValueConverter.parseObject(replyString);
                        if(obj != null) {
                            JSONObject json = ValueConverter.asJsonObject(obj.get("parameterMap"));
                            if(json != null) {
                                if("success".equals(ValueConverter.toText(json.get("result"), ""))) {
                                    reserveInfo.setId(ValueConverter.toInt(json.get("id"), 0));
                                    saveWithStatus(statusIdle, reserveInfo);
                                } else {
                                    String whereClause = "sectionId=? and channelId=? and reserveTime=?";
                                    String[] whereArgs = new String[]{Integer.toString(reserveInfo.getSectionid()),
                                            Integer.toString(reserveInfo.getChannelid()), reserveInfo.getReservetime()};
                                    deleteReserves(whereClause, whereArgs);
                                }
                            }
                        }
                    }
                    if (callback != null && !callback.isCancel()) {
                        // Success is judged from the id, not the result text. If the reply says
                        // success but has no id, toInt gives 0, so the row is saved idle yet the
                        // callback gets false.
                        callback.onCallBack(reserveInfo.getId() > 0, null);
                    }
                }
            });
        } else if(callback != null && !callback.isCancel()) {
            callback.onCallBack(true, null);
        }
    }

    /**
     * A null whereClause removes every row, which clearReserves relies on. Returns true when at
     * least one row was removed.
     */
    private synchronized boolean deleteReserves(String whereClause, String[] whereArgs) {
        SQLiteDatabase sqLiteDatabase = this.dbHelper.getWritableDatabase();
        int ret = sqLiteDatabase.delete("reserve", whereClause, whereArgs);
        return ret > 0;
    }

    /**
     * 删除某个预约
     */
    public void deleteReserve(final Context context, int sectionid, int channelid, String reservetime, final ValueCallback<Boolean, Void> callback) {
        // Stays 0 if no row matches or the reservation has no server id yet; then no id is sent
        // and the callback gets false. The first match is taken regardless of its status.
        int reserveId = 0;
        // Only the first matching row's reserveId is read, so duplicates sharing the triple are
        // not all covered.
        SQLiteDatabase sqLiteDatabase = this.dbHelper.getReadableDatabase();
        String selName = "SELECT * FROM reserve WHERE sectionId=? AND channelId=? AND reserveTime=?";
        Cursor cursor = sqLiteDatabase.rawQuery(selName, new String[]{Integer.toString(sectionid),
                Integer.toString(channelid), String.valueOf(reservetime)});
        if(cursor.moveToNext()) {
            reserveId = cursor.getInt(cursor.getColumnIndex("reserveId"));
        }
        cursor.close();
        // An id of 0 becomes an empty array, which deleteRemote answers with false without
        // touching the table or the network.
        deleteRemote(context, callback, reserveId == 0 ? new int[0] : new int[] { reserveId });
    }

    /**
     * 发送网络请求删除预约
     */
    public synchronized void deleteRemote(final Context context, final ValueCallback<Boolean, Void> callback, final int... reserveIds) {
        // With no ids there is nothing to mark or send, so the callback gets false at once.
        if (reserveIds == null || reserveIds.length == 0) {
            if (callback != null && !callback.isCancel()) {
                callback.onCallBack(false, null);
            }
            return;
        }

        StringBuilder idsBuilder = new StringBuilder();
        SQLiteDatabase sqLiteDatabase = this.dbHelper.getWritableDatabase();
        // Rows are marked deleted before the request, so hasReserve and getReservedList drop them
        // at once.
        for (int reserveId : reserveIds) {
            ContentValues cv = new ContentValues();
            cv.put("status", statusDeleted);
            String whereClause = "reserveId=" + reserveId;
            sqLiteDatabase.update("reserve", cv, whereClause, null);
            idsBuilder.append(reserveId + ",");
        }
        // Removes the trailing comma: ids 12 and 15 give "12,15". At least one id was appended
        // here, so the builder is never empty.
        idsBuilder.setLength(idsBuilder.length() - 1);

        Map<String, Object> params = new HashMap<>();
        params.put("reserveId", idsBuilder.toString());

        String url = ApiHelper.apiUrl("/topic-service/reserveinfo/delete.to?portal=" + 4);
        HttpRequest request = new HttpRequest2(context);
        request.setShowLoading(false);
        request.setShowError(false);
        request.setTag("删除预约");
        request.setUrl(url);
        request.setParams(params);
        request.send(new ResponseCallback() {
            @Override
            public void reply(Reply response) {
                // On success the marked rows are removed for good. Another result restores them to
                // idle. A null response or an unparsable reply leaves them marked deleted, and the
                // callback gets false.
                boolean success = false;
                if(response != null) {
                    String replyString = response.getReplyString();
                    JSONObject obj = ValueConverter.parseObject(replyString);
                    if(obj != null) {
                        JSONObject json = ValueConverter.asJsonObject(obj.get("parameterMap"));
                        if(json != null) {
                            if("success".equals(ValueConverter.toText(json.get("result"), ""))) {
                                for (int id : reserveIds) {
                                    deleteReserves("reserveId=?", new String[]{Integer.toString(id)});
                                }
                                success = true;
                            } else {
                                // 删除失败，恢复预约状态
                                SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
                                for (int id : reserveIds) {
                                    ContentValues cv = new ContentValues();
                                    cv.put("status", statusIdle);
                                    String whereClause = "reserveId=" + id;
                                    sqLiteDatabase.update("reserve", cv, whereClause, null);
                                }
                            }
                        }
                    }
                }
                if (callback != null && !callback.isCancel()) {
                    callback.onCallBack(success, null);
                }
            }
        });
    }

    /**
     * 删除本地所有预约
     */
    public synchronized void clearReserves() {
        deleteReserves(null, null);
    }

    /**
     * 获取已预约节目单列表
     */
    public synchronized List<ReserveInfo> getReservedList() {
        // Only idle rows are returned; rows pending an add or a delete are left out.
        return queryReserves("status=?", new String[]{Integer.toString(statusIdle)});
    }

    /**
     * 获取远程预约列表
     */
    public synchronized void fetchReserves(final Context context, UserInfo userInfo, final ValueCallback<Boolean, List<ReserveInfo>> callback) {
        Map<String, Object> params = new HashMap<>();
        // userId and userThirdId are each sent only when positive, so a request may carry both or
        // neither.
        if(userInfo.getId() > 0) {
            params.put("userId", userInfo.getId());
        }
        if(userInfo.getThirdId() > 0) {
            params.put("userThirdId", userInfo.getThirdId());
        }
        params.put("start", 1);
        // One request with limit 1000 is made; no further pages are fetched.
        params.put("limit", 1000);

        String url = ApiHelper.apiUrl("/topic-service/reserveinfo/getListByUser.to?portal=4");
        HttpRequest request = new HttpRequest2(context);
        request.setShowLoading(false);
        request.setTag("预约列表");
        request.setUrl(url);
        request.setParams(params);
        request.send(new ResponseCallback() {
            @Override
            public void reply(Reply response) {
                List<ReserveInfo> reserves = null;
                if(response != null) {
                    String replyString = response.getReplyString();
                    JSONObject obj = ValueConverter.parseObject(replyString);
                    if(obj != null) {
                        // A reply without jsonObject falls back to "[]", which parses to an empty
                        // list, so replaceAll then clears the table.
                        String jsonObject = ValueConverter.toText(obj.get("jsonObject"), "[]");
                        Type type = new TypeToken<List<ReserveInfo>>() {
                        }.getType();
                        reserves = ApiHelper.getGson().fromJson(jsonObject, type);
                    }
                }
                // A failed request keeps the local table. The callback then gets false and an
                // empty list.
                replaceAll(reserves);
                if (callback != null && !callback.isCancel()) {
                    callback.onCallBack(reserves != null, reserves == null ? new ArrayList<ReserveInfo>() : reserves);
                }
            }
        });
    }
}
