package com.umeng.fb;

import android.content.Context;

/**
 * Stand-in for the Umeng feedback SDK's entry class (obfuscated name kept): there is no feedback
 * service here, so reply notices are never shown and opening the feedback screen does nothing.
 */
public class b_2 {

	/** Registers how new replies are announced. */
	public static void a(Context context, a_2 notice) {
	}

	/** Looks for new replies: there are none. */
	public static void b() {
	}

	/** Opens the feedback conversation. */
	public static void a(Context context) {
	}
}
