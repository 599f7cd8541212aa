/*
 * CustomTitle subclass whose getButton returns the right button; subclasses override it.
 */
package com.ng.title;

import android.widget.Button;

import org.ql.activity.customtitle.CustomTitle;

/**
 * 应用各页面的标题栏
 */
public class TitleBar extends CustomTitle {

	/** 标题栏右边的按钮 */
	public Button getButton() {
		return getRightButton();
	}
}
