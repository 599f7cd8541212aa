// Stand-in for the iFlytek speech SDK's recognizer dialog (obfuscated names kept). There is no
// speech service or microphone input here: a session hears no speech and ends with that error.
package com.iflytek.ui;

import android.content.Context;
import android.widget.Toast;

import com.iflytek.d.d;

public class b {

	private final Context context;
	private c listener;

	public b(Context context, String params) {
		this.context = context;
	}

	public void a(c listener) {
		this.listener = listener;
	}

	/** Sets the recognition engine and its parameters. */
	public void a(String engine, String params) {
	}

	/** Sets the sample rate. */
	public void a(com.iflytek.d.c rate) {
	}

	public void show() {
		Toast.makeText(context, "没有听到说话", Toast.LENGTH_SHORT).show();
		if (listener != null) {
			listener.a(new d("没有听到说话"));
		}
	}
}
