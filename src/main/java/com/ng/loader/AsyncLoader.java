/*
 * Player settings read from and written to one private preferences file. Each getter supplies its
 * own default when the key is missing, and each setter goes through put, which writes
 * synchronously. load has nothing to do with the settings and only starts a new thread for each
 * task.
 */
package com.ng.loader;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 播放设置：清晰度、播放器模式、画面比例、横屏方式及几个开关，保存在偏好文件中
 */
public class AsyncLoader {

	/**
	 * The definition setting stores one of these labels itself, not an index; the default is the
	 * second entry.
	 */
	public static final String[] DEFINITIONS = {"标清", "高清", "超清"};
	public static final String[] MODES = {"自动选择", "系统播放器", "软件解码"};
	public static final String[] ASPECT_RATIO_LABELS = {"原始比例", "适应屏幕", "拉伸全屏", "裁剪全屏"};
	/** 与 ASPECT_RATIO_LABELS 一一对应 */
	public static final int[] ASPECT_RATIO_VALUES = {0, 1, 2, 3};

	private final SharedPreferences preferences;

	public AsyncLoader(Context context) {
		preferences = context.getSharedPreferences("player_settings", Context.MODE_PRIVATE);
	}

	protected SharedPreferences preferences() {
		return preferences;
	}

	/**
	 * Picks the editor method by runtime type. Only Boolean and Integer are matched; anything
	 * else, null included, goes to putString, so any other type throws ClassCastException.
	 */
	private void put(String key, Object value) {
		SharedPreferences.Editor editor = preferences.edit();
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else {
			editor.putString(key, (String) value);
		}
		// commit blocks until the write finishes and returns whether it succeeded; that result is
		// ignored here.
		editor.commit();
	}

	public String getDefinition() {
		return preferences.getString("definition", DEFINITIONS[1]);
	}

	public void setDefinition(String definition) {
		put("definition", definition);
	}

	public int getMode() {
		return preferences.getInt("mode", 0);
	}

	public void setMode(int mode) {
		put("mode", mode);
	}

	public int getAspectRatio() {
		return preferences.getInt("aspect_ratio", ASPECT_RATIO_VALUES[1]);
	}

	public void setAspectRatio(int aspectRatio) {
		put("aspect_ratio", aspectRatio);
	}

	public boolean isOrientationAuto() {
		return preferences.getBoolean("orientation_auto", true);
	}

	public void setOrientationAuto(boolean auto) {
		put("orientation_auto", auto);
	}

	public boolean isAutoPlay() {
		return preferences.getBoolean("auto_play", true);
	}

	public void setAutoPlay(boolean autoPlay) {
		put("auto_play", autoPlay);
	}

	public boolean isKeepScreenOn() {
		return preferences.getBoolean("keep_screen_on", true);
	}

	public void setKeepScreenOn(boolean keepScreenOn) {
		put("keep_screen_on", keepScreenOn);
	}

	public boolean isSubtitleEnabled() {
		return preferences.getBoolean("subtitle", false);
	}

	public void setSubtitleEnabled(boolean enabled) {
		put("subtitle", enabled);
	}

	public boolean isDanmakuEnabled() {
		return preferences.getBoolean("danmaku", false);
	}

	public void setDanmakuEnabled(boolean enabled) {
		put("danmaku", enabled);
	}

	public boolean isHardwareDecode() {
		return preferences.getBoolean("hardware_decode", true);
	}

	public void setHardwareDecode(boolean enabled) {
		put("hardware_decode", enabled);
	}

	/**
	 * Reads the same key as isOrientationAuto, so the two never differ.
	 */
	public boolean isAutoRotateEnabled() {
		return isOrientationAuto();
	}

	/** 在后台线程运行 task */
	public void load(Runnable task) {
		// Every call creates a new thread with no pooling, so tasks run in parallel with no
		// ordering between them.
		new Thread(task, "AsyncLoader").start();
	}
}
