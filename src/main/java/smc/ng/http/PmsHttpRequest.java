/*
 * Adds nothing to org.ql.utils.http.HttpRequest and only forwards the context.
 */
package smc.ng.http;

import android.content.Context;

import org.ql.utils.http.HttpRequest;

/**
 * 节目管理接口的请求
 */
public class PmsHttpRequest extends HttpRequest {

	public PmsHttpRequest(Context context) {
		super(context);
	}
}
