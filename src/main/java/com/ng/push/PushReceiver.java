/*
 * Receives JPush broadcasts, logs their extras, and turns custom-message payloads into stored
 * MessageInfo objects. handlePushMessage first checks the protocol version in the extra JSON, then
 * maps the message JSON with Gson and skips ids that MessageStore already holds. A new message is
 * saved and then handed to ReceiveCallback through an AsyncLoader. PushActivity later lists the
 * stored messages.
 */
package com.ng.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.ng.core.AppConfig;
import com.ng.app.data.MessageStore;
import com.ng.loader.AsyncLoader;
import com.smc.pms.core.pojo.MessageInfo;

import org.json.simple.JSONObject;
import org.ql.util.JsonUtil;
import com.ng.custom.util.log.Logger;

public class PushReceiver extends BroadcastReceiver {

	private static String bundleToString(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			// The notification id is read with getInt; every other key is read as a string for the
			// log.
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	private synchronized void handlePushMessage (Context context, Bundle bundle) {

		final String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
		
		Logger.warn("PushReceiver", "extra="+extra);
		
		if (!TextUtils.isEmpty(extra)) {
			final JSONObject json = JsonUtil.parse(extra);
			if (json != null) {

				// 判断协议版本是否匹配
				String clientVersion = JsonUtil.asString(json.get("version"));
				// The "version" field of the extra must equal the app's protocol version exactly;
				// a missing field or any mismatch drops the whole message.
				if (!AppConfig.getProtocolVersion().equals(clientVersion)) {
					Logger.warn("PushReceiver", "jpush协议匹配不正确");
					return ;
				}
				
				String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
				Logger.warn("PushReceiver", "message="+message);
				if (!TextUtils.isEmpty(message)) {
					// The message is first parsed as a JSON object only to reject malformed text;
					// Gson then maps the same string onto MessageInfo.
					final JSONObject o = JsonUtil.parse(message);
					if (o != null) {
						MessageInfo msgInfo = AppConfig.getGson().fromJson(message, MessageInfo.class);
						// Deduplicates by message id, so a repeated delivery is neither stored
						// twice nor handed on again.
						if (msgInfo != null && !MessageStore.getInstance().hasMessage(msgInfo.getId())) {
							MessageStore.getInstance().saveMessage(msgInfo);
							
							AsyncLoader loader = new AsyncLoader(context);
							loader.load(new ReceiveCallback(this, msgInfo, context, loader));
						} else {
							Logger.warn("PushReceiver", "接收到MessageInfo为null或已接收过该消息");
						}
					} else {
						Logger.warn("PushReceiver", "接收到message为null或json格式不正确");
					}
				} else {
					Logger.warn("PushReceiver", "接收到message为null或json格式不正确");
				}
			} else {
				Logger.warn("PushReceiver", "接收到extra为null或json格式不正确");
			}
		} else {
			Logger.warn("PushReceiver", "接收到extra为null或json格式不正确");
		}
	}


	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Logger.info("PushReceiver", "onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));

		// All other JPush actions are only logged.
		if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			handlePushMessage(context, bundle);
		}
	}
}
