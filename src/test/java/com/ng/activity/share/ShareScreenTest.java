/*
 * Opens ShareActivity with a three-part ShareContent and taps its target grid: clients that are
 * not installed give toasts, and Weibo opens the authorization screen. It then runs
 * WXEntryActivity with errCode 0 to show the success toast, and checks that opening the share
 * screen again leaves WXEntryActivity.shareSucceeded false.
 */
package com.ng.activity.share;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import smc.ng.TestSupport;
import smc.ng.weibo.android.SinaWeiboOauthActivity;
import smc.ng.xintv.a.R;
import smc.ng.xintv.a.wxapi.WXEntryActivity;

@RunWith(RobolectricTestRunner.class)
public class ShareScreenTest extends TestSupport {

	@Test
	public void shareTargetsReportMissingClientsAndWeiboAsksToBind() throws Exception {
		backend();
		ShareContent content = new ShareContent(new String[] {"分享《", "城市夜景", "》"}, null, 7, 3001, 1);
		ShareActivity share = Robolectric.buildActivity(ShareActivity.class,
				new Intent().putExtra("shareContent", content)).setup().get();
		GridView grid = (GridView) share.findViewById(R.id.share_gridView);
		// The grid offers six targets, and the taps below use positions 0, 4 and 3.
		assertEquals(6, grid.getAdapter().getCount());
		assertEquals("分享《城市夜景》", share.contentText.getText().toString());

		grid.getAdapter().getView(0, null, grid).performClick();
		assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
		grid.getAdapter().getView(4, null, grid).performClick();
		assertEquals("请先安装易信", ShadowToast.getTextOfLatestToast());
		grid.getAdapter().getView(3, null, grid).performClick();
		assertEquals(SinaWeiboOauthActivity.class.getName(),
				Shadows.shadowOf(share).getNextStartedActivity().getComponent().getClassName());

		// back from a successful WeChat share, the screen closes
		Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra("errCode", 0)).setup();
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		Robolectric.buildActivity(ShareActivity.class, new Intent().putExtra("shareContent", content)).setup();
		// The static flag set by the success is false again after a new share screen opens, so a
		// later screen does not close because of an earlier share.
		assertEquals(false, WXEntryActivity.shareSucceeded);
	}
}
