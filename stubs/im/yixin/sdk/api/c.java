// Stand-in for the Yixin SDK's obfuscated API handle. a() hands the callback an intent's request or
// response: the Yixin client (not on this device) puts them in the intent's extras
// "yx_resp_code"/"yx_resp_text"/"yx_transaction" or "yx_req_title"/"yx_transaction".
package im.yixin.sdk.api;

import android.content.Intent;

public interface c {
	boolean a(Intent intent, BaseYXEntryActivity handler);
}
