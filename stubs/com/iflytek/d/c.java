// Stand-in for the iFlytek speech SDK's sample rates (obfuscated name kept).
package com.iflytek.d;

public enum c {
	rate8k, rate11k, rate16k, rate22k
}
