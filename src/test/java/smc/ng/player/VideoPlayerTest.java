package smc.ng.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import smc.ng.TestSupport;
import smc.ng.data.downloader.core.Downloader;
import smc.ng.data.downloader.database.TaskDatabase;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest extends TestSupport {

	private static final String MEDIA = "http://media.mediaportal.example/media/download?id=3&size=655360";

	private static void pass(long millis) {
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void playsSeeksAndCompletesASignedStream() throws Exception {
		backend();
		VideoPlayer player = new VideoPlayer(RuntimeEnvironment.getApplication(), true);
		player.openStream(MEDIA, 42, 1);
		player.prepare();
		waitFor(() -> player.isPrepared(true));
		assertEquals(10000, player.getDuration());

		player.start();
		pass(3000);
		assertEquals(3000, player.getPosition());
		player.seek(8000);
		assertEquals("the target is reported while seeking", 8000, player.getPosition());
		pass(1000);
		assertEquals(9000, player.getPosition());
		pass(1500);
		assertTrue(player.isCompleted());
		assertFalse("a finished source is forgotten", player.isSource(MEDIA));
	}

	@Test
	public void aDownloadedStreamPlaysFromTheFileAndAMissingOneFails() throws Exception {
		backend();
		File dir = RuntimeEnvironment.getApplication().getFilesDir();
		try (FileOutputStream out = new FileOutputStream(new File(dir, "local.mp4"))) {
			out.write(new byte[131072]);
		}
		String url = "http://media.mediaportal.example/media/download?id=4&size=999";
		Downloader done = new Downloader(url, "uuid-local", "本地", dir.getAbsolutePath(), "local.mp4");
		done.setType("video");
		TaskDatabase.getInstance().insertTask(done);
		done.setFinished(true);
		TaskDatabase.getInstance().updateTask(done);

		VideoPlayer local = new VideoPlayer(RuntimeEnvironment.getApplication(), false);
		local.openStream(url, 4, 1);
		assertTrue(local.isSource(new File(dir, "local.mp4").getAbsolutePath()));
		local.prepare();
		waitFor(() -> local.isPrepared(true));
		assertEquals(2000, local.getDuration());

		VideoPlayer missing = new VideoPlayer(RuntimeEnvironment.getApplication(), false);
		missing.setOnErrorListener(null);
		missing.openStream("http://media.mediaportal.example/media/none.mp4", 5, 1);
		missing.prepare();
		waitFor(() -> missing.hasError(true));
	}
}
