// Stand-in for the iFlytek speech SDK's recognizer listener (obfuscated names kept): a(d) ends a
// session (null when it ended without error), a(results) hands over recognised text.
package com.iflytek.ui;

import com.iflytek.d.a_2;
import com.iflytek.d.d;

import java.util.ArrayList;

public interface c {
	void a(d error);

	void a(ArrayList<a_2> results);
}
