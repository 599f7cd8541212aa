/*
 * A browser screen fixed to the iinlive page: the url extra is set on the intent, replacing any
 * url the caller gave, before BrowserActivity's onCreate runs.
 */
package com.ng.activity;

import android.os.Bundle;

import com.ng.activity.web.BrowserActivity;
import com.ng.core.AppConfig;

/**
 * 频道页的固定入口“直播互动”：其网页
 */
public class IInLiveActivity extends BrowserActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("url", AppConfig.buildUrl("/h5/iinlive.html"));
		super.onCreate(savedInstanceState);
	}
}
