package smc.ng.data.downloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import smc.ng.TestSupport;
import smc.ng.data.downloader.core.DownloadManager;
import smc.ng.data.downloader.core.Downloader;
import smc.ng.data.downloader.database.TaskDatabase;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest extends TestSupport {

	private static byte[] expected(int id, int size) {
		byte[] file = new byte[size];
		for (int i = 0; i < size; i++) {
			file[i] = (byte) (i * 31 + id);
		}
		return file;
	}

	@Test
	public void downloadResumesFromThePartialFileAndIsKeptAcrossARestart() throws Exception {
		backend();
		File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "video");
		dir.mkdirs();
		byte[] whole = expected(7, 200000);
		// a download stopped earlier left the first 30000 bytes
		try (FileOutputStream out = new FileOutputStream(new File(dir, "ep1.mp4"))) {
			out.write(Arrays.copyOf(whole, 30000));
		}
		Downloader task = new Downloader("http://media.mediaportal.example/media/download?id=7&size=200000", "uuid-ep1",
				"第1集", dir.getAbsolutePath(), "ep1.mp4");
		task.setType("video");
		task.setVideoId(7);
		TaskDatabase.getInstance().insertTask(task);
		DownloadManager.init();
		DownloadManager.getInstance().getVideoQueue().enqueue(task);
		waitFor(task::isFinished);
		assertArrayEquals(whole, Files.readAllBytes(new File(dir, "ep1.mp4").toPath()));
		assertEquals(200000, task.getSize());

		DownloadManager.release();
		DownloadManager.init();
		DownloadManager.getInstance().loadAllQueues();
		Downloader kept = DownloadManager.getInstance().getVideoQueue().getFinishedTasks().get(0);
		assertEquals("uuid-ep1", kept.getUUID());
		assertEquals(4, kept.getState());
		assertTrue(TaskDatabase.getInstance().hasVideoTask(0, 7));
		DownloadManager.release();
	}
}
