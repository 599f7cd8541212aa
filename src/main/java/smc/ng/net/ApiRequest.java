/*
 * Adds nothing to org.ql.utils.http.HttpRequest and only forwards the context.
 */
package smc.ng.net;

import android.content.Context;

import org.ql.utils.http.HttpRequest;

/**
 * 内容接口的请求
 */
public class ApiRequest extends HttpRequest {

	public ApiRequest(Context context) {
		super(context);
	}
}
