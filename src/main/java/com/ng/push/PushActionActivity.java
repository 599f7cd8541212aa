/*
 * Routes a pushed MessageInfo to the screen that its msgType names. dispatchMessage either opens
 * the main tab or a browser page, or hands a numeric id to ContentOpener or ProgramApi. The
 * activity has no UI of its own: onCreate reads the message from its "data" extra, dispatches it
 * with itself as the context, and finishes at once. PushActivity calls dispatchMessage directly
 * when a stored message is tapped.
 */
package com.ng.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ng.activity.home.MainTabActivity;
import com.ng.activity.web.BrowserActivity;
import com.smc.pms.api.ProgramApi;
import com.smc.pms.core.pojo.MessageInfo;

public class PushActionActivity extends Activity {

	/**
	 * A null info or an unrecognised type does nothing. Each id-based branch parses getMsgParam as
	 * a decimal integer, so a missing or non-numeric param throws NumberFormatException out of
	 * this method.
	 */
	public static void dispatchMessage (Context context, MessageInfo info) {
		if (info != null) {
			final String type = info.getMsgType();
			if ("text".equals(type)) {
			} else if ("open_client".equals(type)) {
				Intent intent = new Intent(context, MainTabActivity.class);
				// CLEAR_TOP together with SINGLE_TOP brings back an existing MainTabActivity and
				// closes the activities above it, instead of stacking a new copy.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				context.startActivity(intent);
			} else if ("open_url".equals(type)) {
				final String url = info.getMsgParam();
				// An empty or null url is ignored, so no blank browser is opened.
				if (!TextUtils.isEmpty(url)) {
					// 浏览器打开网址
					Intent intent = new Intent(context, BrowserActivity.class);
					intent.putExtra("url", url);
					context.startActivity(intent);
				}
			} else if ("open_vedio".equals(type)) {
				ContentOpener.openContent(context, 1, Integer.parseInt(info.getMsgParam()));
			} else if ("open_zhuanji".equals(type)) {
				ContentOpener.openContent(context, 2, Integer.parseInt(info.getMsgParam()));
			} else if ("open_zhuanti".equals(type)) {
				ContentOpener.openContent(context, 3, Integer.parseInt(info.getMsgParam()));
			} else if ("open_zhibo".equals(type)) {
				ContentOpener.openContent(context, 4, Integer.parseInt(info.getMsgParam()));
			} else if ("opne_huikan".equals(type)) {
				int id = Integer.parseInt(info.getMsgParam());
				String title = info.getTitle();
				String startTime = info.getStartTime();
				String endTime = info.getEndTime();
				
				// Replay needs the program loaded first, so ReplayCallback carries the time
				// window, title and context until ProgramApi returns.
				ProgramApi.loadProgram(context, id, new ReplayCallback(startTime, endTime, context, title));
			} else if ("open_article".equals(type)) {
				ContentOpener.openContent(context, 5, Integer.parseInt(info.getMsgParam()));
			} else if ("open_tuji".equals(type)) {
				ContentOpener.openContent(context, 6, Integer.parseInt(info.getMsgParam()));
			} else if ("open_orgvedio".equals(type)) {
				ContentOpener.openContent(context, 7, Integer.parseInt(info.getMsgParam()));
			} else if ("open_outarticle".equals(type)) {
				ContentOpener.openContent(context, 8, Integer.parseInt(info.getMsgParam()));
			} else if ("open_outvedio".equals(type)) {
				ContentOpener.openContent(context, 9, Integer.parseInt(info.getMsgParam()));
			} else if ("open_game".equals(type)) {
				Integer.parseInt(info.getMsgParam());
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		final MessageInfo info = (MessageInfo) intent.getSerializableExtra("data");
		
		dispatchMessage(this, info);
		
		// finish runs right after the target is started, so this pass-through activity never stays
		// on the back stack.
		finish();
	}
}
