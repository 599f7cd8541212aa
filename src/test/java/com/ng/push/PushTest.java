/*
 * Feeds push messages to the app through JPushInterface.deliverMessage and follows one message
 * from delivery, through its notification and its dispatch when the notification is tapped, to its
 * row in PushActivity's list and its deletion. The MessageStore singleton ties delivery, the list
 * and deletion together.
 */
package com.ng.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ng.activity.player.VideoPlayerActivity;
import com.ng.app.data.MessageStore;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import smc.ng.TestSupport;
import smc.ng.xintv.a.R;

@RunWith(RobolectricTestRunner.class)
public class PushTest extends TestSupport {

	/**
	 * Builds the message JSON from the arguments, with the version going in a separate extras
	 * JSON. The values are spliced in without escaping, so they must contain no double quotes.
	 */
	static void push(int id, String type, String param, String version) {
		JPushInterface.deliverMessage(RuntimeEnvironment.getApplication(), "{\"id\":" + id + ",\"title\":\"消息" + id
				+ "\",\"content\":\"内容\",\"msgType\":\"" + type + "\",\"msgParam\":\"" + param + "\"}",
				"{\"version\":\"" + version + "\"}");
	}

	@Test
	public void aPushedMessageIsKeptNotifiedListedOpenedAndDeleted() throws Exception {
		backend();
		Context app = RuntimeEnvironment.getApplication();
		push(11, "open_vedio", "3001", "1");
		// Of these three deliveries, only one ends up as a notification and a stored message, as
		// asserted below.
		push(11, "open_vedio", "3001", "1");
		push(12, "open_url", "http://pms.example/h5/topic.html", "0");
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(() -> Shadows.shadowOf(notifications).size() == 1);
		assertEquals(1, MessageStore.getInstance().getMessages().size());

		// tapping the notification dispatches the message
		Intent tapped = Shadows.shadowOf(Shadows.shadowOf(notifications).getAllNotifications().get(0).contentIntent)
				.getSavedIntent();
		// The notification's PendingIntent is replayed by starting PushActionActivity with its
		// saved intent. That activity starts the player for the message's param, 3001, and
		// finishes itself.
		PushActionActivity action = Robolectric.buildActivity(PushActionActivity.class, tapped).setup().get();
		Intent video = Shadows.shadowOf(action).getNextStartedActivity();
		assertEquals(VideoPlayerActivity.class.getName(), video.getComponent().getClassName());
		assertEquals(3001, video.getIntExtra("videoId", 0));
		assertTrue(action.isFinishing());

		PushActivity list = Robolectric.buildActivity(PushActivity.class).setup().get();
		ListView messages = (ListView) list.findViewById(R.id.list);
		// Adapter positions include header views, so the first message row sits at the header
		// count.
		int row = messages.getHeaderViewsCount();
		// A long press on the row is what enables the list's delete button, as the next assertion
		// checks.
		messages.getAdapter().getView(row, null, messages).performLongClick();
		Button delete = list.button;
		assertTrue(delete.isEnabled());
		delete.performClick();
		assertEquals(0, MessageStore.getInstance().getMessages().size());
		// With the store empty, the list shows its empty-state text.
		assertEquals("没有系统通知！", ((TextView) list.findViewById(R.id.txt)).getText());
	}
}
