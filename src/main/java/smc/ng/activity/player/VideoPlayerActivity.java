package smc.ng.activity.player;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 点播/直播播放：按 "videoType"、"sectionId"、"videoId" 打开内容
 */
public class VideoPlayerActivity extends Activity {

	int videoType;
	int sectionId;
	int videoId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		videoType = getIntent().getIntExtra("videoType", 0);
		sectionId = getIntent().getIntExtra("sectionId", 0);
		videoId = getIntent().getIntExtra("videoId", 0);
		TextView title = new TextView(this);
		title.setText(getIntent().getStringExtra("programTitle"));
		setContentView(title);
	}
}
