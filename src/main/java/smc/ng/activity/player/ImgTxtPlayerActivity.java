package smc.ng.activity.player;

/**
 * 图文话题（问吧话题、话题访谈）：与点播播放页取同样的 "videoType"、"sectionId"、"videoId"
 */
public class ImgTxtPlayerActivity extends VideoPlayerActivity {
}
