// Stand-in for the iFlytek speech SDK's error (obfuscated name kept).
package com.iflytek.d;

public class d {

	private final String description;

	public d(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}
}
