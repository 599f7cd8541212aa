/*
 * Checks Share2WeiboActivity's sending rules: a remaining-character hint, a required target,
 * failing binds, and a real send through the Weibo SDK. For the send, the test binds the account
 * in the weibo_bindings preferences under "<userId>_SINA_WEIBO" and points the JVM's HTTPS proxy
 * port at a local socket. That socket receives the request and never answers, so the send fails as
 * it would with an unreachable service. The proxy port property is restored afterwards because it
 * is global to the JVM.
 */
package com.ng.activity.share;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ng.core.manager.UserSession;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import smc.ng.TestSupport;
import smc.ng.data.pojo.UserInfo;
import smc.ng.weibo.android.SinaWeiboOauthActivity;
import smc.ng.xintv.a.R;

@RunWith(RobolectricTestRunner.class)
public class Share2WeiboTest extends TestSupport {

	@Test
	public void sendingNeedsABoundWeiboAndText() throws Exception {
		Share2WeiboActivity activity = Robolectric.buildActivity(Share2WeiboActivity.class,
				new Intent().putExtra("userId", 5).putExtra("content", "好节目")).setup().get();
		// The hint counts down from 140: the three-character preset content leaves 137, and
		// clearing the field at the end brings it back to 140.
		assertEquals("还可输入137字", ((TextView) activity.findViewById(R.id.share_weibo_text_hint)).getText());

		activity.findViewById(R.id.share_weibo_commit).performClick();
		// With no target chosen, commit only shows a toast.
		assertEquals("请选择一种分享方式", ShadowToast.getTextOfLatestToast());

		activity.findViewById(R.id.share_weibo_tencent).performClick();
		assertEquals("腾讯微博绑定失败", ShadowToast.getTextOfLatestToast());

		activity.findViewById(R.id.share_weibo_sina).performClick();
		Intent oauth = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(SinaWeiboOauthActivity.class.getName(), oauth.getComponent().getClassName());
		// Only create() runs on the authorization screen, and that alone leads to the failed-bind
		// toast.
		Robolectric.buildActivity(SinaWeiboOauthActivity.class, oauth).create();
		waitFor(() -> "新浪微博绑定失败".equals(ShadowToast.getTextOfLatestToast()));

		((EditText) activity.findViewById(R.id.share_weibo_input)).setText("");
		assertEquals("还可输入140字", ((TextView) activity.findViewById(R.id.share_weibo_text_hint)).getText());
	}

	@Test
	public void aBoundSinaAccountSendsThroughTheWeiboSdkWhichCannotReachItsServiceHere() throws Exception {
		backend();
		UserInfo user = register("13800000014", "secret14");
		UserSession.getInstance().refresh();
		// bound as the authorization screen's broadcast binds it
		RuntimeEnvironment.getApplication().getSharedPreferences("weibo_bindings", Context.MODE_PRIVATE).edit()
				.putString(user.getId() + "_SINA_WEIBO", "2001").commit();
		Share2WeiboActivity activity = Robolectric.buildActivity(Share2WeiboActivity.class,
				new Intent().putExtra("userId", user.getId()).putExtra("content", "好节目")).setup().get();
		// the HTTPS proxy for this send: it notes the request and answers nothing, as an unreachable service
		String proxyPort = System.getProperty("https.proxyPort");
		// Port 0 lets the system pick a free port, bound to loopback with a backlog of one
		// connection.
		try (ServerSocket proxy = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			// accept() gives up after 10 seconds instead of hanging the test if no request comes.
			proxy.setSoTimeout(10000);
			System.setProperty("https.proxyPort", String.valueOf(proxy.getLocalPort()));
			activity.findViewById(R.id.share_weibo_commit).performClick();
			try (Socket request = proxy.accept()) {
				// The first line the proxy reads is the tunnel request to the Weibo API host on
				// port 443, which shows the SDK tried to send.
				assertEquals("CONNECT api.weibo.com:443 HTTP/1.1",
						new BufferedReader(new InputStreamReader(request.getInputStream(), "UTF-8")).readLine());
			}
		} finally {
			System.setProperty("https.proxyPort", proxyPort);
		}
		// The proxy closes without a reply, so the send ends in the failure toast.
		waitFor(() -> "新浪微博分享失败".equals(ShadowToast.getTextOfLatestToast()));
	}
}
