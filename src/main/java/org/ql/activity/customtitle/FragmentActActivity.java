package org.ql.activity.customtitle;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

/**
 * 承载 Fragment 的 Activity，不显示系统标题栏；页面自带标题栏
 */
public class FragmentActActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/** 标题栏标志；页面的布局含标题栏，这里不再加 */
	public void setTitleFlags(int[] flags) {
	}

	public void setCustomTitleFlags(int[] flags) {
		setTitleFlags(flags);
	}
}
