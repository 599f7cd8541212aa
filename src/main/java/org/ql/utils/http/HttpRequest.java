/*
 * Two send overloads are chosen by callback type. A ResponseCallback of this package gets a
 * Response, an HttpCallback gets an HttpResult, and either gets a null body when the reply failed.
 */
package org.ql.utils.http;

import android.content.Context;

import com.ng.custom.util.e.Reply;
import com.ng.custom.util.e.ResponseCallback;

/**
 * 不显示加载框的请求，应答交给 HttpCallback
 */
public class HttpRequest extends com.ng.custom.util.e.HttpRequest {

	public HttpRequest(Context context) {
		super(context);
		setShowLoading(false);
	}

	public void send(final org.ql.utils.http.ResponseCallback callback) {
		// The name is fully qualified because this package also declares a ResponseCallback. The
		// other overload's simple name resolves through the single-type import to the library one.
		send(new com.ng.custom.util.e.ResponseCallback() {
			@Override
			public void reply(Reply reply) {
				callback.onResponse(new Response(reply.isSuccess() ? reply.getReplyString() : null));
			}
		});
	}

	public void send(final HttpCallback callback) {
		send(new ResponseCallback() {
			@Override
			public void reply(Reply reply) {
				callback.onResult(new HttpResult(reply.isSuccess() ? reply.getReplyString() : null));
			}
		});
	}
}
