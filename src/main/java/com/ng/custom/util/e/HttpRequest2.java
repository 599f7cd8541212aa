/*
 * Adds nothing to HttpRequest; it behaves exactly like it under another name.
 */
package com.ng.custom.util.e;

import android.content.Context;

public class HttpRequest2 extends HttpRequest {

	public HttpRequest2(Context context) {
		super(context);
	}
}
