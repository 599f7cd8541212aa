package com.ng.activity.more;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 微博限 140 字：标题显示还可输入的字数
 */
class ShareTextWatcher implements TextWatcher {

	private final ShearSite site;

	ShareTextWatcher(ShearSite site) {
		this.site = site;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		site.titleText.setText("还可输入" + (140 - ShearSite.halfLength(s.toString())) + "字");
	}
}
