/*
 * Adds nothing to org.ql.util.http.HttpRequest and only forwards the context.
 */
package smc.ng.net;

import android.content.Context;

import org.ql.util.http.HttpRequest;

/**
 * 应用接口的请求
 */
public class AppHttpRequest extends HttpRequest {

	public AppHttpRequest(Context context) {
		super(context);
	}
}
