/*
 * Drives the splash, guide, tab host, camera-result, recommend and channel screens under
 * Robolectric against the server from backend(), and checks which activity each screen starts next
 * and with which extras. The main looper stays paused, so the tests move it forward by hand with
 * idleFor or idle. waitFor polls until work done off the main thread has landed. next() wraps that
 * polling loop for screens that start their successor only after a delay. The splash test needs
 * both Welcome starts inside one test, because the second start uses what the first one stored.
 */
package com.ng.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.ng.activity.league.LeagueActivity;
import com.ng.activity.more.GuideActivity;
import com.ng.activity.more.ShearSite;
import com.ng.activity.more.TvListActivity;
import com.ng.activity.more.Welcome;
import com.ng.activity.player.VideoPlayerActivity;
import com.ng.activity.section.SectionActivity;
import com.ng.activity.web.BrowserActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import smc.ng.TestSupport;
import smc.ng.xintv.a.R;

@RunWith(RobolectricTestRunner.class)
public class MainTabsTest extends TestSupport {

	/** Runs the app's clock until the screen starts another one. */
	static Intent next(Activity activity) throws InterruptedException {
		// A one-element array lets the lambda pass the found intent out, since a lambda can only
		// capture effectively final locals.
		final Intent[] next = new Intent[1];
		waitFor(() -> {
			// Each poll moves the paused main looper 100 ms forward. Delayed posts, such as a
			// splash timer, therefore fire after a bounded number of polls instead of depending on
			// wall time.
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// getNextStartedActivity removes the intent it returns, so the intent is kept in the
			// array at once. A non-null result ends the wait.
			return (next[0] = Shadows.shadowOf(activity).getNextStartedActivity()) != null;
		});
		return next[0];
	}

