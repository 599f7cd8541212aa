/*
 * Adds nothing to HttpRequest; it behaves exactly like it under another name.
 */
package com.ng.custom.util.http;

import android.content.Context;

import com.ng.custom.util.e.HttpRequest;

public class SimpleHttpRequest extends HttpRequest {

	public SimpleHttpRequest(Context context) {
		super(context);
	}
}
