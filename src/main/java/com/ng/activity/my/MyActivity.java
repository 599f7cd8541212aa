/*
 * The "My" tab screen. It adds buttons for favorites, play records and reservations on top of the
 * More page, and every other click falls through to MoreActivity.onClick, so the More page's items
 * keep working here. Each handled id starts its own activity and leaves this tab open.
 */
package com.ng.activity.my;

import android.content.Intent;
import android.view.View;

import com.ng.activity.more.MoreActivity;

import smc.ng.activity.my.favorite.FavoriteActivity;
import smc.ng.activity.my.play_record.PlayRecordActivity;
import smc.ng.activity.my.reserve.ReserveActivity;
import smc.ng.xintv.a.R;

/**
 * “我的”标签页：收藏、播放记录、预约，及更多页的各项（登录或个人中心、上传、消息、绑定、设置、关于……）
 */
public class MyActivity extends MoreActivity {

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.my_favorite) {
			startActivity(new Intent(this, FavoriteActivity.class));
		} else if (v.getId() == R.id.my_play_record) {
			startActivity(new Intent(this, PlayRecordActivity.class));
		} else if (v.getId() == R.id.my_reserve) {
			startActivity(new Intent(this, ReserveActivity.class));
		} else {
			// Ids not matched above reach the More page's handler unchanged.
			super.onClick(v);
		}
	}
}
