/*
 * Drives BrowserActivity against the test backend. It first checks that the url extra is what the
 * WebView loads. It then calls the object registered as the page's SmcAndroid JavaScript interface
 * directly, as a page script would, and reads the activities each call starts from the
 * application's shadow. Each getNextStartedActivity call consumes one queued intent, so the
 * assertions must follow the bridge calls in the same order.
 */
package com.ng.activity.web;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.webkit.WebView;

import com.ng.activity.player.VideoPlayerActivity;
import com.ng.activity.section.SectionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import smc.ng.TestSupport;
import smc.ng.xintv.a.R;

@RunWith(RobolectricTestRunner.class)
public class BrowserTest extends TestSupport {

	@Test
	public void browserLoadsItsUrlAndThePageCanOpenVideosAndSections() throws Exception {
		backend();
		BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class,
				new Intent().putExtra("url", "http://pms.example/h5/topic.html")).setup().get();
		WebView web = (WebView) browser.findViewById(R.id.webview);
		assertEquals("http://pms.example/h5/topic.html", Shadows.shadowOf(web).getLastLoadedUrl());

		// The bridge comes from the shadow's interface map, so the cast holds only because the
		// activity registered a JSUtils under this exact name.
		JSUtils bridge = (JSUtils) Shadows.shadowOf(web).getJavascriptInterface("SmcAndroid");
		bridge.play(1, 3001, 0);
		Intent video = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(VideoPlayerActivity.class.getName(), video.getComponent().getClassName());
		assertEquals(3001, video.getIntExtra("videoId", 0));
		// Of the numeric arguments, the first one, 5, is what comes back as the videoId extra, as
		// the assertion two lines down shows.
		bridge.playSimpleVideo("直播", "http://media.example/media/download?id=1&size=10", true, 5, 4, 0);
		video = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("http://media.example/media/download?id=1&size=10", video.getStringExtra("url"));
		assertEquals("the player reads the content id of a played address", 5, video.getIntExtra("videoId", 0));
		bridge.playSection(2100, false);
		assertEquals(SectionActivity.class.getName(),
				Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

		// a script's request comes back to its callback
		bridge.request("http://pms.example/pms-service/section/section_detail?id=2100", "onData");
		// The request is answered asynchronously. waitFor keeps idling the main looper until the
		// reply is handed to the page by loading a javascript: URL that calls the named callback.
		waitFor(() -> Shadows.shadowOf(web).getLastLoadedUrl().startsWith("javascript:onData("));
		// The reply text is accepted either as unicode escapes or as literal characters, so the
		// check does not depend on how the payload is serialized into the script URL.
		assertEquals(true, Shadows.shadowOf(web).getLastLoadedUrl().contains("\\u5F71\\u89C6")
				|| Shadows.shadowOf(web).getLastLoadedUrl().contains("影视"));

		// Calling onClick directly with the return button is enough to finish the activity; no
		// touch event is dispatched.
		browser.onClick(browser.findViewById(R.id.browser_return));
		assertEquals(true, browser.isFinishing());
	}
}
