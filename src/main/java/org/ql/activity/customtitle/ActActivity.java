/*
 * Replaces the system title with a CustomTitle bar placed above each screen's content. onCreate
 * turns off the window title and installs a default CustomTitle. setContentView then wraps the
 * content with that bar, unless setTitleMode or one of its aliases has cleared it, in which case
 * the content is shown as is. setTitle also writes to the bar once it has been built.
 */
package org.ql.activity.customtitle;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/**
 * Activity whose content sits under a CustomTitle. A screen sets its own title bar with
 * setCustomTitle before setContentView; the default is a plain CustomTitle.
 */
public class ActActivity extends Activity {

	protected final String tag = getClass().getSimpleName();
	protected final String TAG = tag;

	private CustomTitle customTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before any content is set, so it sits in onCreate ahead of
		// subclass setContentView calls.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		customTitle = new CustomTitle();
	}

	public void setCustomTitle(CustomTitle title) {
		customTitle = title;
	}

	public void setTitleBar(CustomTitle title) {
		setCustomTitle(title);
	}

	@Override
	public void setContentView(int layoutResID) {
		setContentView(getLayoutInflater().inflate(layoutResID, null));
	}

	@Override
	public void setContentView(View view) {
		if (customTitle == null) {
			super.setContentView(view);
			return;
		}
		super.setContentView(customTitle.wrap(this, view));
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		// getLeftButton is null until wrap has built the bar, so before setContentView only the
		// window title changes; the bar picks up activity.getTitle() when it is built.
		if (customTitle != null && customTitle.getLeftButton() != null) {
			customTitle.setTitle(title);
		}
	}

	/** 标题栏的样式；第一个值为负数时不显示标题栏 */
	public void setTitleMode(int... modes) {
		// For example, setTitleMode(-1) removes the bar for the next setContentView, while
		// setTitleMode(0) or a call with no arguments leaves the current bar alone.
		if (modes.length > 0 && modes[0] < 0) {
			customTitle = null;
		}
	}

	public void setCustomTitleLayouts(int[] layouts) {
		setTitleMode(layouts);
	}

	public void setTitleFlags(int[] flags) {
		setTitleMode(flags);
	}

	public void setWindowFlags(int[] flags) {
		setTitleMode(flags);
	}
}
