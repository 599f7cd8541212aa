/*
 * Shows one toast for the share result and finishes at once.
 */
package smc.ng.xintv.a.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

/**
 * 微信客户端回到本应用时的结果页：extra "errCode" 为 0 时分享成功
 */
public class WXEntryActivity extends Activity {

	/**
	 * Static and only ever set to true here, so once any share succeeds it stays true for the rest
	 * of the process.
	 */
	public static boolean shareSucceeded = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra reads as -1 and falls to the failure text; -2 is the only cancel case.
		switch (getIntent().getIntExtra("errCode", -1)) {
		case 0:
			shareSucceeded = true;
			Toast.makeText(this, "分享成功", Toast.LENGTH_LONG).show();
			break;
		case -2:
			Toast.makeText(this, "用户取消", Toast.LENGTH_LONG).show();
			break;
		default:
			Toast.makeText(this, "分享失败", Toast.LENGTH_LONG).show();
			break;
		}
		finish();
	}
}
