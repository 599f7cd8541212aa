/*
 * Adds auto-hide to the control bar. Each show cancels the pending hide and schedules it again, so
 * repeated calls keep the bar up for timeout ms after the latest call.
 */
package com.ng.activity.player;

import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;

/**
 * 全屏时盖在画面上的控制条：显示一段时间后自动收起，可带一行提示
 */
public class PlayerOverlay extends PlayerControls {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable hide = new Runnable() {
		@Override
		public void run() {
			setVisible(false);
		}
	};
	private View tipView;

	public PlayerOverlay(VideoPlayerActivity activity, View root, SurfaceView surfaceView) {
		super(activity, root);
	}

	public void setTipView(View tipView) {
		this.tipView = tipView;
	}

	/** 显示 timeout 毫秒；showTip 时连同提示一起显示 */
	public void show(int timeout, boolean showTip) {
		setVisible(true);
		if (tipView != null) {
			tipView.setVisibility(showTip ? View.VISIBLE : View.GONE);
		}
		handler.removeCallbacks(hide);
		handler.postDelayed(hide, timeout);
	}

	@Override
	public void release() {
		// Cancels the pending hide so the runnable doesn't touch the view after release.
		handler.removeCallbacks(hide);
		super.release();
	}
}
