/*
 * Lets the user edit a text before sharing the ShareInfo from the "share_info" extra through
 * ShareHelper target 4.
 */
package com.ng.custom.share;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import smc.ng.data.ApiHelper;
import smc.ng.data.pojo.ShareInfo;
import smc.ng.xintv.a.R;

/**
 * 投稿：编辑 "share_info" 的推荐语后发到微博
 */
public class ShareEditActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_edit);
		final ShareInfo shareInfo = ApiHelper.getGson().fromJson(getIntent().getStringExtra("share_info"), ShareInfo.class);
		final EditText text = (EditText) findViewById(R.id.share_text);
		// The box starts with the content name, and whatever it holds on send replaces the
		// description.
		text.setText(shareInfo.getName(false));
		findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareInfo.setDescription(text.getText().toString());
				// A new ShareHelper is made for each send, and the screen stays open afterwards.
				new ShareHelper(ShareEditActivity.this, false).share(4, shareInfo);
			}
		});
	}
}
