/*
 * Robolectric tests of the live-programme screen, the reservation list and the share helper, each
 * run against the BackendServer that backend() returns. Screens are built from the intents the app
 * itself starts, so the launcher's routing is exercised along with the screen. Loading and
 * playback finish asynchronously, so each test polls with waitFor before asserting on views, on
 * the player or on the backend's lists.
 */
package smc.ng.activity.main.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ng.custom.share.ShareHelper;

import org.json.simple.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import smc.ng.TestSupport;
import smc.ng.activity.my.reserve.ReserveActivity;
import smc.ng.data.local.ContentLauncher;
import smc.ng.data.pojo.ShareInfo;
import smc.ng.data.pojo.UserInfo;
import smc.ng.player.PlayerController;
import smc.ng.xintv.a.R;

@RunWith(RobolectricTestRunner.class)
public class LivePlayTest extends TestSupport {

	@Test
	public void aLiveProgramPlaysItsChannelsStream() throws Exception {
		backend();
		Activity list = Robolectric.buildActivity(Activity.class).setup().get();
		ContentLauncher.openLiveProgram(list, "新闻", 8161, 818);
		// Pops the intent openLiveProgram queued on the blank activity; building
		// LiveProgramActivity from it checks that the launcher targets that screen with usable
		// extras.
		Intent opened = Shadows.shadowOf(list).getNextStartedActivity();
		org.robolectric.android.controller.ActivityController<LiveProgramActivity> screen =
				Robolectric.buildActivity(LiveProgramActivity.class, opened).setup();
		LiveProgramActivity live = screen.get();
		// The source URL is set only after an asynchronous load, so reading it right after setup
		// would see null.
		waitFor(() -> live.getPlaybackData().getSourceUrl() != null);
		// The channel id passed to the launcher, 818, must appear in the resolved address as
		// id=818.
		assertTrue(live.getPlaybackData().getSourceUrl().contains("id=818"));
		assertEquals("新闻频道", live.getPlaybackData().getBroadcastChannel().getChannelName());
		waitFor(() -> PlayerController.isActivelyPlaying());
		// The player is checked only once playback is active, and must be playing exactly the
		// resolved source URL.
		assertEquals(live.getPlaybackData().getSourceUrl(), live.getPlayer().getVideoPath());
		// leaving the screen releases the player
		screen.pause().stop().destroy();
		assertTrue(PlayerController.isReleased());
	}

	@SuppressWarnings("unchecked")
	@Test
	public void reservationsListShowsAndDeletes() throws Exception {
		// The returned server is kept because this test seeds and later inspects its reservation
		// list directly.
		BackendServer backend = backend();
		UserInfo user = register("13800000009", "secret9");
		JSONObject reserve = new JSONObject();
		reserve.put("id", 91);
		// The row belongs to the registered user's id, so the list fetched for that user holds
		// exactly this one reservation.
		reserve.put("userid", user.getId());
		reserve.put("channelid", 818);
		reserve.put("channelname", "新闻频道");
		reserve.put("reservecontent", "晚间新闻");
		reserve.put("reservetime", "2026-12-16 20:00:00");
		backend.reserves.add(reserve);

		// a tap plays the channel on the TV tab (SectionTest)
		ReserveActivity reserves = Robolectric.buildActivity(ReserveActivity.class).setup().get();
		ListView again = (ListView) reserves.findViewById(R.id.list);
		// The adapter is attached asynchronously, so both a non-null adapter and a count of 1 are
		// awaited.
		waitFor(() -> again.getAdapter() != null && again.getAdapter().getCount() == 1);
		// With one row loaded the empty panel is INVISIBLE, not GONE.
		assertEquals(android.view.View.INVISIBLE, reserves.findViewById(R.id.empty_panel).getVisibility());
		TextView edit = (TextView) reserves.findViewById(R.id.btn_delete);
		// The first click enters edit mode, the row click selects the row, and the second click
		// deletes the selection.
		edit.performClick();
		again.getAdapter().getView(0, null, again).performClick();
		edit.performClick();
		// The deletion must reach the server and also empty the adapter.
		waitFor(() -> backend.reserves.isEmpty() && again.getAdapter().getCount() == 0);
	}

	@Test
	public void shareTargetsReportMissingClientsOrCancel() throws Exception {
		backend();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ShareHelper helper = new ShareHelper(activity, false);
		// The helper offers five targets, and target 1 is expected to have the name shown.
		assertEquals(5, helper.getCount());
		assertEquals("微信", helper.getName(1));
		ShareInfo info = new ShareInfo(activity, 1);
		info.setName("城市夜景");
		// The arguments land in the query: contentType=1, id=3001 and sectionId=2101, while
		// portalId=4 is added by the helper itself.
		info.setUrl(1, 3001, 2101, 0);
		assertEquals("http://service.sharehost.example/topicView/share?contentType=1&portalId=4&id=3001&sectionId=2101", info.getUrl());
		helper.share(1, info);
		// Idling the main looper runs the posted toast before its text is read.
		Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("请先安装微信客户端，再进行分享！", ShadowToast.getTextOfLatestToast());
		helper.share(3, info);
		Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("请先安装QQ客户端，再进行分享！", ShadowToast.getTextOfLatestToast());
		// Target 4 ends in the cancel toast rather than a missing-client toast.
		helper.share(4, info);
		Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("取消分享！", ShadowToast.getTextOfLatestToast());
	}

}
