/*
 * Tests registration, password recovery, profile view and edit, and the user agreement against the
 * BackendServer from backend(). Its sentSms map holds the text sent to each phone number, and its
 * users map holds each account's stored fields. Forms are filled with setText and submitted by
 * clicking. waitFor then polls until a toast or the backend shows the outcome. register() and
 * login() from TestSupport create and check accounts directly. UserSession and AccountManager are
 * read to confirm that both in-app user caches follow an edit.
 */
package com.ng.activity.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ng.R;
import com.ng.core.manager.UserSession;

import java.io.File;
import java.io.FileOutputStream;

import org.json.simple.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import cn.bw.information.CropImageActivity;
import smc.ng.TestSupport;
import smc.ng.data.local.AccountManager;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest extends TestSupport {

	/**
	 * EditText extends TextView, so this sets any input field by resource id.
	 */
	private static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/**
	 * Fills every field and ticks the agreement box, so a test can blank one field to trigger a
	 * single validation.
	 */
	private RegisterActivity fillRegisterForm(String account) {
		RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(activity, R.id.account_input, account);
		type(activity, R.id.nichen_edit, "小明");
		type(activity, R.id.password_input, "secret1");
		type(activity, R.id.confirm_password_input, "secret1");
		type(activity, R.id.gender_type_id, "男");
		type(activity, R.id.email_input, "xm@mail.example");
		((CheckBox) activity.findViewById(R.id.agreement_checkbox)).setChecked(true);
		return activity;
	}

	@Test
	public void registerWithTheSmsCodeCreatesTheUser() throws Exception {
		BackendServer backend = backend();
		RegisterActivity activity = fillRegisterForm("13900000001");
		activity.findViewById(R.id.send_auth_code_button).performClick();
		// First waits until the backend has recorded the texted code, then until the send button
		// is disabled after the send.
		waitFor(() -> backend.sentSms.containsKey("13900000001"));
		waitFor(() -> !activity.sendCodeButton.isEnabled());
		// Types back exactly the code the backend recorded for that number.
		type(activity, R.id.auth_code_input, backend.sentSms.get("13900000001"));
		activity.findViewById(R.id.right_button_id).performClick();
		waitFor(activity::isFinishing);
		JSONObject user = backend.users.get("13900000001");
		assertEquals("小明", user.get("name"));
		assertEquals("xm@mail.example", user.get("email"));
		// The register screen hands RESULT_OK back to its caller as it finishes.
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
	}

	@Test
	public void registerRefusesWrongCodeTakenAccountAndEmptyField() throws Exception {
		BackendServer backend = backend();
		// The account already exists, so the correct code must still fail, with the "already
		// registered" toast.
		register("13900000002", "secret");
		RegisterActivity activity = fillRegisterForm("13900000002");
		activity.findViewById(R.id.send_auth_code_button).performClick();
		waitFor(() -> backend.sentSms.containsKey("13900000002"));
		// Picks a code that cannot equal the one sent: 111111 if the sent code is 000000,
		// otherwise 000000.
		type(activity, R.id.auth_code_input, "000000".equals(backend.sentSms.get("13900000002")) ? "111111" : "000000");
		activity.findViewById(R.id.right_button_id).performClick();
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

		type(activity, R.id.auth_code_input, backend.sentSms.get("13900000002"));
		activity.findViewById(R.id.right_button_id).performClick();
		waitFor(() -> "该帐号已注册".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(activity.isFinishing());

		type(activity, R.id.nichen_edit, "");
		activity.findViewById(R.id.right_button_id).performClick();
		// The blank-nickname check gives its toast at once, with no waiting, so it runs before any
		// request is sent.
		assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void recoverPasswordResetsItOnTheStandIn() throws Exception {
		BackendServer backend = backend();
		register("13900000003", "secret");
		QuarryPassword activity = Robolectric.buildActivity(QuarryPassword.class).setup().get();
		type(activity, R.id.account_input, "1390000");
		activity.findViewById(666888).performClick();
		// A seven-digit account fails the format check locally. The toast is asserted at once.
		assertEquals("您输入的账号格式不正确", ShadowToast.getTextOfLatestToast());

		type(activity, R.id.account_input, "13900000009");
		activity.findViewById(666888).performClick();
		// A well-formed but unknown number does reach the backend, so its toast has to be awaited.
		waitFor(() -> "该帐号不存在".equals(ShadowToast.getTextOfLatestToast()));

		type(activity, R.id.account_input, "13900000003");
		activity.findViewById(666888).performClick();
		waitFor(activity::isFinishing);
		// The new password is the text the backend recorded for the number. The old password must
		// stop working: login returns 1 for it and 2 for the new one.
		String newPassword = backend.sentSms.get("13900000003");
		assertNotNull(newPassword);
		assertEquals(1, login("13900000003", "secret"));
		assertEquals(2, login("13900000003", newPassword));
	}

	@Test
	public void profileShowsAndEditsTheStandInsUser() throws Exception {
		BackendServer backend = backend();
		register("13900000005", "secret");
		UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		// Waits until the account number is shown, which happens only after the profile has
		// loaded.
		waitFor(() -> "13900000005".equals(((TextView) info.findViewById(0x7f0a01ef)).getText().toString()));

		UserInfoEditActivity edit = Robolectric.buildActivity(UserInfoEditActivity.class).setup().get();
		type(edit, 0x7f0a0091, "新昵称");
		type(edit, 0x7f0a01f1, "new@mail.example");
		// Sex and birth date are set on their fields directly rather than through their pickers.
		edit.sexText.setText("女");
		edit.birthText.setText("1990-05-06");
		edit.findViewById(0x7f0a01f6).performClick();
		waitFor(edit::isFinishing);
		JSONObject user = backend.users.get("13900000005");
		assertEquals("新昵称", user.get("name"));
		// The sex chosen here is stored as 0.
		assertEquals(0, ((Number) user.get("sex")).intValue());
		assertEquals("1990-05-06", user.get("birthDate"));
		assertEquals("新昵称", UserSession.getInstance().getUser().getNickname());
		// The edit must reach both UserSession and AccountManager, not just the backend.
		assertEquals("the smc screens see the edit too", "新昵称", AccountManager.getInstance().getCurrentUser().getName());

		// An 8×8 JPEG in the cache directory serves as the picture chosen from the album.
		File picked = new File(info.getCacheDir(), "head.jpg");
		try (FileOutputStream out = new FileOutputStream(picked)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// change the head image: album, then the crop screen, then the upload
		info.findViewById(0x7f0a01ed).performClick();
		// Item 0 of the chooser dialog starts the album pick. The picked Uri is then fed back
		// through receiveResult.
		Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent pick = Shadows.shadowOf(info).getNextStartedActivity();
		Shadows.shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		Intent crop = Shadows.shadowOf(info).getNextStartedActivity();
		// The crop screen is built from the intent the profile started, and its result intent is
		// returned to the profile, which starts the upload.
		CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
		Shadows.shadowOf(info).receiveResult(crop, Activity.RESULT_OK, Shadows.shadowOf(cropper).getResultIntent());
		waitFor(() -> "头像已更新".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(backend.users.get("13900000005").get("headimg").toString().contains("head_image"));
	}

	@Test
	public void editEmailIsChecked() throws Exception {
		backend();
		register("13900000006", "secret");
		// refresh makes UserSession load the user just registered before the edit screen reads it.
		UserSession.getInstance().refresh();
		UserInfoEditActivity edit = Robolectric.buildActivity(UserInfoEditActivity.class).setup().get();
		type(edit, 0x7f0a01f1, "not-an-email");
		edit.findViewById(0x7f0a01f6).performClick();
		// The email check rejects the input at once, and the screen stays open.
		assertEquals("您输入的邮箱格式不正确", ShadowToast.getTextOfLatestToast());
		assertFalse(edit.isFinishing());
	}

	@Test
	public void profileWithoutLoginGoesToLogin() throws Exception {
		backend();
		ActivityController<UserInfoActivity> controller = Robolectric.buildActivity(UserInfoActivity.class).setup();
		// Without a logged-in user, setup sends the user to the login screen and finishes the
		// profile.
		Intent next = Shadows.shadowOf(controller.get()).getNextStartedActivity();
		assertEquals("smc.ng.fristvideo.activity.MyLoginActivity", next.getComponent().getClassName());
		assertTrue(controller.get().isFinishing());
	}

	@Test
	public void userPactShowsTheBundledAgreement() {
		UserPact pact = Robolectric.buildActivity(UserPact.class).setup().get();
		// The agreement is loaded from the app's bundled assets.
		assertEquals("file:///android_asset/user_pact.html",
				Shadows.shadowOf((android.webkit.WebView) pact.findViewById(0x7f0a007b)).getLastLoadedUrl());
	}
}
