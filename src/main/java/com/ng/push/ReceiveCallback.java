/*
 * Runnable that turns one MessageInfo into a system notification; tapping it opens
 * PushActionActivity with the message as the "data" extra.
 */
package com.ng.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.ng.loader.AsyncLoader;
import com.smc.pms.core.pojo.MessageInfo;

/**
 * 新的推送消息显示为通知，点通知按消息打开
 */
class ReceiveCallback implements Runnable {

	private final MessageInfo message;
	private final Context context;

	ReceiveCallback(PushReceiver receiver, MessageInfo message, Context context, AsyncLoader loader) {
		this.message = message;
		this.context = context;
	}

	@Override
	public void run() {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Creating a channel whose id already exists does not add another, so this can run for
		// every message.
		manager.createNotificationChannel(new NotificationChannel("push", "推送消息", NotificationManager.IMPORTANCE_DEFAULT));
		Intent open = new Intent(context, PushActionActivity.class).putExtra("data", message)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The message id is the request code, so each message keeps its own pending intent, and
		// UPDATE_CURRENT refreshes the extra when the same id arrives again.
		PendingIntent pending = PendingIntent.getActivity(context, message.getId(), open,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification notification = new Notification.Builder(context, "push")
				.setSmallIcon(android.R.drawable.stat_notify_chat)
				.setContentTitle(message.getTitle())
				.setContentText(message.getContent())
				.setContentIntent(pending)
				.setAutoCancel(true)
				.build();
		// With the same id, a repeated message replaces its earlier notification instead of adding
		// a new one.
		manager.notify(message.getId(), notification);
	}
}
