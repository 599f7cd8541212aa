/*
 * Copies the caller's int "id" extra into "leagueId", using -1 when it is absent, before
 * SectionActivity's onCreate reads the intent.
 */
package com.ng.activity.league;

import android.os.Bundle;

import com.ng.activity.section.SectionActivity;

/**
 * 联赛：以联赛 id（extra "id"）打开栏目容器
 */
public class LeagueActivity extends SectionActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("leagueId", getIntent().getIntExtra("id", -1));
		super.onCreate(savedInstanceState);
	}
}
