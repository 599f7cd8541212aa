package com.umeng.fb;

/**
 * Stand-in for the Umeng feedback SDK's reply-notice kinds (obfuscated name kept).
 */
public enum a_2 {
	AlertDialog, Notification
}
