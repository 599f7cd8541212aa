package smc.ng.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import smc.ng.TestSupport;
import smc.ng.settings.PlayerSettings;

@RunWith(RobolectricTestRunner.class)
public class PlayerControllerTest extends TestSupport {

	/** Records the controller's calls; opens the stream when asked to prepare, as the player screen does. */
	private static class Recorder implements PlayerController.PlaybackListener {
		final List<String> calls = new ArrayList<String>();

		public void onPlayerAttached(VideoPlayer player) {
			calls.add("attached");
			player.setOnPreparedListener(VideoPlayer::start);
		}

		public void onPlayerDetached(VideoPlayer player) {
			calls.add("detached");
		}

		public void onStarted() {
			calls.add("started");
		}

		public void onPaused() {
			calls.add("paused");
		}

		public void onReset() {
			calls.add("reset");
		}

		public void onScreenChanged() {
		}

		public void onBeforeReleasePlayer() {
			calls.add("releasing");
		}

		public void onAfterRelease() {
			calls.add("released");
		}

		public void onPreparing(VideoPlayer player) {
			calls.add("preparing");
			try {
				player.openStream("http://media.mediaportal.example/media/download?id=1&size=65536", 1, 1);
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		}

		public void onSuspended() {
		}

		public void onResume() {
		}
	}

	@Test
	public void playTogglesAndReleaseKeepsTheSettings() throws Exception {
		backend();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Recorder recorder = new Recorder();
		PlayerController controller = new PlayerController(activity, recorder);
		controller.play(true);
		waitFor(controller::isPlaying);
		assertEquals(1000, controller.getDuration());

		controller.play(true);
		assertTrue(controller.isPaused());
		controller.play(true);
		assertTrue(controller.isPlaying());
		assertEquals(List.of("attached", "preparing", "started", "paused", "started"), recorder.calls);

		boolean fit = controller.isAspectFit();
		controller.toggleAspectFit();
		controller.setVolume(5);
		controller.releaseWithVolume();
		assertTrue(PlayerController.isReleased());
		assertTrue(controller.hasError(true));
		assertEquals(List.of("releasing", "released"), recorder.calls.subList(5, 7));
		PlayerSettings settings = new PlayerSettings(activity);
		assertEquals(!fit, settings.getSavedAspectFit());
		assertEquals(5f, settings.getSavedVolume(), 0f);
		assertFalse(controller.isPlaying());
	}
}
