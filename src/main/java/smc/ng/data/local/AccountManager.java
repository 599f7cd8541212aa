/*
 * Manages the signed-in account through server requests for registering, logging in by password,
 * phone code or third-party identity, binding, profile and password changes. It also keeps a local
 * SQLite table "account" that stores each user as Gson JSON, a loginStatus flag and a
 * message-count JSON. Every successful login runs the same chain: set the in-memory loggedIn flag,
 * save the user as the only row with loginStatus 1, register a JPush alias and tag, then load
 * favorites, reserves and message counts. Results reach callers through ValueCallback codes: 2 is
 * success, 0 is a generic failure, and 1 or 3 are refusals specific to each endpoint. The loggedIn
 * flag lives only in this singleton, so getCurrentUser and the message-count methods return
 * nothing until a login succeeds in this instance.
 */
package smc.ng.data.local;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.reflect.TypeToken;
import com.ng.custom.util.PasswordEncoder;
import com.ng.custom.util.ValueCallback;
import com.ng.custom.util.ValueConverter;
import com.ng.custom.util.e.HttpRequest;
import com.ng.custom.util.e.HttpRequest2;
import com.ng.custom.util.e.HttpRequestTask;
import com.ng.custom.util.e.Reply;
import com.ng.custom.util.e.ResponseCallback;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.simple.JSONObject;

import smc.ng.AppContext;
import smc.ng.activity.main.serviceorder.PayAccountManager;
import smc.ng.data.ApiHelper;
import smc.ng.data.pojo.MessageCountInfo;
import smc.ng.data.pojo.UserInfo;
import smc.ng.db.DatabaseHelper;
import smc.ng.db.AppDatabase;

public class AccountManager {

    /**
     * Source of every database handle used here; each method takes a readable or writable database
     * from it and closes that handle before returning.
     */
    private DatabaseHelper dbHelper;
    /**
     * In-memory login state, never read back from the table. A row with loginStatus 1 alone does
     * not make getCurrentUser return a user; one of the login callbacks must set this first.
     */
    private boolean loggedIn;
    
    private static AccountManager instance; 
    private AccountManager() {
        dbHelper = AppDatabase.getInstance().getHelper();
    }
    
    /**
     * 获取实例
     */
    public static synchronized AccountManager getInstance() {
        // A new instance is built when the helper is missing or closed, and the new instance
        // starts with loggedIn false. A reopened helper therefore also drops the in-memory login
        // state until the next successful login.
        if (instance == null || instance.dbHelper == null || instance.dbHelper.isClosed()) {
            instance = new AccountManager();
        } 
        return instance;
    }
    
    /**
     * The push alias must match the phoneToken the login requests send. For example, loginType 0
     * with account "alice" gives "yuetv_alice", while loginType 1 with accountType "T" and openId
     * "abc" gives "yuetv_Tabc".
     */
    private String buildPushAlias(UserInfo user) {
        if (user.getLoginType() == 0) {
            return "yuetv_" + user.getAccount();
        } else {
            return "yuetv_" + user.getAccountType() + user.getOpenId();
        }
    }
    
    /**
     * Used whenever no user is signed in (logout, failed auto-login, no stored user), so the
     * device stays reachable by pushes under an alias built from its TelephonyManager device ID.
     */
    private void bindDevicePushAlias() {
        TelephonyManager tm = (TelephonyManager) AppContext.getContext()
        		.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = tm.getDeviceId();
        setPushAlias("yuetv_" + deviceId);
    }
    
    /**
     * Initialises JPush each time it is called and then replaces the alias and tags in one call,
     * so the last alias set wins.
     */
    private void setPushAlias(String alias) {
        JPushInterface.setDebugMode(true);
        JPushInterface.init(AppContext.getContext());
        // Every device gets the same single tag whatever the alias, so the tag is shared by all
        // Android installs.
        Set<String> tagSet = new LinkedHashSet<String>();
        tagSet.add("yuetv_android");
     // 调用接口，设置别名
        JPushInterface.setAliasAndTags(
                AppContext.getContext(), alias, tagSet, new TagAliasCallback() {

					// Only logs the alias. The result code is not inspected, so callers get no
					// signal of whether the alias was accepted.
					@Override
					public void gotResult(int code, String alias,
							Set<String> tags) {
						Log.i("信息","alias = "+alias);
					}
		
        });
    }
    
    /**
     * 更新数据库中记录
     */
    private boolean updateUserRecord(UserInfo user) {
        // Rewrites json_set for the row keyed by userId and loginType and never touches
        // loginStatus. It returns false when the user is null or no such row exists, so the user's
        // loginType must already match the stored row.
        if (user != null) {
            boolean success = true;
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            int userId = user.getUserId();
            Cursor cur = db.rawQuery("SELECT * FROM account WHERE userId=? AND loginType=?",
                    new String[]{String.valueOf(userId),
                    String.valueOf(user.getLoginType())});
            int count = cur.getCount();
            ContentValues values = new ContentValues();
            // Existence is checked first because update alone would report 0 rows both for a
            // missing row and for a failed write.
            if (count > 0) { // 已有记录则更新
                values.put("json_set", ApiHelper.getGson().toJson(user));
                int nRows = db.update("account", values, 
                        "userId=? AND loginType=?",
                        new String[]{String.valueOf(userId), String.valueOf(user.getLoginType())});
                success = nRows > 0;
            } else {
                // No row means nothing is written: this method never inserts, unlike
                // saveLoginUser.
                success = false;
            }
            DatabaseHelper.close(db, cur);
            return success;
        }
        return false;
    }
    
