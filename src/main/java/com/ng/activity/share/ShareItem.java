/*
 * Base for one share option: a label for the grid cell, plus the action that its subclass runs on
 * tap.
 */
package com.ng.activity.share;

/**
 * 分享方式：名称与点它时的动作
 */
abstract class ShareItem {

	final ShareActivity activity;
	final String name;

	ShareItem(ShareActivity activity, String name) {
		this.activity = activity;
		this.name = name;
	}

	abstract void share();
}
