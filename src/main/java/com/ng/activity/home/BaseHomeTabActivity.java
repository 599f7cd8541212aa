/*
 * The base for the home tabs. Each inflated layout is wrapped in a FrameLayout with a centred
 * progress bar on top that starts hidden. Subclasses toggle the bar with showLoading and
 * hideLoading.
 */
package com.ng.activity.home;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * 首页各标签页：内容之上盖一个加载中的进度圈
 */
public class BaseHomeTabActivity extends Activity {

	private ProgressBar loadingView;

	@Override
	public void setContentView(int layoutResID) {
		FrameLayout root = new FrameLayout(this);
		// The layout is attached to the frame first, so the progress bar, added after it, draws
		// above the content.
		getLayoutInflater().inflate(layoutResID, root, true);
		loadingView = new ProgressBar(this);
		loadingView.setVisibility(View.GONE);
		root.addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
		super.setContentView(root);
	}

	/**
	 * Works only after setContentView(int) has run; before that, loadingView is null.
	 */
	protected void showLoading() {
		loadingView.setVisibility(View.VISIBLE);
	}

	protected void hideLoading() {
		loadingView.setVisibility(View.GONE);
	}
}