    /**
     * 将登录的用户信息保存至数据库
     * @param user
     * @return
     */
    public boolean saveLoginUser(UserInfo user) {
        // Makes the given user the single logged-in row. It first clears loginStatus on every row,
        // then updates or inserts the row keyed by userId and loginType with loginStatus 1 and the
        // user's JSON.
        boolean success = false;
        if (user != null) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // 设置所有用户为未登录状态
            ContentValues values = new ContentValues();
            values.put("loginStatus", 0);
            // Clearing all rows first keeps at most one row at loginStatus 1, which is what
            // queryStoredUser and autoLogin rely on to pick the current user.
            db.update("account", values, null, null);
            
            int userId = user.getUserId();
            Cursor cur = db.rawQuery("SELECT * FROM account WHERE userId=? AND loginType=?",
                    new String[]{String.valueOf(userId),
                    String.valueOf(user.getLoginType())});
            int count = cur.getCount();
            // Only the row count is needed, so the cursor is closed before the write that follows.
            cur.close();
            if (count > 0) { // 已有记录则更新
                values = new ContentValues();
                values.put("loginStatus", 1);
                values.put("json_set", ApiHelper.getGson().toJson(user));
                int nRows = db.update("account", values, 
                        "userId=? AND loginType=?",
                        new String[]{String.valueOf(userId), String.valueOf(user.getLoginType())});
                success = nRows > 0;
            } else { // 否则添加
                values = new ContentValues();
                values.put("userId", userId);
                values.put("loginType", user.getLoginType());
                values.put("loginStatus", 1);
                values.put("json_set", ApiHelper.getGson().toJson(user));
                long id = db.insert("account", null, values);
                success = id > 0L;
            }
            DatabaseHelper.close(db, cur);
        }
        
