/*
 * Handles calls made on this entry activity: a() returns h.a applied to this activity and the app
 * key string. A request shows its title in a toast. A response shows a toast chosen by its code
 * and then finishes.
 */
package smc.ng.xintv.a.yxapi;

import android.util.Log;
import android.widget.Toast;

import im.yixin.sdk.api.BaseYXEntryActivity;
import im.yixin.sdk.api.a_2;
import im.yixin.sdk.api.b;
import im.yixin.sdk.api.c;
import im.yixin.sdk.api.f;
import im.yixin.sdk.api.g;
import im.yixin.sdk.api.h;
import smc.ng.xintv.a.R;

public class YXEntryActivity extends BaseYXEntryActivity {

	/**
	 * Set to true only for response code 0 and never reset here. It is static so it can still be
	 * read after this activity finishes.
	 */
	public static boolean shareSucceeded = false;

	@Override
	protected final c a() {
		String appKey = getResources().getString(R.string.yixin_app_key);
		return h.a(this, appKey);
	}

	@Override
	public final void a(a_2 req) {
		Log.i("YX-SDK-Client", "onReq called: transaction=" + req.a);

		Toast.makeText(this, ((f) req).b.title,
				Toast.LENGTH_LONG).show();
	}

	@Override
	public final void a(b resp) {
		Log.i("Yixin.SDK.YXEntryActivity",
				"onResp called: errCode=" + resp.a + ",errStr=" + resp.b
						+ ",transaction=" + resp.c);

		// Codes other than -2, -3, -1 and 0 show no toast, but the activity still finishes.
		switch (((g) resp).a) {
			case -2:
				Toast.makeText(this, "用户取消", Toast.LENGTH_LONG).show();
				break;

			case -3:
				Toast.makeText(this, "发送失败", Toast.LENGTH_LONG).show();
				break;

			case -1:
				Toast.makeText(this, "分享失败", Toast.LENGTH_LONG).show();
				break;

			case 0:
				shareSucceeded = true;
				Toast.makeText(this, "分享成功", Toast.LENGTH_LONG).show();
				break;
		}
		finish();
	}
}
