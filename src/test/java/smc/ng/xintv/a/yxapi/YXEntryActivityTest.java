package smc.ng.xintv.a.yxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class YXEntryActivityTest {

	private static YXEntryActivity respond(int code) {
		return Robolectric.buildActivity(YXEntryActivity.class,
				new Intent().putExtra("yx_resp_code", code).putExtra("yx_transaction", "t1")).setup().get();
	}

	@Test
	public void responsesShowTheirMessageAndFinish() {
		YXEntryActivity.shareSucceeded = false;
		YXEntryActivity cancelled = respond(-2);
		assertEquals("用户取消", ShadowToast.getTextOfLatestToast());
		assertTrue(cancelled.isFinishing());
		assertFalse(YXEntryActivity.shareSucceeded);

		respond(-3);
		assertEquals("发送失败", ShadowToast.getTextOfLatestToast());
		respond(0);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		assertTrue(YXEntryActivity.shareSucceeded);
	}

	@Test
	public void aRequestShowsItsMessage() {
		Robolectric.buildActivity(YXEntryActivity.class,
				new Intent().putExtra("yx_req_title", "来自易信的消息")).setup();
		assertEquals("来自易信的消息", ShadowToast.getTextOfLatestToast());
	}
}
