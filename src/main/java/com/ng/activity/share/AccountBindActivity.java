/*
 * Shows whether the user's Sina and Tencent Weibo accounts are bound and lets each one be
 * switched. onCreate reads the user id and asks WeiboAuthManager for each platform's binding state
 * to pick the on or off switch image. Taps on a platform icon and on its switch both go to
 * onClick. onClick reads the current state again and passes its inverse to bindOrUnbind, which
 * either starts binding at once or asks for confirmation before unbinding.
 */
package com.ng.activity.share;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.ng.title.TitleBar;

import org.ql.activity.customtitle.ActActivity;
import org.ql.app.alert.QLAlertDialog;

import smc.ng.weibo.android.WeiboAuthManager;
import smc.ng.weibo.android.WeiboPlatform;
import smc.ng.xintv.a.R;

public class AccountBindActivity extends ActActivity implements OnClickListener {

	int userId = -1;
	private WeiboAuthManager shareManager;
	ImageView sinaIcon, tencentIcon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCustomTitle(new TitleBar());// 初始化顶部标题栏
		setContentView(R.layout.account_bind_activity);
		shareManager = new WeiboAuthManager(this);
		// Without a "userId" extra, the id becomes the negated number of seconds since the epoch,
		// so it is negative and differs from launch to launch.
		userId = this.getIntent().getIntExtra(
				"userId",
				-(int) (System.currentTimeMillis() / 1000));

		findViewById(R.id.icon_sina).setOnClickListener(this);
		findViewById(R.id.icon_tencent).setOnClickListener(this);
		sinaIcon = (ImageView) findViewById(R.id.switch_sina);
		tencentIcon = (ImageView) findViewById(R.id.switch_tencent);

		// The switch image reflects the stored binding at creation time, read through isBound for
		// this userId.
		sinaIcon.setImageResource(shareManager.isBound(userId,
				WeiboPlatform.SINA_WEIBO) ? R.drawable.icon_switch_on
				: R.drawable.icon_switch_off);
		tencentIcon
				.setImageResource(shareManager.isBound(userId,
						WeiboPlatform.TENCENT_WEIBO) ? R.drawable.icon_switch_on
						: R.drawable.icon_switch_off);

		sinaIcon.setOnClickListener(this);
		tencentIcon.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.icon_sina:
		case R.id.switch_sina: {
			// The state is read fresh from shareManager on every tap instead of from the switch
			// image, so the toggle follows the stored binding.
			boolean bind = !shareManager.isBound(userId, WeiboPlatform.SINA_WEIBO);
			bindOrUnbind(WeiboPlatform.SINA_WEIBO, bind);
		}
			break;
		case R.id.icon_tencent:
		case R.id.switch_tencent: {
			boolean bind = !shareManager.isBound(userId, WeiboPlatform.TENCENT_WEIBO);
			bindOrUnbind(WeiboPlatform.TENCENT_WEIBO, bind);
		}
		default:
			break;
		}
	}

	private void bindOrUnbind(WeiboPlatform type, boolean bind) {
		// Binding needs no confirmation. Unbinding happens only through the dialog's positive
		// button, whose UnbindListener carries the platform; the negative button has a null
		// listener and just closes the dialog.
		if (bind)
			shareManager.bind(userId, type, new BindListener(this, type));
		else {
			QLAlertDialog dialog = new QLAlertDialog(this);
			dialog.setTitle("提示");
			dialog.setMessage("是否取消绑定？");
			dialog.setPositiveButton("确定", new UnbindListener(this, type));
			dialog.setNegativeButton("取消", null);
			dialog.show();
		}
	}

}
