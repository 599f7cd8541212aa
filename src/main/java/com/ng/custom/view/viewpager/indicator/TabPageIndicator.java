/*
 * Wrapper over the org.ql TabPageIndicator that passes size, colour, selected colour and boldness
 * to setTextStyle.
 */
package com.ng.custom.view.viewpager.indicator;

import android.content.Context;
import android.util.AttributeSet;

import smc.ng.data.ApiHelper;

/**
 * 页标签，可设文字的字号与颜色
 */
public class TabPageIndicator extends org.ql.views.pagerindicator.TabPageIndicator {

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** config 为 {字号(sp), 颜色, 选中颜色}；标签按此显示 */
	public void setTextConfig(int[] config, boolean bold) {
		// The array needs at least three entries, or an index error is thrown.
		setTextStyle(config[0], config[1], config[2], bold);
	}

	/** 字号为 size(sp)，颜色取默认标签颜色 */
	public void setTextConfig(float size, boolean bold) {
		// Reads indexes 1 and 2 of ApiHelper.tabTextConfig, so that array also needs at least
		// three entries.
		setTextStyle(size, ApiHelper.tabTextConfig[1], ApiHelper.tabTextConfig[2], bold);
	}
}
