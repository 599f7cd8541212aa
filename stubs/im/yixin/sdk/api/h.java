// Stand-in for the Yixin SDK's obfuscated API factory.
package im.yixin.sdk.api;

import android.content.Context;
import android.content.Intent;

public class h {

	public static c a(Context context, String appKey) {
		return new c() {
			@Override
			public boolean a(Intent intent, BaseYXEntryActivity handler) {
				if (intent.hasExtra("yx_resp_code")) {
					g resp = new g();
					resp.a = intent.getIntExtra("yx_resp_code", 0);
					resp.b = intent.getStringExtra("yx_resp_text");
					resp.c = intent.getStringExtra("yx_transaction");
					handler.a(resp);
					return true;
				}
				if (intent.hasExtra("yx_req_title")) {
					f req = new f();
					req.a = intent.getStringExtra("yx_transaction");
					req.b.title = intent.getStringExtra("yx_req_title");
					handler.a(req);
					return true;
				}
				return false;
			}
		};
	}
}
