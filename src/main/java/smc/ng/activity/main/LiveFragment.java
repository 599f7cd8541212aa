/*
 * Hosts the favourite channel list below a loading indicator and a screenshot area. A static
 * reference to the fragment whose view exists lets LiveFragmentHelper reach those views. While the
 * fragment is resumed, a stream callback on LivePlayer hides the loading view, shows the
 * screenshot and opens the live program, and a pending reservation is replayed.
 */
package smc.ng.activity.main;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ng.custom.util.ValueCallback;
import com.ng.custom.util.image.ImageLoader;

import java.util.List;

import smc.ng.activity.main.live.LivePlayer;
import smc.ng.activity.main.live.videoplayer.VideoItem;
import smc.ng.activity.player.panel.PlaybackData;
import smc.ng.data.local.ContentLauncher;
import smc.ng.data.pojo.ReserveInfo;

import smc.ng.activity.main.live.favorite.FavoriteFragment;
import smc.ng.xintv.a.R;

/**
 * 直播页（电视标签页的“收藏频道”）：收藏的频道列表，其上是正在取直播的频道的截图与加载状态；
 * 取到直播源后在播放页播放
 */
public class LiveFragment extends Fragment {

	/**
	 * Set in onCreateView and cleared in onDestroyView; while it is null, helper calls do nothing.
	 */
	private static LiveFragment shown;

	private View loadingView;
	private FrameLayout screenshotView;

	/** 直播页上的加载状态与频道截图（没有直播页在显示时不做什么） */
	public static class LiveFragmentHelper {

		public static void setViewVisibility(int loadingVisibility, int screenshotVisibility) {
			// Both views are assigned together in onCreateView, so checking one covers the other.
			if (shown != null && shown.loadingView != null) {
				shown.loadingView.setVisibility(loadingVisibility);
				shown.screenshotView.setVisibility(screenshotVisibility);
			}
		}

		/** 取频道截图显示在 view 上，并把 view 放进直播页 */
		public static void loadScreenshot(String url, final ImageView view) {
			if (shown == null || shown.screenshotView == null) {
				return;
			}
			// Only one screenshot is shown at a time; the new view replaces the old one.
			shown.screenshotView.removeAllViews();
			shown.screenshotView.addView(view);
			ImageLoader.getInstance().load(url, new ImageLoader.ImageLoadListener() {
				@Override
				public void imageLoaded(Bitmap bitmap, String loadedUrl) {
					// Whatever the loader returns is set, so a null bitmap leaves the view empty.
					view.setImageBitmap(bitmap);
				}
			});
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_live_main, container, false);
		loadingView = root.findViewById(R.id.live_loading);
		screenshotView = (FrameLayout) root.findViewById(R.id.live_screenshot);
		getFragmentManager().beginTransaction().replace(R.id.live_channels, FavoriteFragment.newInstance(2)).commit();
		// Recorded last, after the views exist, so helpers never see a fragment whose views are
		// not yet assigned.
		shown = this;
		return root;
	}

	/** 取到频道的直播源后在播放页播放 */
	@Override
	public void onResume() {
		super.onResume();
		// Installed on every resume so the callback opens programs from this fragment's activity.
		LivePlayer.getInstance().setStreamCallback(new ValueCallback<PlaybackData, List<VideoItem>>() {
			@Override
			public void onCallBack(PlaybackData data, List<VideoItem> streams) {
				LiveFragmentHelper.setViewVisibility(View.INVISIBLE, View.VISIBLE);
				ContentLauncher.openLiveProgram(getActivity(), data.getBroadcastChannel().getChannelName(),
						data.getSectionId(), data.getVideoId());
			}
		});
		// 从预约进入：像点选收藏的频道一样播放预约节目的频道
		LivePlayer player = LivePlayer.getInstance();
		if (player.reserved) {
			ReserveInfo reserve = player.reserveInfo;
			// The flag is cleared before fetching so a later resume does not replay it; the info
			// was copied into reserve first.
			player.setReservation(false, null);
			// The fee flag is stored and then read back through ContentLauncher, so fetchPlayInfo
			// uses the same setting.
			ContentLauncher.setEnabledFlag(reserve.getFeeflag());
			player.fetchPlayInfo(ContentLauncher.getEnabledFlag(), getActivity(),
					new PlaybackData(getActivity(), reserve.getSectionid(), reserve.getChannelid(), 4));
		}
	}

	@Override
	public void onDestroyView() {
		// Clears the reference only if no newer LiveFragment has taken it.
		if (shown == this) {
			shown = null;
		}
		super.onDestroyView();
	}
}
