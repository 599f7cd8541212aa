// Stand-in for the obfuscated analytics SDK entry point (analytics: not rebuilt). a() starts it in
// a scenario, b() switches its crash catching; neither reports anywhere.
package com.a.a;

import android.content.Context;

public class b_2 {

	public enum a_2 {
		E_UM_NORMAL
	}

	public static void a(Context context, a_2 scenario) {
	}

	public static void b(boolean catchUncaughtExceptions) {
	}
}
