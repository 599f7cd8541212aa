/*
 * Adds nothing to org.ql.util.net.HttpRequest and only forwards the context.
 */
package smc.ng.net;

import android.content.Context;

import org.ql.util.net.HttpRequest;

/**
 * 网页脚本发起的请求
 */
public class RequestBuilder extends HttpRequest {

	public RequestBuilder(Context context) {
		super(context);
	}
}
