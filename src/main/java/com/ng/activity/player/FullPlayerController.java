/*
 * Full-screen variant of the live page's control bar. Showing it also reveals the anchor view, and
 * its progress goes to its own static field instead of the mini bar's.
 */
package com.ng.activity.player;

import android.view.SurfaceView;
import android.view.View;

/**
 * 直播页全屏时盖在画面上的控制条；显示时连同锚定的画面区域一起显示
 */
public class FullPlayerController extends MiniPlayerController {

	/** 全屏时最近显示的进度（秒），回到小屏时接着用 */
	public static int lastProgress;

	private View anchorView;

	public FullPlayerController(BroadcastActivity activity, View panel, SurfaceView surfaceView) {
		super(activity, panel);
	}

	public void setAnchorView(View anchorView) {
		this.anchorView = anchorView;
	}

	@Override
	public void showControls(int timeout, boolean keep) {
		// No anchor is set until setAnchorView is called; until then only the panel is shown.
		if (anchorView != null) {
			anchorView.setVisibility(View.VISIBLE);
		}
		super.showControls(timeout, keep);
	}

	@Override
	void recordProgress(int progress) {
		// This writes FullPlayerController.lastProgress, which hides
		// MiniPlayerController.lastProgress, so the two screens keep separate values.
		lastProgress = progress;
	}
}
