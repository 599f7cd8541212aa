package com.ng.activity.share;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 微博限 140 字：提示还可输入的字数
 */
class ContentTextWatcher implements TextWatcher {

	private final Share2WeiboActivity activity;

	ContentTextWatcher(Share2WeiboActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.hintText.setText("还可输入" + (140 - Share2WeiboActivity.getTextLength(s.toString())) + "字");
	}
}
