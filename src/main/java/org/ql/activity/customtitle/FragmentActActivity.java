/*
 * Fragment host that turns off the window title. Unlike ActActivity, it starts with no
 * CustomTitle, so content is shown bare until setCustomTitle supplies one. setContentView wraps
 * the content with that bar when present. setTitleFlags and its two aliases only ever remove the
 * bar, and only when the first flag is negative.
 */
package org.ql.activity.customtitle;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;

/**
 * 承载 Fragment 的 Activity，不显示系统标题栏；设了 CustomTitle 时内容在它之下
 */
public class FragmentActActivity extends FragmentActivity {

	private CustomTitle customTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/** 标题栏标志；第一个值为负数时不显示标题栏 */
	public void setTitleFlags(int[] flags) {
		if (flags.length > 0 && flags[0] < 0) {
			customTitle = null;
		}
	}

	public void setCustomTitleFlags(int[] flags) {
		setTitleFlags(flags);
	}

	public void initCustomTitle(int[] flags) {
		setTitleFlags(flags);
	}

	public void setCustomTitle(CustomTitle title) {
		customTitle = title;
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
}
