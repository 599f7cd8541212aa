/*
 * Reads the first entry of the response's "results" array and saves its imageUrl under the
 * ad_image_url preference. It then starts loading that image with no target view. A missing or
 * empty results array leaves the stored URL as it was.
 */
package com.ng.activity.more;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.ql.util.http.HttpCallback;
import org.ql.util.http.HttpResponse;
import org.ql.utils.storage.PreferenceStore;

import com.ng.custom.util.ValueConverter;
import com.ng.custom.util.image.ImageLoader;

/**
 * 记下最新广告图的地址并预先下载，下次启动时显示
 */
class AdImageCallback implements HttpCallback {

	private final Welcome welcome;

	AdImageCallback(Welcome welcome) {
		this.welcome = welcome;
	}

	@Override
	public void onResponse(HttpResponse response) {
		JSONObject page = ValueConverter.asJsonObject(response.getResult());
		// A null at either step ends in the early return below, as does an empty array.
		JSONArray results = page == null ? null : ValueConverter.asJsonArray(page.get("results"));
		if (results == null || results.isEmpty()) {
			return;
		}
		// Only index 0 is used; any further entries in results are ignored.
		String url = ValueConverter.toText(((JSONObject) results.get(0)).get("imageUrl"), null);
		PreferenceStore store = new PreferenceStore(welcome);
		store.putString("ad_image_url", url);
		store.close();
		new ImageLoader(welcome).loadImage(url, null);
	}
}
