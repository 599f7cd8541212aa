/*
 * Counts section reads in flight and runs one stored Runnable when the count falls to zero. load
 * increments pending before posting; its response handler decrements it, hands the parsed list to
 * the listener and then checks for a waiting Runnable. loadAll either runs onDone at once or
 * stores it for that handler.
 */
package com.smc.pms.loader;

import android.content.Context;

import com.smc.pms.api.PmsApi;
import com.smc.pms.core.pojo.SectionContent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ql.util.http.HttpCallback;
import org.ql.util.http.HttpResponse;


/**
 * 取栏目的内容；loadAll 在此前发出的各次读取都应答后回调
 */
public class SectionLoader {

	public interface Listener {
		/** 栏目的内容，失败时为空列表 */
		void onLoaded(List<SectionContent> contents);
	}

	/**
	 * Static and shared by all callers, so loadAll waits on every read started through this class,
	 * not only those of one screen.
	 */
	private static int pending;

	public static void load(Context context, int sectionId, int limit, final Listener listener) {
		pending++;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", sectionId);
		params.put("start", 0);
		params.put("limit", limit);
		PmsApi.post(context, "/pms-service/section/content_list", params, new HttpCallback() {
			@Override
			public void onResponse(HttpResponse response) {
				pending--;
				// The listener runs before the waiting Runnable, so onDone sees every list already
				// delivered; on failure the listener still gets an empty list.
				listener.onLoaded(PmsApi.results(response, SectionContent.class));
				if (pending == 0 && waiting != null) {
					Runnable done = waiting;
					// The field is cleared before running, so a later response that brings the
					// count back to zero does not run the same Runnable again.
					waiting = null;
					done.run();
				}
			}
		});
	}

	private static Runnable waiting;

	/** 各次读取都应答后运行 onDone；没有在读的时候立即运行 */
	public static void loadAll(Context context, Runnable onDone) {
		// With two loads outstanding, pending is 2, so onDone is stored. The first response brings
		// pending to 1 and the second to 0, which runs onDone.
		if (pending == 0) {
			onDone.run();
		} else {
			waiting = onDone;
		}
	}

}
