/*
 * Shows the share targets offered by a ShareHelper as a simple list and shares the ShareInfo read
 * from the "share_info" extra to the tapped target. Cancel finishes the screen without sharing.
 */
package com.ng.custom.share;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import smc.ng.data.ApiHelper;
import smc.ng.data.pojo.ShareInfo;
import smc.ng.xintv.a.R;

/**
 * 分享面板：列出分享平台，点选后把 "share_info"（ShareInfo 的 JSON）分享出去
 */
public class ShareActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_panel);
		final ShareInfo shareInfo = ApiHelper.getGson().fromJson(getIntent().getStringExtra("share_info"), ShareInfo.class);
		final ShareHelper helper = new ShareHelper(this, false);
		// Names are read by index, so a list position maps straight back to the helper index
		// passed to share.
		String[] names = new String[helper.getCount()];
		for (int i = 0; i < names.length; i++) {
			names[i] = helper.getName(i);
		}
		ListView list = (ListView) findViewById(R.id.share_list);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping does not close the panel; only the cancel button finishes it.
				helper.share(position, shareInfo);
			}
		});
		findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