        return success;
    }
    
    /**
     * 获取当前登录用户信息
     * @return
     */
    public UserInfo getCurrentUser() {
        // Returns null whenever loggedIn is false, even if the table still holds a row marked
        // logged in.
        if (!loggedIn) {
            return null;
        }
        return queryStoredUser();
    }
    
    /**
     * Reads the row marked loginStatus 1 without looking at loggedIn, which is why autoLogin and
     * bindAccount can use it before or apart from a login. If several rows matched, the last one
     * with non-empty JSON would win.
     */
    private UserInfo queryStoredUser() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cur = db.query("account", null, "loginStatus=?", new String[]{"1"},
                null, null, null);
        
        UserInfo user = null;
        while (cur.moveToNext()) {
            String json = cur.getString(cur.getColumnIndex("json_set"));
            if (!TextUtils.isEmpty(json)) {
                TypeToken<UserInfo> typeToken = new TypeToken<UserInfo>(){};
                user = ApiHelper.getGson().fromJson(json, typeToken.getType());
            }
        }
        cur.close();
        db.close();
        return user;
    }
    
    /**
     * 注册
     * @param context 上下文对象
     * @param account 帐号
     * @param phone 手机
     * @param pwd 密码
     * @param callback 回调
     */
    @SuppressWarnings("unchecked")
    public void register(final Context context, String account, String phone,
            String pwd, final ValueCallback<Integer, UserInfo> callback) {
        // Register posts the account, phone and encoded password. The callback receives 2 with the
        // saved user on "registeSuccess", 1 on "userExits", and 0 for every other reply, including
        // a missing response or an unparsable user.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("account", account);
        params.put("phone", phone);
        params.put("password", PasswordEncoder.encode(pwd.getBytes()));
        HttpRequest httpRequest = new HttpRequest2(context);
        httpRequest.setUrl(ApiHelper.apiUrl("/topic-service/user/register.to?portal=4"));
        httpRequest.setShowLoading(false);
        httpRequest.setRequestName("用户注册");
        httpRequest.setParams(params);
        httpRequest.execute(new ResponseCallback() {
            
            @Override
            public void reply(Reply response) {
                if (response != null) {
                    JSONObject json = ValueConverter.parseJson(response.getContent());
                    if (json != null) {
                        JSONObject parameterMap = ValueConverter.toJsonObject(json.get("parameterMap"));
                        if (parameterMap != null) {
                            String result = ValueConverter.getString(parameterMap.get("result"), "");
                            if ("registeSuccess".equals(result)) { // 注册成功
                                String jsonStr = ValueConverter.getString(parameterMap.get("user"), "");
                                if (!TextUtils.isEmpty(jsonStr)) {
                                    TypeToken<UserInfo> typeToken = new TypeToken<UserInfo>(){};
                                    UserInfo user = ApiHelper.getGson().fromJson(jsonStr, typeToken.getType());
                                    if (user != null) {
                                        // The flag is set before initUserServices runs, because
                                        // fetchMessageCount inside it sends nothing while loggedIn
                                        // is false.
                                        loggedIn = true; // 设置为已登录状态
                                        // Forcing loginType 0 makes both the table key and
                                        // buildPushAlias use the account name instead of the
                                        // third-party openId.
                                        user.setLoginType(0);
                                        saveLoginUser(user); // 保存过本地
                                        setPushAlias(buildPushAlias(user));
                                        initUserServices(context.getApplicationContext(), user);
                                        if (callback != null) {
                                            callback.onCallBack(2, user);
                                        }
                                        return;
                                    }
                                }
                                
                            } else if ("userExits".equals(result)) { // 用户名已存在
                                if (callback != null) {
                                    callback.onCallBack(1, null);
                                }
                                return;
                            }
                            
                        }
                    }
                }
                
                if (callback != null) { // 其它错误
                    callback.onCallBack(0, null);
                }
            }
        });
    }
    
    /**
     * 使用密码登录
     * @param context 上下文对象
     * @param account 帐号
     * @param pwd 密码
     * @param callback 回调
     */
    public void loginWithPassword(final Context context, String account, 
            String pwd, final ValueCallback<Integer, UserInfo> callback) {
        // The phoneToken here equals buildPushAlias for a loginType 0 user, so account "alice"
        // sends "yuetv_alice", the same alias setPushAlias later registers.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("account", account);
        params.put("password", PasswordEncoder.encode(pwd.getBytes()));
        params.put("phoneType", "android");
        params.put("phoneToken", "yuetv_" + account);
        requestLogin(context, params, callback);
    }
    
    // 处理登录结果
    @SuppressWarnings("unchecked")
    private void requestLogin(final Context context, final HashMap<String, Object> params,
            final ValueCallback<Integer, UserInfo> callback) {
        // Shared by loginWithPassword and autoLogin. The callback gets 1 for wrong credentials, 2
        // with the saved user on "loginSuccess", and 0 otherwise.
        HttpRequest httpRequest = new HttpRequest2(context);
        httpRequest.setUrl(ApiHelper.apiUrl("/topic-service/user/login.to?portal=4"));
        httpRequest.setShowLoading(false);
        httpRequest.setRequestName("用户登陆");
        httpRequest.setParams(params);
        httpRequest.execute(new ResponseCallback() {
            @Override
            public void reply(Reply response) {
                if (response != null) {
                    JSONObject jsonObj = ValueConverter.parseJson(response.getContent());
                    if (jsonObj != null) {
                    	String error = ValueConverter.getString(jsonObj.get("jsonString"), "");
                    	// 帐号或密码错误
                    	if ("userNameOrPasswordError".equals(error) && callback != null) {
                            callback.onCallBack(1, null);
                    		return;
                    	}
                        JSONObject parameterMap = ValueConverter.toJsonObject(jsonObj.get("parameterMap"));
                        
                        if (parameterMap != null) {
                            String result = ValueConverter.getString(parameterMap.get("result"), "");
                            if ("loginSuccess".equals(result)) { // 登录成功
                                String jsonStr = ValueConverter.getString(parameterMap.get("user"), "");
                                if (!TextUtils.isEmpty(jsonStr)) {
                                    TypeToken<UserInfo> typeToken = new TypeToken<UserInfo>(){};
                                    UserInfo user = ApiHelper.getGson().fromJson(jsonStr, typeToken.getType());
                                    if (user != null) {
                                        loggedIn = true; // 设置为已登录状态
                                        user.setLoginType(0);
                                        // A positive thirdId is treated as a linked third-party
                                        // identity, so binding is set before the user is saved.
                                        if (user.getThirdId() > 0) {
                                        	user.setBinding(true);
                                        }
                                        // The authority request starts before the row is saved.
                                        // Its reply stores the list through updateUserRecord,
                                        // which only updates an existing row, so the list is
                                        // persisted only if saveLoginUser has already written the
                                        // row when the reply arrives.
                                        loadAuthorityList(AppContext.getContext(), user);
                                        saveLoginUser(user); // 保存过本地
                                        setPushAlias(buildPushAlias(user));
                                        initUserServices(AppContext.getContext(), user);
                                        if (callback != null) {
                                            callback.onCallBack(2, user);
                                        }
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
                if (callback != null) { // 其它错误
                    callback.onCallBack(0, null);
                }
            }
        });
    }
    
    /**
     * 手机验证码登录，返回的isRegisted会保存至用户信息
     * @param context 上下文对象
     * @param phone 手机号
     * @param callback 回调
     */
    @SuppressWarnings("unchecked")
    public void loginByPhone(final Context context, String phone,
            final ValueCallback<Integer, UserInfo> callback) {
        // Logs in with a phone number alone (no password is sent). The callback codes are 1 for
        // "phoneNumberError", 2 for success and 0 otherwise.
        HttpRequest httpRequest = new HttpRequest2(context);
        httpRequest.setUrl(ApiHelper.apiUrl("/topic-service/user/loginByPhone.to?portal=4"));
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("phone", phone);
        params.put("phoneToken", "yuetv_" + phone);
        params.put("phoneType", "android");
        httpRequest.setShowLoading(false);
        httpRequest.setRequestName("用户验证码登陆");
        httpRequest.setParams(params);
        httpRequest.execute(new ResponseCallback() {
            public void reply(Reply response) {
                if (response != null) {
                    JSONObject jsonObj = ValueConverter.parseJson(response.getContent());
                    if (jsonObj != null) {
                    	// 手机号不合法
                    	String error = ValueConverter.getString(jsonObj.get("jsonString"), "");
                    	if ("phoneNumberError".equals(error) && callback != null) {
                            callback.onCallBack(1, null);
                    		return;
                    	}
                        JSONObject parameterMap = ValueConverter.toJsonObject(jsonObj.get("parameterMap"));
                        if (parameterMap != null) {
                            String result = ValueConverter.getString(parameterMap.get("result"), "");
                            // isRegisted is read from parameterMap beside the result and then
                            // copied onto the parsed user, so the caller can tell a newly created
                            // account from an existing one.
                            boolean isRegisted = ValueConverter.getBoolean(parameterMap.get("isRegisted"));
                            if ("loginSuccess".equals(result)) { // 登录成功
                                String jsonStr = ValueConverter.getString(parameterMap.get("user"), "");
                                if (!TextUtils.isEmpty(jsonStr)) {
                                    TypeToken<UserInfo> typeToken = new TypeToken<UserInfo>(){};
                                    UserInfo user = ApiHelper.getGson().fromJson(jsonStr, typeToken.getType());
                                    user.setRegisted(isRegisted);
                                    if (user != null) {
                                        loggedIn = true; // 设置为已登录状态
                                        user.setLoginType(0);
                                        if (user.getThirdId() > 0) {
                                        	user.setBinding(true);
                                        }
                                        loadAuthorityList(AppContext.getContext(), user);
                                        saveLoginUser(user); // 保存过本地
                                        setPushAlias(buildPushAlias(user));
                                        initUserServices(AppContext.getContext(), user);
                                        if (callback != null) {
                                            callback.onCallBack(2, user);
                                        }
                                        return;
                                    }
                                }
                            } 
                        }
                    }
                }
                
                if (callback != null) { // 其它错误
                    callback.onCallBack(0, null);
                }
            }
        });
    }
    
    /**
     * 第三方登录
     * @param context
     * @param openId 第三方openId
     * @param accountType 第三方帐号类型
     * @param thirdNickName 第三方昵称
     * @param thirdImg 第三方头像图片
     * @param callback
     */
    public void loginThird(final Context context, String openId, 
        String accountType, String thirdNickName, String thirdImg, 
            final ValueCallback<Integer, UserInfo> callback) {
        // The phoneToken is built like buildPushAlias for loginType 1, so accountType "T" with
        // openId "abc" sends "yuetv_Tabc". The device ID and the third-party nickname and avatar
        // are sent with the request as well.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("openId", openId);
        params.put("accountType", accountType);
        params.put("phoneType", "android");
        params.put("phoneToken", "yuetv_" + accountType + openId);
        
        TelephonyManager tm = (TelephonyManager) AppContext.getContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = tm.getDeviceId();
        params.put("deviceNumber", deviceId);
        params.put("thirdNickName", thirdNickName);
        params.put("thirdImg", thirdImg);
        
        HttpRequest httpRequest = new HttpRequest2(context);
        httpRequest.setUrl(ApiHelper.apiUrl("/topic-service/user/loginThird.to?portal=4"));
        httpRequest.setShowLoading(false);
        httpRequest.setRequestName("第三方登陆");
        httpRequest.setParams(params);
        httpRequest.execute(new ResponseCallback() {
            public void reply(Reply response) {
                if (response != null) {
                    JSONObject jsonObj = ValueConverter.parseJson(response.getContent());
                    if (jsonObj != null) {
                    	String error = ValueConverter.getString(jsonObj.get("jsonString"), "");
                        if ("userNameOrPasswordError".equals(error)) { 
                        	if (callback != null) {
	                            callback.onCallBack(1, null);
	                        }
                        	return;
                        }
                        JSONObject parameterMap = ValueConverter.toJsonObject(jsonObj.get("parameterMap"));
                        if (parameterMap != null) {
                            String result = ValueConverter.getString(parameterMap.get("result"), "");
                            if ("loginSuccess".equals(result)) { // 登录成功
                                String jsonStr = ValueConverter.getString(parameterMap.get("user"), "");
                                TypeToken<UserInfo> typeToken = new TypeToken<UserInfo>(){};
                                UserInfo user = ApiHelper.getGson().fromJson(jsonStr, typeToken.getType());
                                if (user != null) {
                                    loggedIn = true; // 设置为已登录状态
                                    // Third-party sessions are stored under loginType 1, so the
                                    // same userId can also have a separate loginType 0 row.
                                    user.setLoginType(1);
                                    // A positive id means the third-party identity is tied to an
                                    // account of this service, and only then are binding set and
                                    // authority list requested.
                                    if (user.getId() > 0) {
                                    	user.setBinding(true);
                                    	loadAuthorityList(AppContext.getContext(), user);
                                    }
                                    saveLoginUser(user); // 保存过本地
                                    setPushAlias(buildPushAlias(user));
                                    initUserServices(AppContext.getContext(), user);
                                    if (callback != null) {
                                        callback.onCallBack(2, user);
                                    }
                                    return;
                                }
                            } 
                        }
                    }
                }
                
                if (callback != null) { // 其它错误
                    callback.onCallBack(0, null);
                }
            }
        });
    }
    
    /**
     * 自动登录
     */
    public void autoLogin(final Context context) {
        // Replays the last login from the stored row. Password users go through requestLogin and
        // third-party users through loginThird, and any result other than 2 falls back to the
        // device-based push alias.
        UserInfo user = queryStoredUser();
        if (user != null) { // 尝试自动登录
        	// 获取自身的推送token
            String pushToken = buildPushAlias(user);
            // loginType decides the replay path: 0 posts account and password, and anything else
            // repeats the third-party login with the stored openId and profile fields.
            if (user.getLoginType() == 0) { // 用户名密码登录
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("account", user.getAccount());
                // The stored password field is sent as it is, without PasswordEncoder, unlike
                // loginWithPassword which encodes the plain text it receives.
                params.put("password", user.getPassword());
                params.put("phoneType", "android");
                params.put("phoneToken", pushToken);
                requestLogin(context, params, new ValueCallback<Integer, UserInfo>() {
                    
                    @Override
                    public void onCallBack(Integer retCode, UserInfo retObj) {
                        // 登录失败，绑定设备token
                        if (retCode != 2) {
                            bindDevicePushAlias();
                        }
                    }
                });
            } else {
                loginThird(context, user.getOpenId(), user.getAccountType(), 
                        user.getThirdNickName(), user.getThirdImg(), 
                        new ValueCallback<Integer, UserInfo>() {
                            
                            @Override
                            public void onCallBack(Integer retCode, UserInfo retObj) {
                                // 登录失败，绑定设备token
                                if (retCode != 2) {
                                    bindDevicePushAlias();
                                }
                            }
                        });
            }
        } else {
            // 绑定设备token
            bindDevicePushAlias();
            // With no stored user, expired play and praise records are still trimmed here, since
            // initUserServices, which also trims them, only runs after a login.
            PlayRecordStore.getInstance().clearExpired();
            PraiseStore.getInstance().clearExpired();
        }
    }
    
    /**
     * Post-login loading: it fetches favorites for two categories and reserves for the user, trims
     * expired play and praise records, then requests unread counts. Callers set loggedIn first,
     * because fetchMessageCount returns early without it.
     */
    private void initUserServices(Context context, UserInfo user) {
        FavoriteManager.getInstance().loadFavorites(context, user, 
                0, null);
        FavoriteManager.getInstance().loadFavorites(context, user, 
                4, null);
        ReserveStore.getInstance().fetchReserves(context, user, null);
        
        PlayRecordStore.getInstance().clearExpired();
        PraiseStore.getInstance().clearExpired();
        
        fetchMessageCount(context, null); // 获取未读消息数
    }
    
    /**
     * 退出登录
     * @param context Context 上下文对象
     * @return boolean 是成功退出
     */
    public boolean logout(Context context) {
    	// The pay account is unbound first, and the toast appears only when that unbind reports
    	// true. The local logout below runs either way.
    	if (PayAccountManager.getInstance().unbindAccount()) {
    		Toast.makeText(context, "退出登录！", Toast.LENGTH_SHORT).show();
    	}
        boolean success = true;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("loginStatus", 0);
        // Clears loginStatus on every row. The row count drives both the return value and
        // loggedIn: with at least one row it returns true and sets loggedIn false, while an empty
        // table returns false and sets loggedIn true.
        int nRows = db.update("account", values, null, null);
        success = nRows <= 0 ? false : true;
        loggedIn = !success;
        db.close();
        
        // The device-ID alias replaces the user alias even when no row was changed.
        bindDevicePushAlias();
        // 清空收藏和预约列表
        if (nRows > 0) {
            // Local favorites and reserves are cleared only when some row was actually logged out.
            FavoriteManager.getInstance().clearLocalFavorites();
            ReserveStore.getInstance().clearReserves();
        }
        
        return success;
    }
    
    /**
     * 绑定自身帐号与第三方用户
     * @param context 上下文对象
     * @param account 自身帐号
     * @param password 密码
     * @param accountType 第三方帐号类型
     * @param openId 第三方用户openId
     * @param thirdNickName 第三方用户昵称
     * @param thirdImg 第三方用户头像
     * @param callback 回调
     */
    public void bindAccount(Context context,  String account, String password,
        String accountType, String openId, String thirdNickName, 
            String thirdImg, final ValueCallback<Integer, UserInfo> callback) {
        // Links a third-party identity to an account of this service. The password is sent exactly
        // as passed, not through PasswordEncoder. Codes are 1 for wrong credentials, 3 for
        // "relateExist", 2 with the saved user, and 0 otherwise.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("account", account); // 自身帐号
        params.put("password", password);
        params.put("accountType", accountType);
        params.put("openId", openId);
        params.put("thirdNickName", thirdNickName);
        params.put("thirdImg", thirdImg);
        HttpRequest httpRequest = new HttpRequestTask(context);
        httpRequest.setUrl(ApiHelper.apiUrl("/topic-service/user/accountRelate.to?portal=4"));
        httpRequest.setShowLoading(false);
        httpRequest.setRequestName("绑定账号");
        httpRequest.setParams(params);
        httpRequest.execute(new ResponseCallback() {
            
            @Override
            public void reply(Reply response) {
                if (response != null) {
                    JSONObject json = ValueConverter.parseJson(response.getContent());
                    if (json != null) {
                        String status = ValueConverter.getString(json.get("jsonString"), "");
                        if ("userNameOrPasswordError".equals(status) && callback != null) { // 帐号或密码错误
                            callback.onCallBack(1, null);
                            return;
                        } else if ("relateExist".equals(status) && callback != null) { // 该第三方帐号已绑定过
                            callback.onCallBack(3, null);
                            return;
                        }
                        // Unlike the login replies, this endpoint returns the user under the
                        // top-level "jsonObject" entry, not inside parameterMap.
                        String jsonStr = ValueConverter.getString(json.get("jsonObject"), "");
                        if (!TextUtils.isEmpty(jsonStr)) {
                            TypeToken<UserInfo> typeToken = new TypeToken<UserInfo>(){};
                            UserInfo user = ApiHelper.getGson().fromJson(jsonStr, typeToken.getType());
                            if (user != null) {
                                // The login type is taken from the row currently marked logged in,
                                // so the rewritten row keeps the current sign-in method.
                                // saveLoginUser also marks it as the logged-in row.
                                user.setLoginType(queryStoredUser().getLoginType());
                                user.setBinding(true);
                                saveLoginUser(user);
                                
                                if (callback != null) {
                                    callback.onCallBack(2, user);
                                }
                                return;
                            }
                        }
                    }
                }
                
                if (callback != null) { // 其它错误
                    callback.onCallBack(0, null);
                }
            }
        });
    }
    
    /**
     * 解绑第三方用户
     * @param context 上下文对象
     * @param user UserInfo
     * @param callback 回调
     */
    public void unbindAccount(Context context, final UserInfo user,
            final ValueCallback<Integer, UserInfo> callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The request is keyed by the user's id and accountType. On success the binding flag is
        // cleared and the existing row is rewritten, with no new row inserted.
        params.put("userId", user.getId());
        params.put("accountType", user.getAccountType());
        HttpRequest httpRequest = new HttpRequest2(context);
        httpRequest.setUrl(ApiHelper.apiUrl("/topic-service/user/cancleRelate.to?portal=4"));
        httpRequest.setShowLoading(false);
        httpRequest.setRequestName("解除绑定");
        httpRequest.setParams(params);
        httpRequest.execute(new ResponseCallback() {
            
            @Override
            public void reply(Reply response) {
                if (response != null) {
                    JSONObject json = ValueConverter.parseJson(response.getContent());
                    if (json != null) {
                        JSONObject parameterMap = ValueConverter.toJsonObject(json.get("parameterMap"));
                        if (parameterMap != null) {
                            // The outcome is read from the parameterMap entry named "retult".
                            // "noCancle" gives code 1, "success" gives code 2 with the updated
                            // user, and anything else falls through.
                            String result = ValueConverter.getString(parameterMap.get("retult"), "");
                            if ("noCancle".equals(result)) { // 解绑失败
                                if (callback != null) {
                                    callback.onCallBack(1, null);
                                }
                                return;
                            } else if ("success".equals(result)) {
                            	// The in-memory user is changed before the row is written, so the
                            	// caller's object and the stored JSON agree after code 2.
                            	user.setBinding(false);
                            	// 更新本地记录
                            	updateUserRecord(user);
                            	// 回调
	                            if (callback != null) { 
	                                callback.onCallBack(2, user);
	                            }
	                            return;
                            }
                        }
                    }
                }
                
                if (callback != null) { // 其它错误
                    // Other failures report code 3 and pass the unchanged user back, unlike the
                    // other methods, which send 0 and null.
                    callback.onCallBack(3, user);
                }
            }
        });
    }
    
    /**
     * 修改昵称，性别，描述 ,不修改则传空体
     */
    @SuppressWarnings("unchecked")
    public void updateProfile(Context context, final String headimg, final UserInfo user,
    		String name, final String description, String sex,
            final ValueCallback<Integer, UserInfo> callback) {
        // headImg is sent only when it is non-empty and differs from the user's current one, and
        // name only when non-empty. description and sex are always put in the map, even when null
        // or empty.
        HashMap<String, Object> params = new HashMap<String, Object>();
        if(!TextUtils.isEmpty(headimg)&&!headimg.equals(user.getHeadimg())){
            params.put("headImg", headimg);
        }
        params.put("userId", user.getId());
        if(!TextUtils.isEmpty(name)){
            params.put("name", name);
        }
        params.put("description", description);
        params.put("sex", sex);
        // Kept as a final reference so the reply can copy local-only fields from the user being
        // edited.
        final UserInfo editedUser = user;
        HttpRequest httpRequest = new HttpRequestTask(context);
        httpRequest.setShowLoading(false);
        httpRequest.setRequestName("修改信息");
        httpRequest.setUrl(ApiHelper.apiUrl("/topic-service/user/updateUser.to?portal=4"));
        httpRequest.setParams(params);
        httpRequest.execute(new ResponseCallback() {
            
            @Override
            public void reply(Reply response) {
                JSONObject json = ValueConverter.parseJson(response.getContent());
                if (json != null) {
                    JSONObject parameterMap = ValueConverter.toJsonObject(json.get("parameterMap"));
                    if (parameterMap != null) {
                        String result = ValueConverter.getString(parameterMap.get("message"), "");
                        if ("修改成功".equals(result)) { // 修改成功
                        	String jsonStr = ValueConverter.getString(parameterMap.get("user"), "");
                            if (!TextUtils.isEmpty(jsonStr)) {
	                            UserInfo user = ApiHelper.getGson().fromJson(jsonStr, UserInfo.class);
	                            if (user != null) {
	                            	// the server's user has no sign-in of its own: keep the edited one's
	                            	user.setLoginType(editedUser.getLoginType());
	                            	user.setThirdId(editedUser.getThirdId());
	                            	user.setBinding(editedUser.isBinding());
	                            	// updateUserRecord matches on userId and loginType, so copying
	                            	// the edited user's loginType above is what lets this update
	                            	// hit the stored row.
	                            	updateUserRecord(user);
	                                if (callback != null) {
	                                    callback.onCallBack(2, user);
	                                }
	                                return;
	                            }
                            }
                        } else if ("nickNameExits".equals(result)) {
                            if (callback != null) {
                                callback.onCallBack(1, null);
                            }
                            return;
                        }
                        
                    }
                }
                if (callback != null) { // 其它错误
                    callback.onCallBack(0, null);
                }
            }

        });
    }
    
    /**
     * 重置密码
     */
    @SuppressWarnings("unchecked")
    public void resetPassword(Context context, final UserInfo user, String psw,
            final ValueCallback<Integer, UserInfo> callback) {
    	
    	// Uses the same updateUser endpoint as updateProfile, but sends only the userId and the
    	// encoded new password. The reply handling mirrors updateProfile except that there is no
    	// nickname case.
    	HashMap<String, Object> params = new HashMap<String, Object>();
    	params.put("userId", user.getId());
    	params.put("password", PasswordEncoder.encode(psw.getBytes()));
    	final UserInfo editedUser = user;
    	HttpRequest httpRequest = new HttpRequest2(context);
    	httpRequest.setShowLoading(false);
    	httpRequest.setRequestName("重置密码");
    	httpRequest.setUrl(ApiHelper.apiUrl("/topic-service/user/updateUser.to?portal=4"));
    	httpRequest.setParams(params);
    	httpRequest.execute(new ResponseCallback() {
    		
    		@Override
    		public void reply(Reply response) {
    			if (response != null) {
    				JSONObject json = ValueConverter.parseJson(response.getContent());
    				if (json != null) {
    					JSONObject parameterMap = ValueConverter.toJsonObject(json.get("parameterMap"));
    					if (parameterMap != null) {
    						String message = ValueConverter.getString(parameterMap.get("message"), "");
    						if ("修改成功".equals(message)) { // 修改成功
    							String jsonStr = ValueConverter.getString(parameterMap.get("user"), "");
    							if (!TextUtils.isEmpty(jsonStr)) {
    								UserInfo user = ApiHelper.getGson().fromJson(jsonStr, UserInfo.class);
    								if (user != null) {
    									// the server's user has no sign-in of its own: keep the edited one's
    									user.setLoginType(editedUser.getLoginType());
    									user.setThirdId(editedUser.getThirdId());
    									user.setBinding(editedUser.isBinding());
    									// The stored row is rewritten only if one already exists
    									// for this userId and loginType. Otherwise the callback
    									// still receives code 2 and nothing is stored.
    									updateUserRecord(user);
    									if (callback != null) {
    										callback.onCallBack(2, user);
    									}
    									return;
    								}
    							}
    						} 
    						
    					}
    				}
    			}
    			if (callback != null) { // 其它错误
    				callback.onCallBack(0, null);
    			}
    		}
    		
    	});
    }
    
    /**
     * 通过电话号码获取用户id
     */
    public void getUserIdByPhone(Context context, String phone, final ValueCallback<Integer, UserInfo> callback) {
        // The phone number is sent as a query string, and the server's "result" is expected to be
        // the numeric id. The callback receives a fresh UserInfo that carries only that id.
        HttpRequest httpRequest = new HttpRequest2(context);
        httpRequest.setRequestName("通过电话号码获取用户id");
        httpRequest.setUrl(ApiHelper.apiUrl("/topic-service/user/getUserIdByPhone.to?portal=4"));
        String parmas = "phone=" + phone;
        httpRequest.setQueryString(parmas);
        httpRequest.setShowLoading(false);
        httpRequest.execute(new ResponseCallback() {
            
            @Override
            public void reply(Reply response) {
                JSONObject parameterMap = ValueConverter.parseJson(response.getContent());
                if (parameterMap != null) {
                    JSONObject json_Result = ValueConverter.toJsonObject(parameterMap.get("parameterMap"));
                    if (json_Result != null) {
                        String result = ValueConverter.asString(json_Result.get("result"));
                        try {
                            UserInfo user = new UserInfo();
                            // A numeric result such as "42" yields code 2 with id 42. A
                            // non-numeric or missing result throws inside the try and yields code
                            // 1, and a reply without parameterMap yields 0.
                            int userId = Integer.parseInt(result);
                            user.setId(userId);
                            if (callback != null) {
                                callback.onCallBack(2, user);
                            }
                            return;
                        } catch (Exception e) {
                            if (callback != null) {
                                callback.onCallBack(1, null);
                            }
                            return;
                        }
                    }
                }
                if (callback != null) {
                    callback.onCallBack(0, null);
                }
            }
        });
    }
    
    /**
     * 读取用户认证
     */
    private void loadAuthorityList(Context context, final UserInfo user) {
        // Fire-and-forget request for the user's authority strings. It has no callback, and its
        // only effect is to set the list on the given user and try to rewrite that user's row.
        HttpRequest httpRequest = new HttpRequest2(context);
        httpRequest.setRequestName("读取用认证列表");
        httpRequest.setUrl(ApiHelper.apiUrl("/topic-service/user/getAutorityList.to?portal=4"));
        String parmas = "userId=" + user.getId();
        httpRequest.setQueryString(parmas);
        httpRequest.setShowLoading(false);
        httpRequest.execute(new ResponseCallback() {
            
            @Override
            public void reply(Reply response) {
                JSONObject parameterMap = ValueConverter.parseJson(response.getContent());
                if (parameterMap != null) {
                    JSONObject json_parm = ValueConverter.toJsonObject(parameterMap.get("parameterMap"));
                    if (json_parm != null) {
                        // A missing result defaults to "[]", so the user gets an empty list
                        // instead of null.
                        String jsonString = ValueConverter.getString(json_parm.get("result"), "[]");
                        TypeToken<List<String>> token = new TypeToken<List<String>>() {
                        };
                        List<String> List = ApiHelper.getGson().fromJson(jsonString,
                                token.getType());
                        user.setAutorityList(List);
                        updateUserRecord(user);
                    }
                }
            }
        });
    }
    
    /**
     * 更新用户认证
     */
    public void updateAuth(Context context, final UserInfo user, final String auth,
            final ValueCallback<Boolean, UserInfo> callback) {
        // The callback always fires with the same user object. It passes true only for a "success"
        // result, and only then is the auth value stored on the user and its row rewritten.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userId", user.getId());
        params.put("auth", auth);
        HttpRequest httpRequest = new HttpRequest2(context);
        httpRequest.setRequestName("修改用户认证");
        httpRequest.setUrl(ApiHelper.apiUrl("/topic-service/user/updateAuth.to?portal=4"));
        httpRequest.setParams(params);
        httpRequest.setShowLoading(false);
        httpRequest.execute(new ResponseCallback() {
            
            @Override
            public void reply(Reply response) {
                boolean isSuccess = false;
                JSONObject json_next = ValueConverter.parseJson(response.getContent());
                if (json_next != null) {
                    JSONObject parameterMap = ValueConverter.toJsonObject(json_next.get("parameterMap"));
                    if (parameterMap != null) {
                        String result = ValueConverter.getString(parameterMap.get("result"), "");
                        isSuccess = "success".equals(result);
                        if (isSuccess) {
                            user.setAutoname(auth);
                            updateUserRecord(user);
                        }
                    }
                }
                if (callback != null) {
                    callback.onCallBack(isSuccess, user);
                }
            }
        });
    }
    
    /**
     * 是否已登录
     */
    public boolean isLoggedIn() {
        return loggedIn;
    }
    
    /**
     * Returns 0 when not logged in. Otherwise it reads the logged-in row from the database on each
     * call.
     */
    public int getUserId2() {
        return loggedIn ? getCurrentUser().getUserId() : 0;
    }
    
    /**
     * Same pattern as getUserId2 but returns getId rather than getUserId.
     */
    public int getId2() {
        return loggedIn ? getCurrentUser().getId() : 0;
    }

    /**
     * 保存未读消息数量
     * @param count MessageCountInfo
     */
    public synchronized void saveMessageCount(MessageCountInfo count) {
        // Does nothing unless loggedIn. It writes the counts to every row with this userId (any
        // loginType) and never creates a row.
        if (loggedIn) {
            int userId = getUserId2();
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            Cursor cur = db.rawQuery("SELECT * FROM account WHERE userId=?",
                    new String[]{String.valueOf(userId)});
            int counter = cur.getCount();
            cur.close();
            // Only existing rows are updated, so counts fetched before the user's row exists are
            // dropped.
            if (counter > 0) { // 已有记录则更新
                ContentValues values = new ContentValues();
                values.put("message_json_set", ApiHelper.getGson().toJson(count));
                db.update("account", values, "userId=?",
                        new String[]{String.valueOf(userId)});
            }
            db.close();
        }
    }
    
    /**
     * 累加系统消息数量
     * @param count MessageCountInfo
     */
    public synchronized void accumulateSystemMessage(MessageCountInfo count) {
        // Adds incoming system messages to every stored account, not just the logged-in one. For
        // example, a stored systemCount of 3 plus an incoming 2 becomes 5, while the text and
        // update time are replaced by the incoming ones.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cur = db.rawQuery("SELECT * FROM account", null);
        ContentValues values = new ContentValues();
        while (cur.moveToNext()) {
            String json = cur.getString(cur.getColumnIndex("message_json_set"));
            // Rows with no saved message JSON are skipped, so a system count is only accumulated
            // once fetchMessageCount or saveMessageCount has stored counts for that account.
            if (!TextUtils.isEmpty(json)) {
                MessageCountInfo minfo = ApiHelper.getGson().fromJson(json,
                        MessageCountInfo.class);
                minfo.setSystemCount(minfo.getSystemCount() + count.getSystemCount());
                minfo.setSystemStr(count.getSystemStr());
                minfo.setSystemUpdateTime(count.getSystemUpdateTime());
                
                values.clear();
                values.put("message_json_set", ApiHelper.getGson().toJson(minfo));
                int userId = cur.getInt(cur.getColumnIndex("userId"));
                db.update("account", values, "userId=?",
                        new String[]{String.valueOf(userId)});
            }
        }
        cur.close();
        db.close();
    }
    
    /**
     * 读取本地保存的未读消息数量
     * @return MessageCountInfo
     */
    public synchronized MessageCountInfo loadMessageCount() {
        // Returns null when not logged in or when no row or no message JSON exists for the user.
        // Only the first row with this userId is read.
        MessageCountInfo count = null;
        if (loggedIn) {
            int userId = getUserId2();
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor cur = db.rawQuery("SELECT * FROM account WHERE userId=?",
                    new String[]{String.valueOf(userId)});
            if (cur.moveToNext()) {
                String json = cur.getString(cur.getColumnIndex("message_json_set"));
                if (json != null) {
                    count = ApiHelper.getGson().fromJson(json, MessageCountInfo.class);
                }
            }
            cur.close();
            db.close();
        }
        return count;
    }
    
    /**
     * 获取未读消息数量
     * @param callback MessageCountInfo
     */
    public void fetchMessageCount(Context context, 
            final ValueCallback<Boolean, MessageCountInfo> callback) {
        // Without a login no request is made and the callback gets false and null at once.
        if (!loggedIn) {
            if (callback != null) {
                callback.onCallBack(false, null);
            }
        } else {
            UserInfo user = getCurrentUser();
            HttpRequest httpRequest = new HttpRequest2(context);
            httpRequest.setRequestName("获取未读消息数量");
            httpRequest.setShowLoading(false);
            httpRequest.setUrl(ApiHelper.apiUrl("/topic-service/messageinfo/getMessageCount.to?portal=4"));
            HashMap<String, Object> params = new HashMap<String, Object>();
            // userId and userThirdId are sent only when positive, so a third-party-only user is
            // queried by its third-party id alone.
            if (user.getId() > 0) {
                params.put("userId", user.getId());
            }
            if (user.getThirdId() > 0) {
                params.put("userThirdId", user.getThirdId());
            }
            httpRequest.setParams(params);
            httpRequest.execute(new ResponseCallback() {
                @Override
                public void reply(Reply response) {
                    // The result starts with all counts at zero. A missing or unparsable response
                    // still produces a zeroed result, which is saved and reported with true.
                    MessageCountInfo result = new MessageCountInfo();
                    if (response != null) {
                        JSONObject jsonObj = ValueConverter.parseJson(response.getContent());
                        if (jsonObj != null) {
                            // The server's list is read from "jsonObject", and an absent entry
                            // defaults to "[]", which skips the aggregation loop.
                            String jsonStr = ValueConverter.getString(jsonObj.get("jsonObject"), "[]");
                            if (!"[]".equals(jsonStr)) {
                                List<MessageCountInfo> infoList = ApiHelper.getGson()
                                        .fromJson(jsonStr, 
                                        new TypeToken<List<MessageCountInfo>>(){}.getType());
                                // Sums the comment, reply and follow counts across all returned
                                // entries. For example, two entries with commencount 2 and 3 give
                                // 5.
                                for (MessageCountInfo mci : infoList) {
                                    result.setCommencount(result.getCommencount() 
                                            + mci.getCommencount());
                                    result.setReplaycount(result.getReplaycount() 
                                            + mci.getReplaycount());
                                    result.setFollowcount(result.getFollowcount() 
                                            + mci.getFollowcount());
                                    // For each kind, the text shown is the one from the entry with
                                    // the newest update time, because the text is replaced only
                                    // when a strictly later time is seen.
                                    if (mci.getCommentupdatetime() > result.getCommentupdatetime()) {
                                        result.setCommentupdatetime(mci.getCommentupdatetime());
                                        result.setCommentstr(mci.getCommentstr());
                                    }
                                    if (mci.getReplayupdatetime() > result.getReplayupdatetime()) {
                                        result.setReplayupdatetime(mci.getReplayupdatetime());
                                        result.setReplaystr(mci.getReplaystr());
                                    }
                                    if (mci.getFollowupdatetime() > result.getFollowupdatetime()) {
                                        result.setFollowupdatetime(mci.getFollowupdatetime());
                                        result.setFollowstr(mci.getFollowstr());
                                    }
                                }
                            }
                        }
                    }
                    
                    // 加上保存的系统消息
                    MessageCountInfo sysInfo = loadMessageCount();
                    // System-message counts are never fetched here. They come from the locally
                    // accumulated values, so saving the result below keeps them instead of
                    // resetting them to zero.
                    if (sysInfo != null) {
                        result.setSystemCount(sysInfo.getSystemCount());
                        result.setSystemStr(sysInfo.getSystemStr());
                        result.setSystemUpdateTime(sysInfo.getSystemUpdateTime());
                    }
                    // 保存至本地
                    saveMessageCount(result);
                    if (callback != null) {
                        callback.onCallBack(true, result);
                    }
                }
            });
        }
    }

    /**
     * Alias of getCurrentUser, returning null when not logged in.
     */
    public UserInfo getUserInfo() {
        return getCurrentUser();
    }

    /**
     * Alias of isLoggedIn, reporting only the in-memory flag.
     */
    public boolean isLogin() {
        return isLoggedIn();
    }
}