	@Test
	public void splashShowsTheGuideOnceThenTheCachedAdBeforeTheMainTabs() throws Exception {
		backend();
		Welcome first = Robolectric.buildActivity(Welcome.class).setup().get();
		// On the first start the splash goes to the guide, not to the tabs.
		assertEquals(GuideActivity.class.getName(), next(first).getComponent().getClassName());
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		// The enter button starts MainTabActivity with no delay, so the started intent is read
		// directly without next().
		guide.findViewById(R.id.guide_enter).performClick();
		assertEquals(MainTabActivity.class.getName(),
				Shadows.shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

		// the first start stored the stand-in's ad and fetched its image: the next start flips to it
		Welcome second = Robolectric.buildActivity(Welcome.class).setup().get();
		// The ad image is loaded asynchronously. The loop polls until the welcome_ad view holds a
		// BitmapDrawable.
		waitFor(() -> {
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return ((ImageView) second.findViewById(R.id.welcome_ad)).getDrawable() instanceof BitmapDrawable;
		});
		Bitmap ad = ((BitmapDrawable) ((ImageView) second.findViewById(R.id.welcome_ad)).getDrawable()).getBitmap();
		// A width of 1080 shows that the bitmap on screen is the fetched ad image.
		assertEquals(1080, ad.getWidth());
		// After showing the ad, this second start still ends on the main tabs and skips the guide.
		assertEquals(MainTabActivity.class.getName(), next(second).getComponent().getClassName());
	}

	@Test
	public void withoutNetworkOrUserTheSplashOffersSettingsOrExit() throws Exception {
		backend();
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Clearing the active network before the splash is built makes its connectivity check find
		// no network during setup.
		Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
		Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
		// getLatestDialog returns the dialog the splash showed during setup.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("设置", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The button click is handled through posted work, so the looper must run before the
		// splash reports that it is finishing.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void tabButtonsAndTheStaticSwitchSelectTabs() throws Exception {
		backend();
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
		// Tab1 is the tab selected right after setup.
		assertEquals("Tab1", tabs.getCurrentTabTag());
		main.tvButton.performClick();
		// Fifty milliseconds of looper time lets the posted tab change and the indicator move
		// complete.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		assertEquals("Tab2", tabs.getCurrentTabTag());
		ImageView indicator = (ImageView) main.findViewById(R.id.tab_indicator);
		// A left margin equal to the indicator's own width puts it at slot index 1, the second
		// tab: 1 × width.
		assertEquals(indicator.getLayoutParams().width, ((RelativeLayout.LayoutParams) indicator.getLayoutParams()).leftMargin);
		// getCreatedFromResId names the drawable resource the button background came from, here
		// the TV button's "on" image.
		assertEquals(R.drawable.tab_tv_on, Shadows.shadowOf(main.tvButton.getBackground()).getCreatedFromResId());

		// switchTab is static, so it reaches the running MainTabActivity without a reference to
		// it.
		MainTabActivity.switchTab("Tab5");
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		assertEquals("Tab5", tabs.getCurrentTabTag());
		// Moving to another tab resets the TV button to its "off" image.
		assertEquals(R.drawable.tab_tv_off, Shadows.shadowOf(main.tvButton.getBackground()).getCreatedFromResId());
	}

	@Test
	public void aCameraPhotoPostedBackOpensTheUploadScreen() throws Exception {
		backend();
		// The photo is saved to external storage only when it is reported as mounted.
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		// The "data" extra carries the photo as a Bitmap.
		Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		// on a full disk (the photo's names for the next seconds lead to /dev/full) nothing opens
		File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/tiyuhiu");
		dir.mkdirs();
		SimpleDateFormat name = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
		// Three links are made, for now, now + 1 s and now + 2 s. Whichever of those seconds the
		// result handler uses for its file name, the write goes to /dev/full and fails. For
		// example, at 12:00:00 the links cover 120000, 120001 and 120002.
		for (int i = 0; i < 3; i++) {
			Files.createSymbolicLink(new File(dir, name.format(new Date(System.currentTimeMillis() + i * 1000)) + ".jpg")
					.toPath(), Paths.get("/dev/full"));
		}
		// Request code 20 with RESULT_OK is the path that handles the camera result.
		main.onActivityResult(20, Activity.RESULT_OK, photo);
		assertNull(Shadows.shadowOf(main).getNextStartedActivity());
		// Removing the links lets the second call write a real file.
		for (File link : dir.listFiles()) {
			link.delete();
		}
		main.onActivityResult(20, Activity.RESULT_OK, photo);
		Intent upload = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(ShearSite.class.getName(), upload.getComponent().getClassName());
		// The upload screen receives type 2 and the path of the saved JPEG, and that file must
		// exist.
		assertEquals(2, upload.getIntExtra("type", 0));
		assertTrue(new File(upload.getStringExtra("path")).isFile());
	}

	@Test
	public void recommendTabShowsTheStandInsContentAndOpensIt() throws Exception {
		backend();
		RecommendActivity recommend = Robolectric.buildActivity(RecommendActivity.class).setup().get();
		// The screen loads its parts separately. The test waits until all four have arrived: 6
		// latest items, 3 featured, 2 section views and the top contents.
		waitFor(() -> recommend.latestItems.size() == 6 && recommend.featuredItems.size() == 3
				&& recommend.sectionLayout.getChildCount() == 2 && recommend.topContents != null);
		assertEquals("城市夜景", ((TextView) recommend.titleSwitcher.getCurrentView()).getText());

		ListView list = recommend.listView;
		// Item positions include header views, so first + 1 is the second data row. That row opens
		// video 3002 as contentType 1.
		int first = list.getHeaderViewsCount();
		list.performItemClick(null, first + 1, 0);
		Intent video = Shadows.shadowOf(recommend).getNextStartedActivity();
		assertEquals(VideoPlayerActivity.class.getName(), video.getComponent().getClassName());
		assertEquals(3002, video.getIntExtra("videoId", 0));
		assertEquals(1, video.getIntExtra("contentType", 0));

		// The flow adapter builds page 2 fresh, and clicking it opens video 4001.
		recommend.flowAdapter.getView(2, null, recommend.viewFlow).performClick();
		assertEquals(4001, Shadows.shadowOf(recommend).getNextStartedActivity().getIntExtra("videoId", 0));

		// The first section view opens SectionActivity as a parent section with id 2100.
		recommend.sectionLayout.getChildAt(0).performClick();
		Intent section = Shadows.shadowOf(recommend).getNextStartedActivity();
		assertEquals(SectionActivity.class.getName(), section.getComponent().getClassName());
		assertEquals(2100, section.getIntExtra("parentSectionID", 0));
		assertTrue(section.getBooleanExtra("parent", false));
	}

	@Test
	public void channelTabOpensEachBoardKind() throws Exception {
		backend();
		ChannelActivity channels = Robolectric.buildActivity(ChannelActivity.class).setup().get();
		GridView grid = (GridView) channels.findViewById(R.id.channel_grid);
		// The grid has nine boards, and the loop clicks only the first eight.
		waitFor(() -> grid.getAdapter().getCount() == 9);
		String[] opened = new String[8];
		for (int i = 0; i < 8; i++) {
			grid.performItemClick(null, i, i);
			// getNextStartedActivity is null when a click starts nothing, and the array records
			// that as null.
			Intent intent = Shadows.shadowOf(channels).getNextStartedActivity();
			opened[i] = intent == null ? null : intent.getComponent().getShortClassName();
			// Board 4 passes an id to the league screen, and board 5 passes a url to the browser.
			if (i == 4) {
				assertEquals(7001, intent.getIntExtra("id", 0));
			} else if (i == 5) {
				assertEquals("http://pms.example/h5/topic.html", intent.getStringExtra("url"));
			}
		}
		assertEquals(TvListActivity.class.getName(), opened[0]);
		assertEquals(SectionActivity.class.getName(), opened[3]);
		assertEquals(LeagueActivity.class.getName(), opened[4]);
		assertEquals(BrowserActivity.class.getName(), opened[5]);
		// Index 7 is the padding board.
		assertEquals(null, opened[7]); // a padding board does nothing
	}

}
