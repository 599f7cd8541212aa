/*
 * Keeps the phone number used for paid-product ordering in the local pay_account table, and uses
 * it to gate content access and to open the ordering pages. saveAccount leaves exactly one row
 * active by clearing the registration flag on every row and then setting it on the chosen phone;
 * getAccount2 reads that active row back. syncPhoneNumber fills an empty table by asking a remote
 * service for the number behind the SIM when the device is not on Wi-Fi, then fires its callback
 * on the main thread. ensureAccess and openOrderStatus can run that sync first and then call
 * themselves again with the sync flag off, through SyncAccessCallback and SyncOrderStatusCallback.
 * Access for content types 1, 2 and 4 goes to a product-check API, and a refusal opens the pay
 * page.
 */
package smc.ng.activity.main.serviceorder;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ng.custom.util.StringHelper;
import com.ng.custom.util.ValueCallback;
import com.ng.custom.util.ValueConverter;
import com.ng.custom.util.e.HttpRequest;
import com.ng.custom.util.e.HttpRequest2;
import org.ql.util.http.NetworkUtils;
import com.ng.custom.util.e.Reply;
import com.ng.custom.util.e.ResponseCallback;
import com.ng.superuser.PayActivity;

import java.net.URI;
import java.util.HashMap;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.simple.JSONObject;

import smc.ng.data.ApiHelper;
import smc.ng.data.local.AccountManager;
import smc.ng.data.pojo.live.ResultInfo;
import smc.ng.db.AppDatabase;
import smc.ng.db.DatabaseHelper;
import smc.ng.fristvideo.activity.MyLoginActivity;
import smc.ng.xintv.a.R;

/**
 * 产品（默认）订购管理
 */
public class PayAccountManager {

	/**
	 * Single shared instance, replaced by getInstance whenever its helper is missing or reports
	 * closed.
	 */
	private static PayAccountManager instance = null;
	private DatabaseHelper database = null;
	private PayAccountManager() {
		database = AppDatabase.getInstance().getHelper();
	}
	
	public static synchronized PayAccountManager getInstance() {
		// A new manager, and with it a fresh helper from AppDatabase, is built on first use or
		// once the previous helper reports isClosed; the method is synchronized so two threads
		// cannot both build one.
		if (instance == null || instance.database == null || instance.database.isClosed()) {
			instance = new PayAccountManager();
		}
		return instance;
	}
	
	/**
	 * Returns the row whose registration flag is 1, or null when none is. If several rows carried
	 * the flag, the loop keeps overwriting and the last row in cursor order wins; saveAccount
	 * keeps the flag on at most one row. The database is closed before returning.
	 */
	public PayAccount getAccount2() {
		PayAccount account = null;
		SQLiteDatabase db = database.getReadableDatabase();
		final String selection = "registration=?";
		final String[] selectionArgs = {"1"};
		Cursor cursor = db.query("pay_account", null, selection, selectionArgs, null, null, null);
		while(cursor.moveToNext()) {
			account = new PayAccount();
			account.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
			account.setRegTime(cursor.getLong(cursor.getColumnIndex("regTime")));
		}
		cursor.close();
		db.close();
		return account;
	}
	
	public void saveAccount(String phone) {
		SQLiteDatabase db = database.getWritableDatabase();
		// 把所有都设置为无效
		ContentValues values = new ContentValues();
		// Clearing the flag on every row first (null where-clause) means at most one row is active
		// after the update or insert below.
		values.put("registration", 0);
		db.update("pay_account", values, null, null);
		// 设置新帐户为有效
		final String rawQuery = "SELECT * FROM pay_account WHERE phone=?";
		final String[] selectionArgs = {phone};
		Cursor cursor = db.rawQuery(rawQuery, selectionArgs);
		// The cursor only tells whether a row for this phone exists. If one does, it is
		// reactivated with a fresh server-side timestamp; otherwise a new row is inserted, so each
		// phone has one row.
		int count = cursor.getCount();
		if (count > 0) {
			ContentValues _values = new ContentValues();
			_values.put("regTime", ApiHelper.getServerTimeMillis());
			_values.put("registration", 1);
			db.update("pay_account", _values, "phone=?", new String[]{phone});
		}
		else {
			ContentValues _values = new ContentValues();
			_values.put("phone", phone);
			_values.put("regTime", ApiHelper.getServerTimeMillis());
			_values.put("registration", 1);
			db.insert("pay_account", null, _values);
		}
		cursor.close();
		db.close();
	}
	
