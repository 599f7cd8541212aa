/*
 * Shared singleton holding the source list and the selected index. setSources resets the index to
 * 0 only when it falls outside the new list. For example, index 2 with a new list of two sources
 * falls back to 0.
 */
package com.ng.activity.player;

import android.app.Activity;

import com.ng.common.callback.SourceCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 控制条列出的播放源（每个含 "name"、"url"）与选中的一个；换一组源时保留选中的位置
 */
public class SourceSelector {

	public static final SourceSelector instance = new SourceSelector();

	private List<Map<String, String>> sources = new ArrayList<Map<String, String>>();
	private int selected;

	void setSources(List<Map<String, String>> sources) {
		this.sources = sources;
		if (selected >= sources.size()) {
			selected = 0;
		}
	}

	void setSelected(int index) {
		selected = index;
	}

	public String getSelectedUrl() {
		// An empty list gives null. Otherwise the index must lie within the list.
		return sources.isEmpty() ? null : sources.get(selected).get("url");
	}

	/** 把选中源的地址交给 callback */
	public void select(Activity activity, SourceCallback callback) {
		callback.onSource(getSelectedUrl());
	}
}
