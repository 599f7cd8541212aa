/*
 * Dialog shown after a successful login that offers to set a password. The constructor builds and
 * sizes its widgets, and the buttons then either send the typed password to AccountManager or
 * skip. Both skipping and a successful save dismiss the dialog and also finish the host activity,
 * so the dialog ends that activity's flow.
 */
package smc.ng.fristvideo.activity;

import android.app.Activity;
import android.app.Dialog;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ng.custom.util.ValueCallback;

import smc.ng.data.local.AccountManager;
import smc.ng.data.pojo.UserInfo;
import smc.ng.data.ApiHelper;
import smc.ng.xintv.a.R;

public class SetPasswordDialog extends Dialog implements android.view.View.OnClickListener{

	private Button skipBtn;
	private Button sureBtn;
	private EditText passwordEdit;
	/**
	 * Shared scratch reference: each view's own LayoutParams object is fetched into it and changed
	 * in place before the dialog is shown and laid out.
	 */
	private LinearLayout.LayoutParams layoutParams;
	
	private Activity activity;
	private UserInfo userInfo;
	
	public SetPasswordDialog(Activity activity,UserInfo userInfo,int ThemeResId){
		super(activity, ThemeResId);
		this.activity = activity;
		this.userInfo = userInfo;
		setContentView(R.layout.dialog_login_suss);
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = Gravity.CENTER;
		window.setAttributes(params);
		// The content view has to be set before this call, because initView looks up its widgets
		// with findViewById.
		initView();
	}
	
	private void initView(){
		// Sizes come from a box 82.6% of screen width and 44.2% of screen height; on a 1080x1920
		// screen, width is 892 and height is 848, so the side margins are 85 px, the tip's top
		// margin is 93 px and each button is 127 px tall.
		int width = (int)(ApiHelper.getScreenWidth(activity)*0.826);
		int height = (int)(ApiHelper.getScreenHeight(activity)*0.442);
		
		TextView tipTV = (TextView)findViewById(R.id.tip);
		tipTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.textSizeSp);
		layoutParams = (LinearLayout.LayoutParams)tipTV.getLayoutParams();
		layoutParams.setMargins(0, (int)(height*0.11), 0, 0);
		tipTV.setText("登录成功，设置密码登录更方便");
		
		passwordEdit = (EditText)findViewById(R.id.putPassword_tv);
		passwordEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.textSizeSmall);
		layoutParams = (LinearLayout.LayoutParams)passwordEdit.getLayoutParams();
		layoutParams.setMargins((int)(width*0.096), (int)(height*0.11), (int)(width*0.096), 0);
		// The input's height follows the box width (10%, about 89 px here), while the buttons
		// follow its height.
		layoutParams.height = (int)(width*0.1);
		
		sureBtn = (Button)findViewById(R.id.sure_btn);
		sureBtn.setText("确定");
		sureBtn.setOnClickListener(this);
		sureBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.textSizeSmall);
		layoutParams = (LinearLayout.LayoutParams)sureBtn.getLayoutParams();
		layoutParams.setMargins((int)(width*0.096), (int)(width*0.096), (int)(width*0.096), 0);
		layoutParams.height = (int)(height*0.15);
		
		skipBtn = (Button)findViewById(R.id.skip_btn);
		skipBtn.setText("跳过");
		skipBtn.setOnClickListener(this);
		skipBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.textSizeSmall);
		layoutParams = (LinearLayout.LayoutParams)skipBtn.getLayoutParams();
		layoutParams.setMargins((int)(width*0.096), (int)(height*0.05), (int)(width*0.096), (int)(width*0.096));
		layoutParams.height = (int)(height*0.15);
		
		View view = findViewById(R.id.line);
		layoutParams = (LinearLayout.LayoutParams)view.getLayoutParams();
		layoutParams.setMargins((int)(width*0.096), 0, (int)(width*0.096), 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.skip_btn:
			dismiss();
			// Skipping closes the dialog and also finishes the host activity.
			activity.finish();
			break;
		case R.id.sure_btn:
			// The trimmed text is sent as it is; no length or empty check is made here.
			AccountManager.getInstance().resetPassword(activity, userInfo, passwordEdit.getText().toString().trim(), new ValueCallback<Integer, UserInfo>() {
				
				// state 0: server error, 1: failed, 2: success
				@Override
				public void onCallBack(Integer state, UserInfo info) {
					// Only state 2 closes the dialog; on 0 or 1 it stays open so the user can
					// retry or skip.
					if(state == 0){
						Toast.makeText(activity, "设置密码失败，服务器故障", Toast.LENGTH_SHORT).show();
					}
					else if(state == 1){
						Toast.makeText(activity, "设置密码失败", Toast.LENGTH_SHORT).show();
					}else if(state == 2){
						Toast.makeText(activity, "设置密码成功", Toast.LENGTH_SHORT).show();
						dismiss();
						activity.finish();
						
					}
				}
			});
			break;
		}
	}
	
	
}
