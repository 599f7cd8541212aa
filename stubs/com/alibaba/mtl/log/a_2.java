// Stand-in for the obfuscated Alibaba logging SDK class whose c() hands back the application
// context it was started with.
package com.alibaba.mtl.log;

import android.content.Context;

import smc.ng.AppContext;

public class a_2 {

	public static Context c() {
		return AppContext.getContext();
	}
}
