package smc.ng.data.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import smc.ng.TestSupport;
import smc.ng.activity.main.homemediaSelf.WebPlayerActivity;
import smc.ng.activity.main.live.LiveProgramActivity;
import smc.ng.activity.player.ImgTxtPlayerActivity;
import smc.ng.activity.player.VideoPlayerActivity;
import smc.ng.data.SiteHelper;
import smc.ng.fristvideo.activity.AgreementActivity;

@RunWith(RobolectricTestRunner.class)
public class ContentLauncherTest extends TestSupport {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	private Intent next() {
		return Shadows.shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void launchByTypeOpensThePlayerScreenForEachKind() {
		ContentLauncher.launchByType(activity, 2, 11, 22, null);
		Intent vod = next();
		assertEquals(VideoPlayerActivity.class.getName(), vod.getComponent().getClassName());
		assertEquals(2, vod.getIntExtra("videoType", 0));
		assertEquals(11, vod.getIntExtra("sectionId", 0));
		assertEquals(22, vod.getIntExtra("videoId", 0));

		ContentLauncher.launchByType(activity, 4, 11, 33, null);
		assertEquals(4, next().getIntExtra("videoType", 0));

		ContentLauncher.launchByType(activity, 1112, 11, 44, null);
		Intent topic = next();
		assertEquals(ImgTxtPlayerActivity.class.getName(), topic.getComponent().getClassName());
		assertEquals(1112, topic.getIntExtra("videoType", 0));

		ContentLauncher.launchByType(activity, 8, 11, 55, "http://media.example/p/55");
		Intent web = next();
		assertEquals(WebPlayerActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://media.example/p/55", web.getStringExtra("web_url"));

		ContentLauncher.launchByType(activity, 999, 11, 66, null);
		assertNull("an unlisted type opens nothing", next());
	}

	@Test
	public void openByContentTypeRoutesAndUpdatesTheFeeFlag() {
		ContentLauncher.openByContentType(activity, 5, 501, 3, null, 0, 0, null);
		Intent agreement = next();
		assertEquals(AgreementActivity.class.getName(), agreement.getComponent().getClassName());
		assertEquals(501, agreement.getIntExtra("id", 0));

		ContentLauncher.openByContentType(activity, 6, 7, 3, null, 0, 0, null);
		assertTrue(next().getStringExtra("web_url").startsWith("http://media.example/gallery/?id=7"));

		ContentLauncher.openByContentType(activity, 4, 8, 3, "0x88", 1, 1, null);
		assertNull("live content opens nothing here", next());

		ContentLauncher.openByContentType(activity, 12, 9, 3, "0x88", 1, 0, null);
		Intent vod = next();
		assertEquals(17, vod.getIntExtra("demandType", 0));
		assertEquals(12, vod.getIntExtra("videoType", 0));
		assertTrue("0x88 lets the parent flag decide", ContentLauncher.getEnabledFlag());

		ContentLauncher.openLiveProgram(activity, "晚间新闻", 3, 10);
		Intent live = next();
		assertEquals(LiveProgramActivity.class.getName(), live.getComponent().getClassName());
		assertEquals("晚间新闻", live.getStringExtra("programTitle"));
	}

	@Test
	public void enabledFlagRules() {
		ContentLauncher.setEnabledFlag(1);
		ContentLauncher.updateEnabledFlag("", 0, 0);
		assertTrue("an empty code leaves the flag", ContentLauncher.getEnabledFlag());

		SiteHelper.configLoaded = true;
		SiteHelper.configCode = "0x88";
		SiteHelper.feeFlag = 1;
		ContentLauncher.updateEnabledFlag("0x44", 0, 0);
		assertFalse("site 0x88 needs the item flag too", ContentLauncher.getEnabledFlag());
		ContentLauncher.updateEnabledFlag("0x44", 0, 1);
		assertTrue(ContentLauncher.getEnabledFlag());

		SiteHelper.configLoaded = false;
		SiteHelper.configCode = "0x77";
		SiteHelper.feeFlag = 2;
		ContentLauncher.updateEnabledFlag("0x44", 0, 1);
		assertTrue("without site config the item flag decides", ContentLauncher.getEnabledFlag());
		ContentLauncher.setEnabledFlag(2);
		assertFalse("only 1 enables", ContentLauncher.getEnabledFlag());
	}
}
