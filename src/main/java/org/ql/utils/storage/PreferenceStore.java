/*
 * Reads go straight to the preferences file. putString, putLong and remove share one editor that
 * is made on first use, which commit writes and then drops, while putInt writes through its own
 * editor at once.
 */
package org.ql.utils.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 一个 SharedPreferences 文件的读写；putInt 立即写入，其余修改在 commit 或 close 时写入
 */
public class PreferenceStore {

	private final SharedPreferences preferences;
	/**
	 * The pending editor, null when nothing is waiting. Reads do not see its changes until commit.
	 */
	private SharedPreferences.Editor editor;

	public PreferenceStore(Context context, String name) {
		preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/** 应用的公共配置文件 */
	public PreferenceStore(Context context) {
		this(context, "ql_preferences");
	}

	public int getInt(String key, int defValue) {
		return preferences.getInt(key, defValue);
	}

	public int getInt(String key) {
		return getInt(key, 0);
	}

	public int getIntOrDefault(String key, int defValue) {
		return getInt(key, defValue);
	}

	public void putInt(String key, int value) {
		// Commits only this key, so earlier pending edits stay pending. For example,
		// putString("a") then putInt("b", 1) leaves b on disk and a unwritten until commit.
		preferences.edit().putInt(key, value).commit();
	}

	public String getString(String key) {
		return preferences.getString(key, null);
	}

	public long getLong(String key, long defValue) {
		return preferences.getLong(key, defValue);
	}

	private SharedPreferences.Editor edit() {
		if (editor == null) {
			editor = preferences.edit();
		}
		return editor;
	}

	public void putString(String key, String value) {
		edit().putString(key, value);
	}

	public void putLong(String key, long value) {
		edit().putLong(key, value);
	}

	public void remove(String key) {
		edit().remove(key);
	}

	public void commit() {
		if (editor != null) {
			editor.commit();
			editor = null;
		}
	}

	public void close() {
		commit();
	}
}
