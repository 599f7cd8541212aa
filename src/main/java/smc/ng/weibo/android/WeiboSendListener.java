/*
 * Each platform's send gets one listener with its own slot in a shared done array. The slot is
 * marked before checkFinished runs, so that callback can test whether every slot is true.
 */
package smc.ng.weibo.android;

import android.content.Context;
import android.widget.Toast;

/**
 * 一个微博平台发送结束：提示结果，记下完成，再让分享页检查是否全部完成
 */
public class WeiboSendListener implements WeiboAccount.SendListener {

	private final Context context;
	private final boolean[] done;
	private final int index;
	private final String name;
	private final Runnable checkFinished;

	public WeiboSendListener(Context context, boolean[] done, int index, String name, Runnable checkFinished) {
		this.context = context;
		this.done = done;
		this.index = index;
		this.name = name;
		this.checkFinished = checkFinished;
	}

	@Override
	public void onSent(boolean success) {
		Toast.makeText(context, name + (success ? "分享成功" : "分享失败"), Toast.LENGTH_SHORT).show();
		// index must fall within done's length.
		done[index] = true;
		checkFinished.run();
	}
}
