package smc.ng.activity.main.live;

import smc.ng.activity.player.VideoPlayerActivity;

/**
 * 直播节目：与点播播放页取同样的 "videoType"、"sectionId"、"videoId"
 */
public class LiveProgramActivity extends VideoPlayerActivity {
}
