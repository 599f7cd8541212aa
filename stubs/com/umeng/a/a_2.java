package com.umeng.a;

import android.content.Context;

/**
 * Stand-in for the Umeng analytics SDK (obfuscated names kept): nothing is collected or sent.
 */
public class a_2 {

	/** Reports the app's online parameters: none. */
	public static void c(Context context) {
	}
}
