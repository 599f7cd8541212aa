// Stand-in for the Weibo SDK's authorization listener (sign-in service: not rebuilt).
package com.weibo.sdk.android;

import android.os.Bundle;

public interface WeiboAuthListener {
	void onComplete(Bundle values);

	void onCancel();
}
