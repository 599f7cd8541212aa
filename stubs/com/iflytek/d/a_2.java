// Stand-in for the iFlytek speech SDK's recognition result (obfuscated name kept): a is the text.
package com.iflytek.d;

public class a_2 {
	public String a;
}
