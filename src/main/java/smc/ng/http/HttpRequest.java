/*
 * A BaseHttpRequest subclass that adds nothing and only forwards the context.
 */
package smc.ng.http;

import android.content.Context;

import org.ql.util.http.BaseHttpRequest;

/**
 * com.ng 接口的请求
 */
public class HttpRequest extends BaseHttpRequest {

	public HttpRequest(Context context) {
		super(context);
	}
}
