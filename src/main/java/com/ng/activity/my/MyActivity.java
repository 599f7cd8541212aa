package com.ng.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ng.activity.more.SettingActivity;
import com.ng.activity.more.UserInfoActivity;
import com.ng.core.manager.UserSession;
import com.smc.pms.core.pojo.UserInfo;

import smc.ng.xintv.a.R;

/**
 * “我的”标签页：登录或个人资料，设置
 */
public class MyActivity extends Activity implements View.OnClickListener {

	private TextView userView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_activity);
		userView = (TextView) findViewById(R.id.my_user);
		userView.setOnClickListener(this);
		findViewById(R.id.my_setting).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		UserInfo user = UserSession.getInstance().getUser();
		userView.setText(user == null ? "登录 / 注册" : user.getNickname());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.my_setting) {
			startActivity(new Intent(this, SettingActivity.class));
		} else if (UserSession.getInstance().getUser() == null) {
			UserSession.toLogin(this);
		} else {
			startActivity(new Intent(this, UserInfoActivity.class));
		}
	}
}