	/**
	 * Returns true only when an active account existed. The row is kept and only loses its flag,
	 * so a later saveAccount with the same phone updates that row rather than inserting a new one.
	 */
	public boolean unbindAccount() {
		boolean unreg = false;
		PayAccount account = getAccount2();
		if (account != null) {
			SQLiteDatabase db = database.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("registration", 0);
			db.update("pay_account", values, null, null);
			db.close();
			unreg = true;
		}
		return unreg;
	}
	
	/**
	 * Runs the lookup in a background AsyncTask and calls callback with two nulls on the UI thread
	 * once it is done, whatever the outcome; the callback receives no result.
	 */
	public void syncPhoneNumber(final Context context, final ValueCallback<Void, Void> callback) {
		new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(Void... params) {
				return runCheck(params);
			}
			
			@Override
			protected void onPostExecute(Boolean result) {
				onCheckResult(result);
			}

			protected Boolean runCheck(Void... params) {
				boolean result = true;
				PayAccount account = getAccount2();
				// A number is looked up only when there is no active account, or the active one
				// has an empty phone; a number already stored is never replaced here. A non-empty
				// fetched number is saved first, and result then mirrors isPhoneNumber on it.
				if (account == null || TextUtils.isEmpty(account.getPhone())) {
					String fetchedPhoneNumber = fetchPhoneNumber(context);
					if (!TextUtils.isEmpty(fetchedPhoneNumber)) {
						PayAccountManager.this.saveAccount(fetchedPhoneNumber);
						result = StringHelper.isPhoneNumber(fetchedPhoneNumber);
					}
				}
				return result;
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			protected void onCheckResult(Boolean result) {
				super.onPostExecute(result);
				if (callback != null) {
					callback.onCallBack(null, null);
				}
			}
			
		}.execute();
	}
	
