/*
 * A ContentAdapter under another name, built with the default show mode.
 */
package com.ng.core.view.adapter;

import android.content.Context;

/**
 * 首页推荐列表，行与栏目内容相同
 */
public class RecommendAdapter extends ContentAdapter {

	public RecommendAdapter(Context context) {
		super(context);
	}
}
