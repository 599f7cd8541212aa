/*
 * HTTP callback for a favorite toggle. On success it stores added as the button's tag and leaves
 * the background alone; on failure it sets the background to revertBackground and shows the
 * server's message.
 */
package com.ng.common.manager;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import org.ql.util.http.HttpCallback;
import org.ql.util.http.HttpResponse;

/**
 * 收藏或取消收藏的结果：成功时按钮记下状态，失败时按钮换回原样并提示
 */
public class FavoriteResult implements HttpCallback {

	private final Context context;
	private final View button;
	private final boolean added;
	private final int revertBackground;

	public FavoriteResult(Context context, View button, boolean added, int revertBackground) {
		this.context = context;
		this.button = button;
		this.added = added;
		this.revertBackground = revertBackground;
	}

	@Override
	public void onResponse(HttpResponse response) {
		if (response.isSuccess()) {
			// The tag holds a boxed Boolean, so readers must compare it as a Boolean.
			button.setTag(added);
			Toast.makeText(context, added ? "收藏成功" : "已取消收藏", Toast.LENGTH_SHORT).show();
		} else {
			button.setBackgroundResource(revertBackground);
			Toast.makeText(context, response.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
}
