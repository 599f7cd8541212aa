/*
 * Shows the new-version guide layout. Tapping its enter button opens the main tab screen and
 * closes the guide.
 */
package com.ng.activity.more;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ng.activity.home.MainTabActivity;

import smc.ng.xintv.a.R;

/**
 * 新版本的引导页，点击后进入主界面
 */
public class GuideActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_activity);
		findViewById(R.id.guide_enter).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		startActivity(new Intent(this, MainTabActivity.class));
		// finish() takes the guide off the back stack, so Back from the main screen does not
		// return to it.
		finish();
	}
}
