package smc.ng.fristvideo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import com.ng.activity.more.RegisterActivity;
import com.ng.activity.share.AccountBindActivity;
import com.ng.core.manager.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import smc.ng.TestSupport;
import smc.ng.data.local.AccountManager;
import smc.ng.weibo.android.SinaWeiboOauthActivity;
import smc.ng.xintv.a.R;

@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest extends TestSupport {

	private MyLoginActivity open() {
		return Robolectric.buildActivity(MyLoginActivity.class).setup().get();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	@Test
	public void passwordLoginAndLogout() throws Exception {
		backend();
		register("13700000001", "secret");
		UserSession.getInstance().logout();
		assertFalse(AccountManager.getInstance().isLoggedIn());

		MyLoginActivity activity = open();
		type(activity, R.id.account, "13700000001");
		type(activity, R.id.password, "wrong");
		activity.findViewById(R.id.btn_login).performClick();
		waitFor(() -> "帐号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(AccountManager.getInstance().isLoggedIn());

		type(activity, R.id.password, "secret");
		activity.findViewById(R.id.btn_login).performClick();
		waitFor(activity::isFinishing);
		assertEquals("13700000001", AccountManager.getInstance().getCurrentUser().getAccount());
		assertEquals("13700000001", UserSession.getInstance().getUser().getAccount());

		UserSession.getInstance().logout();
		assertFalse(AccountManager.getInstance().isLoggedIn());
		assertEquals(null, UserSession.getInstance().getUser());
	}

	@Test
	public void loginWithoutNetworkSaysSoAndFails() throws Exception {
		backend();
		register("13700000003", "secret");
		UserSession.getInstance().logout();
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
		try {
			MyLoginActivity activity = open();
			type(activity, R.id.account, "13700000003");
			type(activity, R.id.password, "secret");
			activity.findViewById(R.id.btn_login).performClick();
			waitFor(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
			assertTrue(ShadowToast.showedToast("联网失败"));
			assertFalse(AccountManager.getInstance().isLoggedIn());
		} finally {
			Shadows.shadowOf(connectivity).setActiveNetworkInfo(network);
		}
	}

	@Test
	public void phoneCodeLoginCreatesAndSignsInTheUser() throws Exception {
		BackendServer backend = backend();
		MyLoginActivity activity = open();
		type(activity, R.id.phone, "13700000002");
		activity.findViewById(R.id.btn_send_code).performClick();
		waitFor(() -> backend.sentSms.containsKey("13700000002"));
		type(activity, R.id.code, "x" + backend.sentSms.get("13700000002"));
		activity.findViewById(R.id.btn_phone_login).performClick();
		waitFor(() -> ShadowToast.showedToast("验证码错误"));

		type(activity, R.id.code, backend.sentSms.get("13700000002"));
		activity.findViewById(R.id.btn_phone_login).performClick();
		waitFor(() -> AccountManager.getInstance().isLoggedIn());
		assertTrue(backend.users.containsKey("13700000002"));

		// a new phone user is offered to set a password
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof SetPasswordDialog);
		SetPasswordDialog dialog = (SetPasswordDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.putPassword_tv)).setText("newpass");
		dialog.findViewById(R.id.sure_btn).performClick();
		waitFor(activity::isFinishing);
		assertEquals("设置密码成功", ShadowToast.getTextOfLatestToast());
		assertEquals(2, login("13700000002", "newpass"));
	}

	@Test
	public void weiboLoginIsCancelledWithoutAClient() throws Exception {
		backend();
		MyLoginActivity activity = open();
		activity.findViewById(R.id.btn_weibo_login).performClick();
		Intent oauth = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(SinaWeiboOauthActivity.class.getName(), oauth.getComponent().getClassName());
		Robolectric.buildActivity(SinaWeiboOauthActivity.class, oauth).create();
		waitFor(() -> "授权已取消".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(AccountManager.getInstance().isLoggedIn());
	}

	@Test
	public void registerAndRecoveryOpenFromTheLoginScreen() throws Exception {
		MyLoginActivity activity = open();
		activity.findViewById(R.id.btn_register).performClick();
		Intent register = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
		Shadows.shadowOf(activity).receiveResult(register, Activity.RESULT_OK, null);
		assertTrue("a registered user is logged in, so login closes", activity.isFinishing());
		activity.findViewById(R.id.btn_forget).performClick();
		assertEquals("com.ng.activity.more.QuarryPassword",
				Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void weiboBindingShowsTheRefusal() throws Exception {
		backend();
		AccountBindActivity bind = Robolectric.buildActivity(AccountBindActivity.class,
				new Intent().putExtra("userId", 7)).setup().get();
		bind.findViewById(R.id.switch_tencent).performClick();
		assertEquals("绑定失败", ShadowToast.getTextOfLatestToast());
		bind.findViewById(R.id.switch_sina).performClick();
		Intent oauth = Shadows.shadowOf(bind).getNextStartedActivity();
		assertEquals(7, oauth.getIntExtra("userId", 0));
		ShadowToast.reset();
		Robolectric.buildActivity(SinaWeiboOauthActivity.class, oauth).create();
		waitFor(() -> "绑定失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(R.drawable.icon_switch_off,
				Shadows.shadowOf(((ImageView) bind.findViewById(R.id.switch_sina)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void agreementLoadsItsContentById() {
		AgreementActivity activity = Robolectric.buildActivity(AgreementActivity.class,
				new Intent().putExtra("id", 501)).setup().get();
		assertTrue(Shadows.shadowOf(findWebView(activity)).getLastLoadedUrl().endsWith("/topic-service/agreement/get.to?id=501"));
	}

	private static WebView findWebView(Activity activity) {
		android.view.ViewGroup content = activity.findViewById(android.R.id.content);
		return (WebView) content.getChildAt(0);
	}
}
