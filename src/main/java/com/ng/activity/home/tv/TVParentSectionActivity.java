/*
 * A SectionActivity preset through intent extras as the parent of section 816. After the base
 * onCreate has run, it adds a LiveFragment page titled 收藏频道.
 */
package com.ng.activity.home.tv;

import android.os.Bundle;

import com.ng.activity.section.SectionActivity;

import smc.ng.activity.main.LiveFragment;

/**
 * 电视标签页：电视栏目（816）的各子栏目，其后是收藏的频道（直播页）
 */
public class TVParentSectionActivity extends SectionActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("parent", true);
		getIntent().putExtra("parentSectionID", 816);
		super.onCreate(savedInstanceState);
		addPage(new LiveFragment(), "收藏频道");
	}
}
