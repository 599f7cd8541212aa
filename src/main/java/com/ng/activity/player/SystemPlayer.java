/*
 * Only passes true as hwDecode to the base player; everything else is inherited.
 */
package com.ng.activity.player;

import android.content.Context;

/**
 * 用系统（硬件）解码的播放器
 */
public class SystemPlayer extends VideoPlayer {

	public SystemPlayer(Context context) {
		super(context, true);
	}
}
