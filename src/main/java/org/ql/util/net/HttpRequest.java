package org.ql.util.net;

import android.content.Context;

/**
 * 不显示加载框的请求
 */
public class HttpRequest extends com.ng.custom.util.e.HttpRequest {

	public HttpRequest(Context context) {
		super(context);
		setShowLoading(false);
	}
}
