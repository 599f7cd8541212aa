// Stand-in for the Alibaba user-feedback SDK (feedback service: not rebuilt).
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;

public class FeedbackAPI {

	/**
	 * Empty here, unlike the feedback SDK's setup.
	 */
	public static void init(Application application, String appKey) {
	}
}
