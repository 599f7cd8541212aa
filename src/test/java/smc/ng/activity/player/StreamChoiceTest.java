/*
 * Tests of the two choices the players make without a backend: ChannelStreamFilter picks one live
 * source per clarity name for a wanted resource type, and ClarityAdapter resolves the address to
 * play from the saved definition setting. The adapter reads the settings and the entry list each
 * time it is asked, so a change to either shows on the next call, and each change of position is
 * reported to its listeners as from and to.
 */
package smc.ng.activity.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import smc.ng.activity.player.panel.ClarityAdapter;
import smc.ng.data.pojo.BroadcastChannel;
import smc.ng.settings.PlayerSettings;

/** The live source filter and the clarity choice the players rest on. */
@RunWith(RobolectricTestRunner.class)
public class StreamChoiceTest {

	@Test
	public void channelStreamsKeepOneSourcePerNameOfTheWantedType() {
		// Three sources share a name, type and operator and differ only in protocol (3, 1, 2); the
		// last two differ from the rest only by operator and by resType.
		BroadcastChannel channel = new Gson().fromJson("{\"resources\":["
				+ "{\"resName\":\"高清\",\"resUrl\":\"hd3\",\"resType\":1,\"operator\":2,\"streamProtocol\":3},"
				+ "{\"resName\":\"高清\",\"resUrl\":\"hd1\",\"resType\":1,\"operator\":2,\"streamProtocol\":1},"
				+ "{\"resName\":\"高清\",\"resUrl\":\"hd2\",\"resType\":1,\"operator\":2,\"streamProtocol\":2},"
				+ "{\"resName\":\"标清\",\"resUrl\":\"sd\",\"resType\":1,\"operator\":2,\"streamProtocol\":1},"
				+ "{\"resName\":\"流畅\",\"resUrl\":\"lo\",\"resType\":1,\"operator\":2,\"streamProtocol\":1},"
				+ "{\"resName\":\"超清\",\"resUrl\":\"other-operator\",\"resType\":1,\"operator\":1,\"streamProtocol\":1},"
				+ "{\"resName\":\"超清\",\"resUrl\":\"other-type\",\"resType\":2,\"operator\":2,\"streamProtocol\":1}]}",
				BroadcastChannel.class);
		List<Map<String, String>> streams = ChannelStreamFilter.getStreamsByType(channel, 1);
		// Only two entries are expected to survive: hd1 and sd.
		assertEquals(2, streams.size());
		assertEquals("the lowest protocol wins", "hd1", streams.get(0).get("url"));
		assertEquals("sd", streams.get(1).get("url"));
		// A type with no sources, or a channel with no resources, yields null rather than an empty
		// list.
		assertNull(ChannelStreamFilter.getStreamsByType(channel, 3));
		assertNull(ChannelStreamFilter.getStreamsByType(new BroadcastChannel(), 1));
	}

	/**
	 * Builds the name and url map the adapter's entries use.
	 */
	private static Map<String, String> entry(String name, String url) {
		Map<String, String> entry = new HashMap<String, String>();
		entry.put("name", name);
		entry.put("url", url);
		return entry;
	}

	@Test
	public void clarityFollowsTheSettingThenHdThenTheFirst() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ClarityAdapter clarity = new ClarityAdapter(activity);
		List<Map<String, String>> entries = new ArrayList<Map<String, String>>();
		entries.add(entry("标清", "http://media.example/live/sd.m3u8"));
		entries.add(entry("高清", "http://media.example/live/hd.m3u8?q=1"));
		entries.add(entry("超清", "http://media.example/live/fhd.m3u8"));
		clarity.setEntries(entries);
		List<String> moves = new ArrayList<String>();
		clarity.addPositionListener(new com.ng.custom.util.ValueCallback<Integer, Integer>() {
			@Override
			public void onCallBack(Integer from, Integer to) {
				moves.add(from + ">" + to);
			}
		});

		new PlayerSettings(activity).setDefinition("超清");
		// Setting the third name selects index 2 and its address.
		assertEquals("http://media.example/live/fhd.m3u8", clarity.getVideoUrl());
		assertEquals(2, clarity.getSelectedPosition());

		// A name missing from the list falls back to the HD entry at index 1.
		new PlayerSettings(activity).setDefinition("蓝光");
		assertEquals("http://media.example/live/hd.m3u8?q=1", clarity.getVideoUrl());
		// The adapter sees the same list object, so removing the HD entry leaves only the first
		// entry to fall back on.
		entries.remove(1);
		assertEquals("http://media.example/live/sd.m3u8", clarity.getVideoUrl());
		// Starting from position 0, each choice above is reported once as from>to.
		assertEquals(List.of("0>2", "2>1", "1>0"), moves);

		String[] loaded = new String[1];
		clarity.loadUrl(activity, url -> loaded[0] = url);
		// The sd address has no query, so loadUrl adds one that starts with sec=.
		assertTrue(loaded[0].startsWith("http://media.example/live/sd.m3u8?sec="));
	}
}
