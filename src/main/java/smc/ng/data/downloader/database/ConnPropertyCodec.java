/*
 * Converts a downloader's connection properties to a JSON object string for storage, and applies
 * such a string back onto a downloader when a task is loaded.
 */
package smc.ng.data.downloader.database;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import com.ng.custom.util.log.Logger;
import smc.ng.data.downloader.core.Downloader;

public class ConnPropertyCodec {
	private static final String TAG = ConnPropertyCodec.class.getSimpleName();
	
	/**
	 * A null or empty map gives "{}", which applyConnProperties reads back as no properties.
	 */
	public static String toJson(HashMap<String, String> header) {
		String result = "";
		if (header == null || header.isEmpty()) {
			result = "{}";
		} else {
			result = new JSONObject(header).toString();
			Logger.d(TAG,"result:"+result);
		}
		return result;
	}

	/**
	 * An empty or null string changes nothing. If a JSON error occurs partway through, any
	 * properties already set in the loop stay set.
	 */
	public static void applyConnProperties(Downloader downloader, String connJson) {
		if (!TextUtils.isEmpty(connJson)) {
			JSONObject jobj = null;
			try {
				jobj = (JSONObject) new JSONTokener(connJson).nextValue();
				Iterator<String> iter = jobj.keys();
				while (iter.hasNext()) {
					String key = iter.next();
					String value = jobj.getString(key);
					downloader.setConnProperty(key, value);
				}

			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}

	}
}
