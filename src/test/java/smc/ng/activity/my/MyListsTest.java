/*
 * Tests of the user's own lists, favourites, play records and reservations, through the my tab,
 * the list screens and the FavoriteManager, PlayRecordStore and ReserveStore singletons. favourite
 * adds favourites the way the player does and blocks until the manager reports success. The tests
 * share the singleton stores and ContentLauncher's enabled flag, so the flag is reset in finally
 * blocks to keep it from leaking into later tests. The last test checks that the stored lists
 * survive a failed reload while the network is off.
 */
package smc.ng.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ng.activity.my.MyActivity;
import com.ng.custom.util.ValueCallback;
import com.ng.superuser.PayActivity;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import backend.BackendServer;
import smc.ng.TestSupport;
import smc.ng.activity.my.favorite.FavoriteActivity;
import smc.ng.activity.my.play_record.PlayRecordActivity;
import smc.ng.activity.player.VideoPlayerActivity;
import smc.ng.data.local.ContentLauncher;
import smc.ng.data.local.FavoriteManager;
import smc.ng.data.local.PlayRecordStore;
import smc.ng.data.local.ReserveStore;
import smc.ng.data.pojo.FavoriteInfo;
import smc.ng.data.pojo.PlayRecordInfo;
import smc.ng.data.pojo.ReserveInfo;
import smc.ng.data.pojo.UserInfo;
import smc.ng.player.PlayerController;
import smc.ng.xintv.a.R;

@RunWith(RobolectricTestRunner.class)
public class MyListsTest extends TestSupport {

	/** Favourites a video through the app's favourite manager, as the player's favourite button does. */
	static void favourite(UserInfo user, int contentId, String name, int demandType, int feeFlag) throws InterruptedException {
		// Section 2101 and the content id are the same keys isFavorite(2101, contentId, 1) checks
		// later; the image address carries the content id.
		FavoriteInfo info = new FavoriteInfo(user.getId(), 0, 2101, contentId, 1, name, "", "http://img.example/img?w=160&h=90&id=" + contentId);
		info.setFeeFlag(feeFlag);
		// The reference stays null until the callback runs, so waitFor polls for non-null before
		// success is asserted.
		AtomicReference<Boolean> added = new AtomicReference<Boolean>();
		FavoriteManager.getInstance().addFavorite(RuntimeEnvironment.getApplication(), false, 0, 0, demandType, info,
				new ValueCallback<Boolean, Void>() {
					@Override
					public void onCallBack(Boolean success, Void nil) {
						added.set(success);
					}
				});
		waitFor(() -> added.get() != null);
		assertTrue(added.get());
	}

	@Test
	public void favouritesListOpenAFeeOneBehindTheFeeCheckAndDeleteThroughTheMyTab() throws Exception {
		BackendServer backend = backend();
		UserInfo user = register("13800000007", "secret7");
		favourite(user, 3001, "城市夜景", 0, 0);
		// The second favourite has demandType 17 and feeFlag 1, which sends it behind the fee
		// check below.
		favourite(user, 3003, "会员影片", 17, 1);
		MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
		// Calls the tab's click handler directly with the favourites row as the clicked view.
		my.onClick(my.findViewById(R.id.my_favorite));
		Intent opened = Shadows.shadowOf(my).getNextStartedActivity();
		assertEquals(FavoriteActivity.class.getName(), opened.getComponent().getClassName());

		FavoriteActivity favorites = Robolectric.buildActivity(FavoriteActivity.class, opened).setup().get();
		GridView grid = (GridView) favorites.findViewById(R.id.list);
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
		// Position 0 is expected to be the free favourite, and its click starts a player with
		// videoId 3001.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		assertEquals(3001, Shadows.shadowOf(favorites).getNextStartedActivity().getIntExtra("videoId", 0));
		// the fee video plays only behind the fee check: this user has not paid
		try {
			grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
			Intent video = Shadows.shadowOf(favorites).getNextStartedActivity();
			assertEquals(3003, video.getIntExtra("videoId", 0));
			VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, video).setup().get();
			// The player starts the pay screen asynchronously, and the waits poll for it before
			// the intent is popped.
			waitFor(() -> Shadows.shadowOf(player).peekNextStartedActivity() != null);
			assertEquals(PayActivity.class.getName(), Shadows.shadowOf(player).getNextStartedActivity().getComponent().getClassName());
			// The player must have been released rather than left playing the fee video.
			assertTrue(PlayerController.isReleased());
		} finally {
			ContentLauncher.setEnabledFlag(0);
		}

