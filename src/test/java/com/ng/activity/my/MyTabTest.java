/*
 * Checks the entries of the "my" tab logged out and logged in. opened() clicks an entry and
 * returns the class name of the started activity, or null if none started. Logged out, the profile
 * and upload entries lead to login. After register() and UserSession.refresh(), they open the real
 * screens. Logout clears the session, and quit finishes the tab only after a dialog is confirmed.
 */
package com.ng.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.ng.activity.more.AboutActivity;
import com.ng.activity.more.SettingActivity;
import com.ng.activity.more.UserInfoActivity;
import com.ng.activity.share.AccountBindActivity;
import com.ng.activity.share.ShareActivity;
import com.ng.activity.share.ShareContent;
import com.ng.core.manager.UserSession;
import com.ng.push.PushActivity;
import com.ng.upload.ui.UploadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import smc.ng.TestSupport;
import smc.ng.fristvideo.activity.MyLoginActivity;
import smc.ng.xintv.a.R;

@RunWith(RobolectricTestRunner.class)
public class MyTabTest extends TestSupport {

	static String opened(MyActivity my, int entry) {
		// Calls the activity's onClick directly with the entry view rather than going through
		// performClick.
		my.onClick(my.findViewById(entry));
		Intent next = Shadows.shadowOf(my).getNextStartedActivity();
		// getNextStartedActivity removes what it returns, so each call sees only the intent from
		// its own click.
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void loggedOutTheTabOffersLoginAndItsPlainEntries() throws Exception {
		backend();
		MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
		assertEquals(View.VISIBLE, my.findViewById(R.id.more_login_panel).getVisibility());
		assertEquals(View.GONE, my.findViewById(R.id.more_quit).getVisibility());
		assertEquals(MyLoginActivity.class.getName(), opened(my, R.id.more_login));
		assertEquals(MyLoginActivity.class.getName(), opened(my, R.id.more_personal_center));
		assertEquals(MyLoginActivity.class.getName(), opened(my, R.id.more_upload_video));
		assertEquals(PushActivity.class.getName(), opened(my, R.id.more_push));
		assertEquals(AboutActivity.class.getName(), opened(my, R.id.more_about));
		assertEquals(SettingActivity.class.getName(), opened(my, R.id.more_setting));
		assertEquals(smc.ng.activity.my.reserve.ReserveActivity.class.getName(), opened(my, R.id.my_reserve));
		assertEquals(View.GONE, my.findViewById(R.id.more_override_update).getVisibility());

		my.onClick(my.findViewById(R.id.more_recommend));
		Intent share = Shadows.shadowOf(my).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		// The recommend entry shares a ShareContent whose url is checked.
		assertEquals("http://share.example/app/qrc_app.jsp",
				((ShareContent) share.getSerializableExtra("shareContent")).getUrl());
	}

	@Test
	public void loggedInTheTabOpensTheProfileUploadAndBindingAndLogsOut() throws Exception {
		backend();
		register("13800000003", "secret3");
		// refresh must run before the activity is built, so that setup sees the logged-in user and
		// hides the login panel.
		UserSession.getInstance().refresh();
		MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
		assertEquals(View.GONE, my.findViewById(R.id.more_login_panel).getVisibility());
		assertEquals(UserInfoActivity.class.getName(), opened(my, R.id.more_personal_center));
		assertEquals(UploadActivity.class.getName(), opened(my, R.id.more_upload_video));
		my.onClick(my.findViewById(R.id.more_bind_accounte));
		Intent bind = Shadows.shadowOf(my).getNextStartedActivity();
		assertEquals(AccountBindActivity.class.getName(), bind.getComponent().getClassName());
		// The binding screen receives the current session user's id.
		assertEquals(UserSession.getInstance().getUser().getId(), bind.getIntExtra("userId", 0));

		// Logout opens login, clears the session and shows the login panel again in the same
		// activity.
		assertEquals(MyLoginActivity.class.getName(), opened(my, R.id.more_logout));
		assertEquals(null, UserSession.getInstance().getUser());
		assertEquals(View.VISIBLE, my.findViewById(R.id.more_login_panel).getVisibility());
	}

	@Test
	public void quitAsksFirst() throws Exception {
		backend();
		register("13800000004", "secret4");
		UserSession.getInstance().refresh();
		MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
		my.onClick(my.findViewById(R.id.more_quit));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// Quitting only shows the dialog at first. The activity finishes after the positive click
		// has been handled on the looper.
		assertTrue(!my.isFinishing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertTrue(my.isFinishing());
	}
}
