/*
 * Updates a hint after every edit to 140 minus the length that the given function computes.
 */
package smc.ng.weibo.android;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import java.util.function.ToIntFunction;

/**
 * 微博限 140 字：按给定的字数算法提示还可输入的字数
 */
public class WeiboTextWatcher implements TextWatcher {

	private final TextView hint;
	private final ToIntFunction<String> length;

	public WeiboTextWatcher(TextView hint, ToIntFunction<String> length) {
		this.hint = hint;
		this.length = length;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The function decides how characters are counted. If it returns 150, the hint shows -10,
		// so the number can go below zero.
		hint.setText("还可输入" + (140 - length.applyAsInt(s.toString())) + "字");
	}
}
