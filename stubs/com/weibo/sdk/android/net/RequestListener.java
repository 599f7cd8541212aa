// Stand-in for the Weibo SDK's request listener (a share service: not rebuilt).
package com.weibo.sdk.android.net;

import java.io.IOException;

/**
 * Lacks onError(WeiboException), unlike the Weibo SDK.
 */
public interface RequestListener {
	void onComplete(String response);

	void onIOException(IOException e);
}
