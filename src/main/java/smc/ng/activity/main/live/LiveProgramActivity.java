package smc.ng.activity.main.live;

import smc.ng.activity.player.VideoPlayerActivity;
import smc.ng.activity.player.panel.PlaybackData;

/**
 * 直播节目：与点播播放页取同样的 "videoType"、"sectionId"、"videoId"，另有节目名、台标与收费标志
 */
public class LiveProgramActivity extends VideoPlayerActivity {

	@Override
	protected PlaybackData createPlaybackData() {
		return new PlaybackData(this);
	}
}
