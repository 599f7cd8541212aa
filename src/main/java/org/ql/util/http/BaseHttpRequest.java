/*
 * Wraps each reply in an HttpResponse for the callback. A failed reply gives a null body, so the
 * result is null and isSuccess is false.
 */
package org.ql.util.http;

import android.content.Context;

import com.ng.custom.util.e.HttpRequest;

/**
 * 不显示加载框的请求，应答交给 HttpCallback
 */
public class BaseHttpRequest extends HttpRequest {

	public BaseHttpRequest(Context context) {
		super(context);
		setShowLoading(false);
	}

	public void execute(final HttpCallback callback) {
		send(reply -> callback.onResponse(new HttpResponse(reply.isSuccess() ? reply.getReplyString() : null)));
	}
}
