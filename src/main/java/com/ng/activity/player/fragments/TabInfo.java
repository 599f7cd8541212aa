/*
 * Holds one player tab's settings, which the caller fills in and the fragment factories read; only
 * owner is fixed at construction.
 */
package com.ng.activity.player.fragments;

import com.ng.activity.player.PlayerListener;

import java.util.Date;

/**
 * 播放页一个标签页的说明：标题、内容、页的种类、位置与日期（直播节目单）
 */
public class TabInfo {

	public final PlayerListener owner;
	public String title;
	public int contentId;
	public int contentType;
	public int fragmentType;
	public int position;
	public Date date;

	public TabInfo(PlayerListener owner) {
		this.owner = owner;
	}
}
