/*
 * Implemented by whoever shows sources; VideoPlayer keeps one in sourceListListener.
 */
package com.ng.activity.player;

import java.util.List;
import java.util.Map;

/**
 * 播放器得到一组播放源（每个含 "name"、"url"）
 */
public interface OnSourceListListener {
	void onSourceList(List<Map<String, String>> sources);
}
