/*
 * Reuses the player activity but swaps in a bare layout. The layout has a surface whose holder
 * reports to this activity, a title taken from the programTitle extra, a status view, and one
 * button that calls play(false) on the player.
 */
package smc.ng.activity.main.live;

import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import smc.ng.activity.player.VideoPlayerActivity;
import smc.ng.activity.player.panel.PlaybackData;
import smc.ng.xintv.a.R;

/**
 * 直播节目：与点播播放页取同样的 "videoType"、"sectionId"、"videoId"，另有节目名、台标与收费标志；
 * 只有画面、节目名与播放/暂停
 */
public class LiveProgramActivity extends VideoPlayerActivity {

	@Override
	protected PlaybackData createPlaybackData() {
		return new PlaybackData(this);
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.smc_player);
		((TextView) findViewById(R.id.player_title)).setText(getIntent().getStringExtra("programTitle"));
		statusView = (TextView) findViewById(R.id.player_status);
		((SurfaceView) findViewById(R.id.player_surface)).getHolder().addCallback(this);
		findViewById(R.id.player_toggle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getPlayer().play(false);
			}
		});
	}
}
