package smc.ng.fristvideo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ng.core.manager.UserSession;
import com.ng.custom.util.ValueCallback;

import smc.ng.data.local.AccountManager;
import smc.ng.data.pojo.UserInfo;
import smc.ng.xintv.a.R;

/**
 * 登录
 */
public class MyLoginActivity extends Activity {

	private EditText accountEdit;
	private EditText passwordEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_login);
		accountEdit = (EditText) findViewById(R.id.account);
		passwordEdit = (EditText) findViewById(R.id.password);
		findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});
	}

	private void login() {
		String account = accountEdit.getText().toString().trim();
		String password = passwordEdit.getText().toString();
		if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
			Toast.makeText(this, "请输入帐号和密码", Toast.LENGTH_SHORT).show();
			return;
		}
		AccountManager.getInstance().loginWithPassword(this, account, password, new ValueCallback<Integer, UserInfo>() {
			@Override
			public void onCallBack(Integer retCode, UserInfo user) {
				if (retCode == 2) {
					UserSession.getInstance().refresh();
					Toast.makeText(MyLoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
					finish();
				} else if (retCode == 1) {
					Toast.makeText(MyLoginActivity.this, "帐号或密码错误", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(MyLoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
