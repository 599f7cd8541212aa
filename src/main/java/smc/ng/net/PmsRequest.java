/*
 * Adds nothing to org.ql.util.http.Request and only forwards the context.
 */
package smc.ng.net;

import android.content.Context;

import org.ql.util.http.Request;

/**
 * 节目管理接口的请求
 */
public class PmsRequest extends Request {

	public PmsRequest(Context context) {
		super(context);
	}
}
