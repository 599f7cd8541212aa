/*
 * A main-thread handler that re-enables CommentActivity's comment input whenever any message
 * arrives, whatever its what value or payload.
 */
package com.ng.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;

/**
 * 评论发出并有应答后，让评论框可以再次输入
 */
class CommentHandler extends Handler {

	private final EditText commentInput;

	CommentHandler(CommentActivity activity) {
		// Bound to the main looper, so setEnabled runs on the UI thread even when the message is
		// sent from a worker thread.
		super(Looper.getMainLooper());
		// Caches the view, so the activity's commentInput must already be set when this handler is
		// constructed.
		commentInput = activity.commentInput;
	}

	@Override
	public void handleMessage(Message msg) {
		commentInput.setEnabled(true);
	}
}
