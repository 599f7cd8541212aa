/*
 * Covers the pay-account flows of PayAccountManager and the screens around it, against
 * BackendServer. The flows are: access to fee content (login, then an order page, then a paid
 * check), the phone number lookup on a mobile network, the order status page, PhoneVerify's
 * sending and checking of an SMS code, and the tip and withdrawal lists. ensureAccess answers
 * through a ValueCallback, which into copies into an AtomicReference so the test can wait on it
 * while the looper runs. PayAccountManager is a singleton, so the account one call saves is what
 * later calls see.
 */
package com.ng.superuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ng.R;
import com.ng.custom.util.ValueCallback;

import java.util.concurrent.atomic.AtomicReference;

import org.json.simple.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import smc.ng.TestSupport;
import smc.ng.activity.main.serviceorder.PayAccountManager;
import smc.ng.activity.player.VideoPlayerActivity;
import smc.ng.fristvideo.activity.MyLoginActivity;
import smc.ng.fristvideo.activity.SendFragment;
import smc.ng.fristvideo.activity.WithDrawalsActivity;

@RunWith(RobolectricTestRunner.class)
public class PayAndTipsTest extends TestSupport {

	/**
	 * Adapts the callback to an AtomicReference. Null in the reference means no answer has come
	 * yet, which is why the test sets it back to null before each new check.
	 */
	private static ValueCallback<Boolean, Void> into(AtomicReference<Boolean> result) {
		return new ValueCallback<Boolean, Void>() {
			@Override
			public void onCallBack(Boolean allowed, Void nil) {
				result.set(allowed);
			}
		};
	}

