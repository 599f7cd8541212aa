package com.umeng.b;

import android.content.Context;

/**
 * Stand-in for the Umeng update SDK (obfuscated names kept): no update server, so no update is
 * ever offered.
 */
public class b {

	/** Sets update checks to run on any network. */
	public static void a() {
	}

	/** Checks for an update: none. */
	public static void a(Context context) {
	}
}
