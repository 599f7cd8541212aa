/*
 * Single process-wide store of push messages, kept as one JSON array in private preferences and
 * appended in arrival order. Every operation re-reads and re-parses the whole list, and every
 * change writes the whole list back with a blocking commit. The methods synchronize on the one
 * instance, so read-modify-write steps do not interleave within the process.
 */
package com.ng.app.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;
import com.ng.core.AppConfig;
import com.smc.pms.core.pojo.MessageInfo;

import java.util.ArrayList;
import java.util.List;

import smc.ng.AppContext;

/**
 * 收到的推送消息，按收到的先后保存在本机
 */
public class MessageStore {

	private static final MessageStore instance = new MessageStore();

	public static MessageStore getInstance() {
		return instance;
	}

	private static SharedPreferences store() {
		return AppContext.getContext().getSharedPreferences("push_messages", Context.MODE_PRIVATE);
	}

	public synchronized List<MessageInfo> getMessages() {
		List<MessageInfo> messages = AppConfig.gson().fromJson(store().getString("messages", "[]"),
				new TypeToken<List<MessageInfo>>() {
				}.getType());
		// Gson gives null for a stored JSON null, so this fallback means callers always get a list
		// they can change.
		return messages != null ? messages : new ArrayList<MessageInfo>();
	}

	public synchronized boolean hasMessage(int id) {
		for (MessageInfo message : getMessages()) {
			if (message.getId() == id) {
				return true;
			}
		}
		return false;
	}

	public synchronized void saveMessage(MessageInfo message) {
		List<MessageInfo> messages = getMessages();
		// There is no duplicate check here; callers that must avoid repeats should call hasMessage
		// first.
		messages.add(message);
		save(messages);
	}

	public synchronized void deleteMessage(int id) {
		List<MessageInfo> messages = getMessages();
		// Walking backwards means a removal does not skip the next element. Every message with
		// this id is removed, and an absent id still rewrites the list.
		for (int i = messages.size() - 1; i >= 0; i--) {
			if (messages.get(i).getId() == id) {
				messages.remove(i);
			}
		}
		save(messages);
	}

	private static void save(List<MessageInfo> messages) {
		store().edit().putString("messages", AppConfig.gson().toJson(messages)).commit();
	}
}
