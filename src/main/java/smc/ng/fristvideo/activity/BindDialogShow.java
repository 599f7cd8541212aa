/*
 * An activity with no layout of its own that only shows an alert. Its dismiss listener finishes
 * the activity, so it closes whether the user goes to login, cancels or backs out.
 */
package smc.ng.fristvideo.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

/**
 * 第三方帐号没有手机帐号时的提示：去用手机帐号登录，或关闭
 */
public class BindDialogShow extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new AlertDialog.Builder(this).setTitle("提示").setMessage("该功能需要手机帐号，请用手机帐号登录")
				.setPositiveButton("去登录", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Login is started from this activity, which then finishes as the dialog
						// dismisses after the click.
						startActivity(new Intent(BindDialogShow.this, MyLoginActivity.class));
					}
				}).setNegativeButton("取消", null).setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						finish();
					}
				}).show();
	}
}
