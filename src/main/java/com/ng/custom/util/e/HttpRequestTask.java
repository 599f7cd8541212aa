/*
 * Adds nothing to HttpRequest; it behaves exactly like it under another name.
 */
package com.ng.custom.util.e;

import android.content.Context;

public class HttpRequestTask extends HttpRequest {

	public HttpRequestTask(Context context) {
		super(context);
	}
}