	/**
	 * The result is non-empty only when the device is off Wi-Fi and the service returns a JSON
	 * object whose user_id passes isPhoneNumber. Every other path yields an empty string,
	 * including any exception, which is caught below.
	 */
	private String fetchPhoneNumber(Context context) {
		String phoneNumber = "";
		if (!NetworkUtils.isWifi(context)) {
			final TelephonyManager phoneManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// The device and subscriber identifiers are appended as the imei and imsi query
			// parameters without URL encoding.
			String imei = phoneManager.getDeviceId();
			String imsi = phoneManager.getSubscriberId();
			StringBuilder url = new StringBuilder("http://203.0.113.4:6080/"
					+ "UNI_NET2"
					+ "/Get_PhoneNumber_JSON.jsp"+"?");
			url.append("imei=" + imei);
			url.append("&imsi=" + imsi);
			try {
				DefaultHttpClient httpClient = new DefaultHttpClient();
				HttpParams params = httpClient.getParams();
				// The JVM's HTTP proxy setting applies here as it does to HttpURLConnection.
				if (System.getProperty("http.proxyHost") != null) {
					ConnRouteParams.setDefaultProxy(params, new HttpHost(System.getProperty("http.proxyHost"),
							Integer.getInteger("http.proxyPort", 80)));
				}
		        
				// Connect and read both time out after 8000 ms; a timeout ends in the catch block
				// below and yields an empty string.
				HttpConnectionParams.setConnectionTimeout(params, 8000);
		        HttpConnectionParams.setSoTimeout(params, 8000);
		        
		        HttpConnectionParams.setSocketBufferSize(params, 8192);
		        
		        HttpClientParams.setRedirecting(params, true);
		        
		        // Setup proxy config for 4.0
		        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
		            if (NetworkUtils.isWap(context)) {
		                String host = NetworkUtils.getProxyHost(context);
		                int port = NetworkUtils.getProxyPort(context);
		                HttpHost proxy = new HttpHost(host, port);
		                ConnRouteParams.setDefaultProxy(params, proxy);
		            }
				}
				
				HttpGet get = new HttpGet();

				get.setURI(URI.create(url.toString()));
				HttpResponse html = httpClient.execute(get);
				int status = html.getStatusLine().getStatusCode();

				// Accepts every status from 200 to 299; for example 204 gives 4, which lies inside
				// 0..99.
				if (status - 200 >= 0 && status - 200 < 100) {
					String s = EntityUtils.toString(html.getEntity(), "UTF-8");
					if (!TextUtils.isEmpty(s)) {
						JSONObject jsonObject = ValueConverter.parseObject(s);
						if (jsonObject != null) {
							phoneNumber = ValueConverter.toText(jsonObject.get("user_id"));
							if (!StringHelper.isPhoneNumber(phoneNumber)) {
								phoneNumber = "";
							}
						}
					}
				}
			} catch (Exception e) {
				phoneNumber = "";
			}
		}
		return phoneNumber;
	}
	
	/**
	 * 验证视频是否可以看
	 * @param activity
	 * @param contentId
	 * @param contentType 视频类型
	 * @param verified
	 * @param callback
	 */
	public void ensureAccess(final Activity activity, 
			final int contentId, 
			final int contentType, 
			boolean verified, 
			final ValueCallback<Boolean, Void> callback) {
		if (verified) { // 先同步手机号，再验证
			syncPhoneNumber(activity, new SyncAccessCallback(this, activity, contentId, contentType, callback));
			return;
		}
		// Types 1 and 2 are checked against the video product code and type 4 against the live TV
		// code; any other type is granted at once with TRUE.
		switch (contentType) {
			case 1:
			case 2:
			case 4: {
				final PayAccount account = getAccount2();
				final String productCode = 
						(1 == contentType
						|| 2 == contentType)
						? Uni.VIDEO_PRODUCT_CODE
						: Uni.LIVE_TV_PRODUCT_CODE;
				// Without a valid stored phone, a logged-in user's account name is saved as the
				// pay account and the check re-enters with verified false. A logged-in user with
				// an empty account name gets FALSE. With nobody logged in, the login screen opens
				// and callback is not called.
				if (account == null 
						|| !StringHelper.isPhoneNumber(account.getPhone())) {
					if (AccountManager.getInstance().isLoggedIn()) {
						if (!TextUtils.isEmpty(AccountManager.getInstance().getCurrentUser().getAccount())) {
							PayAccountManager.getInstance().saveAccount(AccountManager.getInstance().getCurrentUser().getAccount());
							ensureAccess(activity, contentId, contentType, false, callback);
						} else {
							if (callback != null) {
								callback.onCallBack(Boolean.FALSE, null);
							}
						}
					} else {
						activity.startActivity(new Intent(activity, MyLoginActivity.class));
					}
				} else {
					// A passed check reports TRUE. A refused one opens the pay page for the same
					// product and phone, and the pay page's broadcast result becomes the value
					// callback receives.
					checkProduct(activity, contentId, contentType, account.getPhone(), productCode, new ValueCallback<Boolean, Void>() {
						@Override
						public void onCallBack(Boolean aBoolean, Void aVoid) {
							handleResult(aBoolean, aVoid);
						}

						public void handleResult(Boolean result, Void nil) {
							if (result) {
								if (callback != null) {
									callback.onCallBack(Boolean.TRUE, null);
								}
							} else {
								if (1 == contentType
										|| 2 == contentType) {
									openPayPage(activity, Uni.VIDEO_PRODUCT_CODE, callback, account.getPhone());
								} else {
									openPayPage(activity, Uni.LIVE_TV_PRODUCT_CODE, callback, account.getPhone());
								}
							}
						}
					});
				}
				break;
			}
			default: {
				if (callback != null) {
					callback.onCallBack(Boolean.TRUE, null);
				}
				break;
			}
		}
	}
	
	/**
	 * Sends content, phone and product to the product-check API, adding userId only when it is
	 * non-zero. ResultInfo.isSuccess is passed to callback, and the reply is parsed only when
	 * callback is non-null.
	 */
	private void checkProduct(Context context, int contentId, int contentType,
							  String mobilePhone, String productCode, final ValueCallback<Boolean, Void> callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("contentId", contentId);
		params.put("contentType", contentType);
		params.put("mobilePhone", mobilePhone);
		params.put("productCode", productCode);

		int userId = AccountManager.getInstance().getUserId2();
		if (userId != 0) {
			params.put("userId", userId);
		}

		HttpRequest request = new HttpRequest2(context);
		request.setName("产品权限");
		request.setUrl(ApiHelper.ct1Url("/pms-service/product/product_check"));
		request.setParams(params);
		request.send(new ResponseCallback() {
			@Override
			public void reply(Reply reply) {
				if (callback != null) {
					JSONObject job = ValueConverter.parseObject(reply.getReplyString());
					ResultInfo resultInfo = new ResultInfo(job);
					callback.onCallBack(resultInfo.isSuccess(), null);
				}
			}
		});
	}
	
	
	/**
	 * Product codes sent to the product-check API and to the pay page: the video code for content
	 * types 1 and 2, the live TV code for type 4.
	 */
	private static final class Uni {
		/** 视频产品代码 */
		public static final String VIDEO_PRODUCT_CODE = "2001";
		/** 直播产品代码 */
		public static final String LIVE_TV_PRODUCT_CODE = "2002";
	}

	/**
	 * 打开订购页面
	 * @param activity
	 * @param productCode
	 * @param callback
	 */
	public void openPayPage(final Activity activity, String productCode, 
			final ValueCallback<Boolean, Void> callback, String uid) {
		// The receiver unregisters itself on its first broadcast, so it reports a single pay
		// result. The result extra defaults to false when it is absent.
		final BroadcastReceiver receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				activity.unregisterReceiver(this);
				String action = intent.getAction();
				if (PayActivity.ACTION_PAY_RESULT.equals(action)) {
					if (callback != null) {
						boolean result = intent.getBooleanExtra("result", false);
						callback.onCallBack(Boolean.valueOf(result), null);
					}
				}
				else {
					if (callback != null) {
						callback.onCallBack(Boolean.FALSE, null);
					}
				}
			}
			
		};
		
		IntentFilter filter = new IntentFilter();
		filter.addAction(PayActivity.ACTION_PAY_RESULT);
		// The receiver is registered before PayActivity starts, so a result broadcast sent from
		// that activity finds it listening.
		activity.registerReceiver(receiver, filter);
		
		Intent intent = new Intent(activity, PayActivity.class);
		
		// The product code, the fixed channelId and the uid, which is the account phone, go into
		// the query string; PayActivity receives the whole URL through the url extra.
		StringBuilder url = new StringBuilder("http://pay.example/tv/tv_order_client.jsp")
				.append("?PRODUCT_CODE=" + productCode)
				.append("&channelId=a001");
		url.append("&uid=" + uid);
		
		intent.putExtra("url", url.toString());
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.alpha_in, 0);
	}
	
	/**
	 * 打开订购状态
	 */
	public void openOrderStatus(final Activity activity, boolean fetchPhone) {
		if (fetchPhone) { // 先同步手机号，再打开
			syncPhoneNumber(activity, new SyncOrderStatusCallback(this, activity));
			return;
		}
		// A valid stored phone is used first. Otherwise a logged-in user's account name is used,
		// and openOrderStatusPage opens nothing when that name is empty or not a phone number.
		// With nobody logged in, the login screen opens.
		PayAccount account = getAccount2();
		if (account != null 
				&& StringHelper.isPhoneNumber(account.getPhone())) {
			openOrderStatusPage(activity, account.getPhone());
		} else {
			if (AccountManager.getInstance().isLoggedIn()) {
				openOrderStatusPage(activity, AccountManager.getInstance().getCurrentUser().getAccount());
			} else {
				activity.startActivity(new Intent(activity, MyLoginActivity.class));
			}
		}
	}
	
	private void openOrderStatusPage(Activity activity, String phoneNumber) {
		if (!TextUtils.isEmpty(phoneNumber)) {
			if (StringHelper.isPhoneNumber(phoneNumber)) {
				Intent intent = new Intent(activity, PayActivity.class);
				
				StringBuilder url = new StringBuilder("http://pay.example/tv/tv_order_status_client.jsp?");
				url.append("uid=" + phoneNumber);
				url.append("&channelId=a001");
				// get_type is added only below API 14: it is 2 on Wi-Fi, 1 on WAP and 2 on any
				// other network.
				if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					// 4.0 以前 wap:1 & wifi:2 
					url.append("&get_type=").append(NetworkUtils.isWifi(activity) ? 2 : (NetworkUtils.isWap(activity) ? 1 : 2));
				}
				
				intent.putExtra("url", url.toString());
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.alpha_in, 0);
			}
		}
	}

	/**
	 * Carries ensureAccess's arguments across the asynchronous phone sync, then replays the call
	 * with verified false so the sync is not run again.
	 */
	private static class SyncAccessCallback extends ValueCallback<Void, Void> {
		SyncAccessCallback(PayAccountManager instance, Activity activity, int contentId, int contentType, ValueCallback<Boolean, Void> callback) {
			this.instance = instance;
			this.activity = activity;
			this.contentId = contentId;
			this.contentType = contentType;
			this.callback = callback;
		}

		final Activity activity; 
		final int contentId; 
		final int contentType; 
		final ValueCallback<Boolean, Void> callback; 
	
		final PayAccountManager instance;
	
		@Override
		public void onCallBack(Void aVoid, Void nil) {
			handleCallback(aVoid, nil);
		}

		public void handleCallback(Void result, Void nil) {
			instance.ensureAccess(activity, contentId, contentType, false, callback);
		}
	}

	/**
	 * Same pattern for openOrderStatus: once the sync finishes, it re-enters with fetchPhone
	 * false.
	 */
	private static class SyncOrderStatusCallback extends ValueCallback<Void, Void> {
		SyncOrderStatusCallback(PayAccountManager instance, Activity activity) {
			this.instance = instance;
			this.activity = activity;
		}

		final Activity activity;

		final PayAccountManager instance;

		@Override
		public void onCallBack(Void aVoid, Void nil) {
			handleCallback(aVoid, nil);
		}

		public void handleCallback(Void result, Void nil) {
			instance.openOrderStatus(activity, false);
		}
	
	}
}