	@Test
	public void feeContentNeedsLoginThenPaymentUnlessPaid() throws Exception {
		BackendServer backend = backend();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AtomicReference<Boolean> result = new AtomicReference<Boolean>();
		// No user is logged in yet, so this first check starts MyLoginActivity at once, without a
		// backend round trip, and leaves the result unanswered.
		PayAccountManager.getInstance().ensureAccess(activity, 9, 1, false, into(result));
		assertEquals(MyLoginActivity.class.getName(),
				Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// register leaves the user logged in. The next check therefore goes to the backend and,
		// since this phone has not paid, opens the order page.
		register("13300000001", "secret");
		PayAccountManager.getInstance().ensureAccess(activity, 9, 1, false, into(result));
		// The order page is started only after a backend round trip, so the test waits with peek,
		// which leaves the intent queued for the get below.
		waitFor(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
		Intent pay = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		// The order url carries the product code and the logged-in phone as uid.
		assertTrue(pay.getStringExtra("url").contains("PRODUCT_CODE=2001"));
		assertTrue(pay.getStringExtra("url").contains("uid=13300000001"));
		assertNull("no answer while the order page is open", result.get());
		// the user leaves the order page without paying
		PayActivity page = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
		assertEquals(pay.getStringExtra("url"),
				Shadows.shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
		// Backing out of the order page is what produces the answer, and it is false because
		// nothing was paid.
		page.findViewById(R.id.btn_back).performClick();
		waitFor(() -> result.get() != null);
		assertEquals(Boolean.FALSE, result.get());

		// Once the backend lists the phone as paid, the next check answers true after its backend
		// call.
		backend.paidPhones.add("13300000001");
		result.set(null);
		PayAccountManager.getInstance().ensureAccess(activity, 9, 2, false, into(result));
		waitFor(() -> result.get() != null);
		assertEquals(Boolean.TRUE, result.get());

		result.set(null);
		// The answer is read right after the call with no waitFor, so for this argument the
		// callback must run synchronously.
		PayAccountManager.getInstance().ensureAccess(activity, 9, 3, false, into(result));
		assertEquals("free content passes without a check", Boolean.TRUE, result.get());
	}

	@Test
	public void accessCheckFirstLooksUpThePhoneNumberOnAMobileNetwork() throws Exception {
		BackendServer backend = backend();
		Context app = RuntimeEnvironment.getApplication();
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		// A connected mobile network, together with a device id the backend maps to a phone, is
		// the setup under which the check looks the number up first.
		Shadows.shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		Shadows.shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
		backend.devicePhones.put("860000000000001", "13300000009");
		try {
			Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
			AtomicReference<Boolean> result = new AtomicReference<Boolean>();
			// Nothing is registered in this test. The phone the backend returns for the device id
			// becomes the pay account, as both the uid in the order url and getAccount2 show.
			PayAccountManager.getInstance().ensureAccess(activity, 9, 1, true, into(result));
			waitFor(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
			Intent pay = Shadows.shadowOf(activity).getNextStartedActivity();
			assertTrue("the carrier's number became the pay account", pay.getStringExtra("url").contains("uid=13300000009"));
			assertEquals("13300000009", PayAccountManager.getInstance().getAccount2().getPhone());
		} finally {
			// The previous active network is put back even when an assertion above fails.
			Shadows.shadowOf(connectivity).setActiveNetworkInfo(network);
		}
	}

	@Test
	public void orderStatusOpensForThePayAccount() throws Exception {
		backend();
		register("13300000002", "secret");
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// saveAccount sets the pay account directly. openOrderStatus then starts the status page
		// at once, with that phone as uid and no wait on the backend.
		PayAccountManager.getInstance().saveAccount("13300000002");
		PayAccountManager.getInstance().openOrderStatus(activity, false);
		Intent status = Shadows.shadowOf(activity).getNextStartedActivity();
		assertTrue(status.getStringExtra("url").startsWith("http://pay.example/tv/tv_order_status_client.jsp?uid=13300000002"));
	}

	@Test
	public void phoneVerifySendsAndChecksTheCode() throws Exception {
		BackendServer backend = backend();
		PhoneVerify verify = Robolectric.buildActivity(PhoneVerify.class).setup().get();
		((EditText) verify.findViewById(R.id.et_phonenumber)).setText("13812345678");
		// This number is refused locally with a toast before any request is sent. The number
		// beginning with 133, entered below, is accepted.
		verify.findViewById(R.id.tv_sendcode).performClick();
		assertEquals("对不起，本产品仅为广东电信用户提供服务。", ShadowToast.getTextOfLatestToast());

		((EditText) verify.findViewById(R.id.et_phonenumber)).setText("13312345678");
		verify.findViewById(R.id.tv_sendcode).performClick();
		// The send button turns disabled once the code request has gone through.
		waitFor(() -> !verify.sendCodeButton.isEnabled());
		((EditText) verify.findViewById(R.id.et_verifycode)).setText("x");
		// A wrong code brings the error toast and leaves the screen open.
		verify.findViewById(R.id.tv_verify).performClick();
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

		AtomicReference<String> verified = new AtomicReference<String>();
		// The verified phone is reported as a broadcast carrying a result extra, so the receiver
		// must be registered before the correct code is submitted.
		verify.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				verified.set(intent.getStringExtra("result"));
			}
		}, new IntentFilter("action.phone.verify"), Context.RECEIVER_NOT_EXPORTED);
		((EditText) verify.findViewById(R.id.et_verifycode)).setText(backend.sentSms.get("13312345678"));
		verify.findViewById(R.id.tv_verify).performClick();
		// Only the code the backend recorded in sentSms makes the screen finish and send the
		// broadcast.
		waitFor(verify::isFinishing);
		waitFor(() -> verified.get() != null);
		assertEquals("13312345678", verified.get());
		// The verified phone also becomes PayAccountManager's pay account.
		assertEquals("13312345678", PayAccountManager.getInstance().getAccount2().getPhone());
	}

	@SuppressWarnings("unchecked")
	private static JSONObject tip(int userId, String video, float amount) {
		JSONObject tip = new JSONObject();
		tip.put("payment_user_id", userId);
		tip.put("payment_user_id_type", 1);
		tip.put("payee_user_id", "77");
		tip.put("payee_user_name", "球评人");
		tip.put("payee_headImg", "head/77.jpg");
		tip.put("pay_self_type", 1);
		tip.put("pay_self_video_id", "501");
		tip.put("pay_self_video_id_name", video);
		tip.put("amount", amount);
		tip.put("pay_time_str", "2026-12-01 20:15:00");
		return tip;
	}

	@Test
	@SuppressWarnings("unchecked")
	public void tipsAndWithdrawalsListTheStandInsRecords() throws Exception {
		BackendServer backend = backend();
		int userId = register("13300000003", "secret").getId();
		backend.tips.add(tip(userId, "周末联赛精彩进球集锦第一期", 2));
		backend.tips.add(tip(userId, "赛后访谈", 5.5f));
		// This tip by another user must be left out, so the list is expected to hold two rows, not
		// three.
		backend.tips.add(tip(userId + 1, "别人的打赏", 9));

		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		SendFragment fragment = new SendFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		// executePendingTransactions makes the fragment create its view now, so getView is not
		// null on the next line.
		host.getSupportFragmentManager().executePendingTransactions();
		ListView list = (ListView) fragment.getView().findViewById(smc.ng.xintv.a.R.id.send_lv);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		// The count and the sum come from the user's two tips only: 2 + 5.5 = 7.5.
		assertEquals("2", ((TextView) fragment.getView().findViewById(smc.ng.xintv.a.R.id.sendFragment_tv)).getText());
		assertEquals("7.5", ((TextView) fragment.getView().findViewById(smc.ng.xintv.a.R.id.sendRmb_tv)).getText());
		android.view.View row = list.getAdapter().getView(0, null, list);
		// The long title is cut and shown with a trailing "...".
		assertEquals("周末联赛精彩进球集锦第一...",
				((TextView) row.findViewById(smc.ng.xintv.a.R.id.describe)).getText().toString());
		// Tapping the title opens the player for the tip's pay_self_video_id, the string "501"
		// arriving as the int 501.
		row.findViewById(smc.ng.xintv.a.R.id.describe).performClick();
		Intent play = Shadows.shadowOf(host).getNextStartedActivity();
		assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(501, play.getIntExtra("videoId", 0));

		// Twenty-five withdrawal records for the user, with dates, amounts and statuses varied by
		// index.
		for (int i = 0; i < 25; i++) {
			JSONObject record = new JSONObject();
			record.put("user_id", userId);
			record.put("create_update_time", "2026-11-" + (10 + i % 20) + " 09:30:00");
			record.put("take_pay_amount", 10 + i);
			record.put("requests_status", i % 3);
			backend.withdrawals.add(record);
		}
		WithDrawalsActivity withdrawals = Robolectric.buildActivity(WithDrawalsActivity.class).setup().get();
		ListView records = (ListView) withdrawals.findViewById(smc.ng.xintv.a.R.id.withdrawals_lv);
		// 12 items are ten records plus two non-record adapter items, the last being the load-more
		// footer. The later counts follow the same rule: 22 is 20 records plus two, 27 is all 25
		// plus two.
		waitFor(() -> records.getAdapter() != null && records.getAdapter().getCount() == 12);
		// load more (the footer after the last row) asks again from the start for two pages; a full
		// second page leaves load more on, a short third one turns it off
		records.getAdapter().getView(records.getAdapter().getCount() - 1, null, records).performClick();
		waitFor(() -> records.getAdapter().getCount() == 22);
		View footer = records.getAdapter().getView(21, null, records);
		assertEquals(View.VISIBLE, footer.getVisibility());
		footer.performClick();
		waitFor(() -> records.getAdapter().getCount() == 27);
		// With all 25 records shown, the footer at position 26 is gone.
		assertEquals(View.GONE, records.getAdapter().getView(26, null, records).getVisibility());
	}
}
