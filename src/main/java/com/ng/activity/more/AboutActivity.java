/*
 * The about screen: a titled page with a centred text view at 18sp that shows the app name and, on
 * a second line, the version name from AppConfig.
 */
package com.ng.activity.more;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.ng.core.AppConfig;
import com.ng.title.TitleBar;

import org.ql.activity.customtitle.ActActivity;

import smc.ng.xintv.a.R;

/**
 * 关于：应用名与版本
 */
public class AboutActivity extends ActActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBar(new TitleBar());
		setTitle("关于");
		TextView text = new TextView(this);
		text.setGravity(Gravity.CENTER);
		text.setTextSize(18);
		// For example, version name 2.1 is shown as the app name, a line break, then "版本 2.1".
		text.setText(getString(R.string.app_name) + "\n版本 " + AppConfig.getVersionName(this));
		setContentView(text);
	}
}
