package smc.ng.activity.player;

/**
 * 图文话题（问吧话题、话题访谈）：与点播播放页取同样的 "videoType"、"sectionId"、"videoId"；
 * 评论按话题（videoId）与其类型（videoType）取
 */
public class ImgTxtPlayerActivity extends VideoPlayerActivity {

	public int getMediaId() {
		return videoId;
	}

	public int getMediaType() {
		return videoType;
	}
}