		TextView edit = (TextView) favorites.findViewById(R.id.btn_delete);
		// The edit button doubles as a mode toggle, and its label shows which mode is on.
		edit.performClick();
		assertEquals("删除", edit.getText());
		View first = grid.getAdapter().getView(0, null, grid);
		// In edit mode an item click selects the item, and the next edit click deletes it.
		grid.performItemClick(first, 0, 0);
		edit.performClick();
		waitFor(() -> backend.favorites.size() == 1 && grid.getAdapter().getCount() == 1);
		// The number is read through Number because the JSON layer may hand back Long or Integer.
		assertEquals(3003, ((Number) backend.favorites.get(0).get("contentId")).intValue());
		// After the delete the button returns to its normal label.
		assertEquals("编辑", edit.getText());
	}

	@Test
	public void favouritesOfALoggedOutUserShowTheEmptyPanel() {
		// No backend and no login: the screen shows its empty panel and its browse button.
		FavoriteActivity favorites = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
		assertEquals(View.VISIBLE, favorites.findViewById(R.id.empty_panel).getVisibility());
		assertEquals("到处逛逛", ((TextView) favorites.findViewById(R.id.btn_empty)).getText().toString());
	}

	@Test
	public void playRecordsListOpenAndDelete() throws Exception {
		backend();
		register("13800000008", "secret8");
		PlayRecordInfo record = new PlayRecordInfo(17, 3001, 1);
		record.setName("城市夜景");
		record.setWatchTime(System.currentTimeMillis());
		// 30000 of 60000 ms watched is 50 percent, and the row's progress text is expected to
		// contain "50".
		record.setWatchDuration(30000);
		record.setVideoDuration(60000);
		PlayRecordStore.getInstance().save(record);

		PlayRecordActivity records = Robolectric.buildActivity(PlayRecordActivity.class).setup().get();
		ListView list = (ListView) records.findViewById(R.id.list);
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.video_progress)).getText()
				.toString().contains("50"));
		// The click handler works from the position alone, so no view is passed.
		list.performItemClick(null, 0, 0);
		Intent video = Shadows.shadowOf(records).getNextStartedActivity();
		assertEquals(VideoPlayerActivity.class.getName(), video.getComponent().getClassName());

		TextView edit = (TextView) records.findViewById(R.id.btn_delete);
		edit.performClick();
		// In edit mode the row's own click selects it for deletion.
		list.getAdapter().getView(0, null, list).performClick();
		edit.performClick();
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, records.findViewById(R.id.empty_panel).getVisibility());
		// Deleting removes the record from the store too, not only from the adapter.
		assertEquals(0, PlayRecordStore.getInstance().loadAll().size());
	}

	@SuppressWarnings("unchecked")
	@Test
	public void listsThatFailToLoadKeepTheStoredFavouritesAndReservations() throws Exception {
		BackendServer backend = backend();
		UserInfo user = register("13800000031", "secret31");
		favourite(user, 3001, "城市夜景", 0, 0);
		// A reservation with only the fields the store needs to list it: id, user, channel and
		// time.
		org.json.simple.JSONObject reserve = new org.json.simple.JSONObject();
		reserve.put("id", 92);
		reserve.put("userid", user.getId());
		reserve.put("channelid", 818);
		reserve.put("reservetime", "2026-12-16 20:00:00");
		backend.reserves.add(reserve);
		android.content.Context app = RuntimeEnvironment.getApplication();
		AtomicReference<Boolean> fetched = new AtomicReference<Boolean>();
		// Both loads first run online, so the stores hold one reservation and one favourite before
		// the failure.
		ReserveStore.getInstance().fetchReserves(app, user, new ValueCallback<Boolean, java.util.List<ReserveInfo>>() {
			@Override
			public void onCallBack(Boolean ok, java.util.List<ReserveInfo> reserves) {
				fetched.set(ok);
			}
		});
		AtomicReference<Boolean> loaded = new AtomicReference<Boolean>();
		FavoriteManager.getInstance().loadFavorites(app, user, 0, new ValueCallback<Boolean, java.util.List<FavoriteInfo>>() {
			@Override
			public void onCallBack(Boolean ok, java.util.List<FavoriteInfo> list) {
				loaded.set(ok);
			}
		});
		waitFor(() -> Boolean.TRUE.equals(fetched.get()) && Boolean.TRUE.equals(loaded.get()));
		assertEquals(1, ReserveStore.getInstance().getReservedList().size());
		assertTrue(FavoriteManager.getInstance().isFavorite(2101, 3001, 1));

		android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager) app
				.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		// The current network info is kept so the finally block can put it back for later tests.
		android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
		// Setting no active network makes both reloads fail.
		Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
		try {
			AtomicReference<Boolean> favourites = new AtomicReference<Boolean>();
			FavoriteManager.getInstance().loadFavorites(app, user, 0, new ValueCallback<Boolean, java.util.List<FavoriteInfo>>() {
				@Override
				public void onCallBack(Boolean ok, java.util.List<FavoriteInfo> list) {
					favourites.set(ok);
				}
			});
			// Clearing fetched lets the wait tell the second callback from the first.
			fetched.set(null);
			ReserveStore.getInstance().fetchReserves(app, user, new ValueCallback<Boolean, java.util.List<ReserveInfo>>() {
				@Override
				public void onCallBack(Boolean ok, java.util.List<ReserveInfo> reserves) {
					fetched.set(ok);
				}
			});
			// Both callbacks must report false while offline.
			waitFor(() -> Boolean.FALSE.equals(favourites.get()) && Boolean.FALSE.equals(fetched.get()));
		} finally {
			Shadows.shadowOf(connectivity).setActiveNetworkInfo(network);
		}
		// A failed reload must leave the stored favourite and reservation in place.
		assertTrue(FavoriteManager.getInstance().isFavorite(2101, 3001, 1));
		assertEquals(1, ReserveStore.getInstance().getReservedList().size());
	}
}
