package com.ng.activity.share;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import smc.ng.TestSupport;
import smc.ng.weibo.android.SinaWeiboOauthActivity;
import smc.ng.xintv.a.R;

@RunWith(RobolectricTestRunner.class)
public class Share2WeiboTest extends TestSupport {

	@Test
	public void sendingNeedsABoundWeiboAndText() throws Exception {
		Share2WeiboActivity activity = Robolectric.buildActivity(Share2WeiboActivity.class,
				new Intent().putExtra("userId", 5).putExtra("content", "好节目")).setup().get();
		assertEquals("还可输入137字", ((TextView) activity.findViewById(R.id.share_weibo_text_hint)).getText());

		activity.findViewById(R.id.share_weibo_commit).performClick();
		assertEquals("请选择一种分享方式", ShadowToast.getTextOfLatestToast());

		activity.findViewById(R.id.share_weibo_tencent).performClick();
		assertEquals("腾讯微博绑定失败", ShadowToast.getTextOfLatestToast());

		activity.findViewById(R.id.share_weibo_sina).performClick();
		Intent oauth = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(SinaWeiboOauthActivity.class.getName(), oauth.getComponent().getClassName());
		Robolectric.buildActivity(SinaWeiboOauthActivity.class, oauth).create();
		waitFor(() -> "新浪微博绑定失败".equals(ShadowToast.getTextOfLatestToast()));

		((EditText) activity.findViewById(R.id.share_weibo_input)).setText("");
		assertEquals("还可输入140字", ((TextView) activity.findViewById(R.id.share_weibo_text_hint)).getText());
	}
}
