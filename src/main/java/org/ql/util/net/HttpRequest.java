/*
 * Adds a send overload that wraps each reply in this package's HttpResponse for an
 * HttpResponseListener, passing a null body when the reply failed.
 */
package org.ql.util.net;

import android.content.Context;

import com.ng.custom.util.e.Reply;
import com.ng.custom.util.e.ResponseCallback;

/**
 * 不显示加载框的请求
 */
public class HttpRequest extends com.ng.custom.util.e.HttpRequest {

	public HttpRequest(Context context) {
		super(context);
		setShowLoading(false);
	}

	public void send(final HttpResponseListener listener) {
		send(new ResponseCallback() {
			@Override
			public void reply(Reply reply) {
				listener.onResponse(new HttpResponse(reply.isSuccess() ? reply.getReplyString() : null));
			}
		});
	}
}
