/*
 * start only forwards to execute, so both names send the same request in the same way.
 */
package org.ql.util.http;

import android.content.Context;

/**
 * 不显示加载框的请求，start 后应答交给 HttpCallback
 */
public class HttpRequest extends BaseHttpRequest {

	public HttpRequest(Context context) {
		super(context);
	}

	public void start(HttpCallback callback) {
		execute(callback);
	}
}
