/*
 * Shows the "more" menu and routes each tapped entry, by view id, to another screen, a login
 * prompt, a share screen, or a login, logout or quit flow. refreshAccountView toggles the login
 * panel and the quit button from the current session user. onCreate calls it once both views are
 * looked up, and onResume calls it again so the panel follows logins or logouts made on other
 * screens. The personal center and upload entries need an account type above 1; otherwise the
 * login screen is shown instead.
 */
package com.ng.activity.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.ng.core.AppConfig;
import com.ng.core.manager.UserSession;
import com.ng.R;
import com.ng.activity.share.AccountBindActivity;
import com.ng.activity.share.ShareActivity;
import com.ng.activity.share.ShareContent;
import com.ng.push.PushActivity;
import com.ng.superuser.SuperUserLauncher;
import com.ng.upload.ui.UploadActivity;
import com.smc.pms.core.pojo.UserInfo;
import com.umeng.fb.b_2;

import java.util.ArrayList;
import java.util.List;

import org.ql.activity.customtitle.ActActivity;
import org.ql.app.alert.AlertBuilder;

public class MoreActivity extends ActActivity implements View.OnClickListener {

	private final List<Object> items = new ArrayList<Object>();

	private View loginEntry;
	private Button logoutButton;

	/**
	 * A null user or an account type of 0 or 1 shows the login panel and hides the quit button;
	 * any higher type does the reverse, so only one of the two is ever visible. Both view fields
	 * must already be assigned.
	 */
	void refreshAccountView() {
		UserInfo userInfo = UserSession.getInstance().getUserInfo();
		if (userInfo == null || userInfo.getAccountType() <= 1) {
			logoutButton.setVisibility(View.GONE);
			loginEntry.setVisibility(View.VISIBLE);
		} else {
			loginEntry.setVisibility(View.GONE);
			logoutButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature has to come before setContentView; Android throws if the feature is
		// requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.more);

		loginEntry = findViewById(R.id.more_login_panel);
		logoutButton = (Button) findViewById(R.id.more_quit);
		// Must run after the two findViewById calls above, or it dereferences null fields.
		refreshAccountView();

		// A super user flag of 0 hides the override-update entry, so its click case cannot be
		// reached.
		if(AppConfig.getSuperUserFlag(this)==0){
			findViewById(R.id.more_override_update).setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.close:
			finish();
			break;

		// 个人中心
		case R.id.more_personal_center:
			// Same account-type rule as refreshAccountView: type 1 or less counts as not logged in
			// and opens the login screen.
			UserInfo userInfo = UserSession.getInstance().requireUserInfo(MoreActivity.this, true);
			if (userInfo == null || userInfo.getAccountType() <= 1) {
				UserSession.showLogin(MoreActivity.this);
			} else {
				startActivity(new Intent(MoreActivity.this, UserInfoActivity.class));
			}
			break;
		case R.id.more_upload_video:
			userInfo = UserSession.getInstance().requireUserInfo(MoreActivity.this, true);
			if (userInfo == null || userInfo.getAccountType() <= 1) {
				UserSession.showLogin(MoreActivity.this);
			} else {
				startActivity(new Intent(MoreActivity.this, UploadActivity.class));
			}
			break;
		case R.id.more_push:
			startActivity(new Intent(MoreActivity.this, PushActivity.class));
			break;

		// 关于
		case R.id.more_about:
			startActivity(new Intent(this, AboutActivity.class));
			break;

		// 设置
		case R.id.more_setting:
			startActivity(new Intent(this, SettingActivity.class));
			break;
		case R.id.more_override_update:
			SuperUserLauncher.launch(MoreActivity.this);
			break;
		case R.id.more_feedback:
			b_2.a(this);
			break;
		
		case R.id.more_recommend:
			String inviteTexts[] = new String[] { 
					"嗨，向你推荐个好玩的手机视频应用", 
					"翼TV", 
					"，多路电视直播和超清视频用手机随心看，订购产品还有1GB本地定向流量包，怎么看都成！" 
			};
			
			userInfo = UserSession.getInstance().getUserInfo();
			// -1 is passed as the user id when no user is logged in.
			int userId = -1;
			if(userInfo!=null){
				userId = userInfo.getId();
			}
			ShareContent shareContent = new ShareContent(inviteTexts, null, userId, 0, 0);
			shareContent.setUrl("http://share.example/app/qrc_app.jsp");
			Intent intent = new Intent(this, ShareActivity.class);
			intent.putExtra("shareContent", shareContent);
			startActivity(intent);
			break;
			
		case R.id.more_bind_accounte:
			// 绑定帐号
			intent = new Intent(this, AccountBindActivity.class);
			userInfo = UserSession.getInstance().getUserInfo();
			// With no user, the bind screen starts without a "userId" extra.
			if (userInfo != null) {
				intent.putExtra("userId", userInfo.getId());
			}
			startActivity(intent);
			break;
			
		// 登录，注销
		case R.id.more_logout:
		case R.id.more_login:
			// Login and logout share one call; the flag is true only for the more_logout id.
			UserSession.logout(id == R.id.more_logout, new LogoutCallback(this));
			break;
		case R.id.more_quit:
			AlertBuilder alert = new AlertBuilder(this);
			alert.setTitle("提示");
			alert.setMessage("是否确定退出？");
			// Only the confirm button carries a listener; QuitConfirmListener gets this activity
			// to act on.
			alert.setPositiveButton("确定", new QuitConfirmListener(this));
			alert.setNegativeButton("取消", null);
			alert.show();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-evaluated on every resume because login state may change while other screens are on
		// top.
		refreshAccountView();
	}

}
