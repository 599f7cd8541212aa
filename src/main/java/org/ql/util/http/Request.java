/*
 * Works like BaseHttpRequest.execute but wraps the reply in a Response for a RequestCallback; a
 * failed reply yields a null body.
 */
package org.ql.util.http;

import android.content.Context;

/**
 * 不显示加载框的请求，应答交给 RequestCallback
 */
public class Request extends BaseHttpRequest {

	public Request(Context context) {
		super(context);
	}

	public void execute(final RequestCallback callback) {
		send(reply -> callback.onResponse(new Response(reply.isSuccess() ? reply.getReplyString() : null)));
	}
}
