/*
 * Tests of the publishing flows: the share-site upload of a photo or a video, the image-text
 * publish with its login, sensitive-word and photo steps, and the tape recorder that ends in an
 * MP3. Uploads land in the backend's uploads or originals lists, and the uploaded bytes are stored
 * in backend.ftpFiles keyed by remote path, so the tests compare bytes exactly. picture writes a
 * small real image for the screens to read, and hold presses the record button for a real span of
 * time, then waits for the recorder to finish.
 */
package smc.ng.activity.main.publish;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ng.activity.more.ShearSite;
import com.ng.core.manager.UserSession;
import com.ng.upload.core.UploadInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.json.simple.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import backend.BackendServer;
import smc.ng.TestSupport;
import smc.ng.activity.main.mediaself.home.MediaSelfHomeActivity;
import smc.ng.activity.main.mediaself.home.edit.MediaSelfEditActivity;
import smc.ng.activity.photo.tailor.PhotoTailorActivity;
import smc.ng.activity.tape.TapeActivity;
import smc.ng.activity.tape.TapeRecorder;
import smc.ng.data.pojo.UserInfo;
import smc.ng.fristvideo.activity.MyLoginActivity;
import smc.ng.xintv.a.R;

@RunWith(RobolectricTestRunner.class)
public class PublishingTest extends TestSupport {

	/**
	 * Writes a 40x30 ARGB bitmap as JPEG at quality 90 to dir/name, so the screens get a decodable
	 * image; the bytes are JPEG whatever the file's extension, as with clip.png below.
	 */
	private static File picture(File dir, String name) throws Exception {
		File file = new File(dir, name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	@Test
	public void shearSiteUploadsAPhotoWithItsText() throws Exception {
		BackendServer backend = backend();
		register("13600000001", "secret");
		// The shared session is refreshed after registering and before the upload screen is built.
		UserSession.getInstance().refresh();
		File photo = picture(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "shot.jpg");
		// Type 2 carries the photo by path; the video test uses type 3 and passes an UploadInfo
		// instead.
		ShearSite site = Robolectric.buildActivity(ShearSite.class, new Intent().putExtra("type", 2)
				.putExtra("path", photo.getAbsolutePath()).putExtra("content", "视频上传")).setup().get();
		// With no text entered, the publish click only shows a toast and uploads nothing.
		site.findViewById(2131362236).performClick();
		assertEquals("请输入分享文字", ShadowToast.getTextOfLatestToast());

		((EditText) site.findViewById(2131362202)).setText("今天的比赛");
		site.findViewById(2131362236).performClick();
		waitFor(site::isFinishing);
		JSONObject upload = backend.uploads.get(0);
		// The stored content is the "content" extra and the typed text joined by one space.
		assertEquals("视频上传 今天的比赛", upload.get("content"));
		// The file stored under the upload's filePath must be byte-for-byte the photo that was
		// written.
		assertArrayEquals(Files.readAllBytes(photo.toPath()), backend.ftpFiles.get(upload.get("filePath")));
	}

	@Test
	public void shearSiteUploadsAVideoAndItsThumbnail() throws Exception {
		BackendServer backend = backend();
		register("13600000002", "secret");
		UserSession.getInstance().refresh();
		File dir = org.robolectric.RuntimeEnvironment.getApplication().getCacheDir();
		File video = new File(dir, "clip.mp4");
		// Five fixed bytes stand in for the video so the stored copy can be compared exactly.
		Files.write(video.toPath(), new byte[] {1, 2, 3, 4, 5});
		UploadInfo info = new UploadInfo();
		info.setFilePath(video.getAbsolutePath());
		info.setThumbPath(picture(dir, "clip.png").getAbsolutePath());
		info.setFileName("20261215.mp4");
		info.setThumbName("20261215.png");
		ShearSite site = Robolectric.buildActivity(ShearSite.class,
				new Intent().putExtra("type", 3).putExtra("info", info).putExtra("content", "")).setup().get();
		((EditText) site.findViewById(2131362202)).setText("进球集锦");
		site.findViewById(2131362236).performClick();
		waitFor(site::isFinishing);
		JSONObject upload = backend.uploads.get(0);
		assertArrayEquals(new byte[] {1, 2, 3, 4, 5}, backend.ftpFiles.get(upload.get("filePath")));
		assertNotNull(backend.ftpFiles.get(upload.get("thumbPath")));
		// The type is stored as the string "3", matching the int extra.
		assertEquals("3", upload.get("type"));
	}

	@Test
	public void imageTextNeedsLoginThenPublishesWithThePhoto() throws Exception {
		BackendServer backend = backend();
		ActivityController<ImgTxtActivity> controller = Robolectric.buildActivity(ImgTxtActivity.class).setup();
		ImgTxtActivity activity = controller.get();
		// While nobody is logged in, publishing starts the login screen instead of posting.
		activity.findViewById(R.id.btn_publish).performClick();
		assertEquals(MyLoginActivity.class.getName(),
				Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		UserInfo user = register("13600000003", "secret");
		((EditText) activity.findViewById(R.id.txt_content)).setText("一起来看赌博节目");
		activity.findViewById(R.id.btn_publish).performClick();
		// The toast quotes the sensitive word found in the text.
		assertEquals("您所输入的内容含敏感字\"赌博\"请修改", ShadowToast.getTextOfLatestToast());

		// pick a photo: the crop screen keeps the result and returns to this screen
		File photo = picture(activity.getCacheDir(), "pick.jpg");
		// The crop screen is given this screen as its originator and -1 for tailor_proportion, and
		// keeps its result for the image-text screen.
		Robolectric.buildActivity(PhotoTailorActivity.class, new Intent().putExtra("path", photo.getAbsolutePath())
				.putExtra("originator", ImgTxtActivity.class.getName()).putExtra("tailor_proportion", -1)).setup();
		// Delivering a new intent stands for the crop screen returning here, so the screen picks
		// up the kept photo.
		controller.newIntent(new Intent(activity, ImgTxtActivity.class));
		// the crop screen's return to this screen is delivered above
		Shadows.shadowOf(activity).clearNextStartedActivities();
		((EditText) activity.findViewById(R.id.txt_content)).setText("周末的球场");
		activity.findViewById(R.id.btn_publish).performClick();
		waitFor(() -> !backend.originals.isEmpty());
		JSONObject content = backend.originals.get(0);
		assertEquals(1112, content.get("type"));
		// imgPath is stored without a leading slash, while the FTP key has one.
		assertTrue(backend.ftpFiles.containsKey("/" + content.get("imgPath")));
		waitFor(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
		Intent home = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(MediaSelfHomeActivity.class.getName(), home.getComponent().getClassName());
		// The home screen opened after publishing is the publishing user's own, by media_self_id.
		assertEquals(user.getId(), home.getIntExtra("media_self_id", 0));

		MediaSelfHomeActivity homeScreen = Robolectric.buildActivity(MediaSelfHomeActivity.class, home).setup().get();
		// The new post must show as the only row of that user's list.
		waitFor(() -> ((android.widget.ListView) homeScreen.findViewById(R.id.media_self_list)).getCount() == 1);
	}

	@Test
	public void tapeRecordsSegmentsAndFinishesIntoAnMp3() throws Exception {
		backend();
		// the microphone: a 440 Hz tone delivered in real time
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			// The sample counter outlives each read, so the sine wave runs on without a phase jump
			// between buffers.
			private long sample;

			@Override
			public int readInShortArray(short[] buffer, int offset, int size, boolean isBlocking) {
				try {
					Thread.sleep(Math.max(1, size / 8));
				} catch (InterruptedException e) {
					// An interrupted read reports zero samples instead of throwing.
					return 0;
				}
				for (int i = 0; i < size; i++) {
					// Amplitude 8000 stays well inside the short range; sample/8000 turns the
					// counter into seconds at the 8000 Hz rate.
					buffer[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * sample++ / 8000));
				}
				return size;
			}
		});
		TapeActivity activity = Robolectric.buildActivity(TapeActivity.class).setup().get();
		View record = activity.findViewById(R.id.btn_tape);
		hold(record, 600);
		View delete = activity.findViewById(R.id.btn_delete);
		assertEquals(View.VISIBLE, delete.getVisibility());
		// Two clicks are needed to remove the segment.
		delete.performClick();
		delete.performClick();
		assertEquals("the only segment is gone", View.INVISIBLE, delete.getVisibility());
		// a press that a parent view takes over ends in a cancel, which ends the segment as a release does
		hold(record, 400, MotionEvent.ACTION_CANCEL);
		assertEquals(View.VISIBLE, delete.getVisibility());

		// The segments left are about 400 ms and 1200 ms, roughly 1.6 s, so publishing is refused
		// with the three-second minimum toast.
		hold(record, 1200);
		activity.findViewById(R.id.btn_publish).performClick();
		assertEquals("请录制最短3秒的音频", ShadowToast.getTextOfLatestToast());
		// Adding 2200 ms brings the total to about 3.8 s, which passes the minimum.
		hold(record, 2200);
		activity.findViewById(R.id.btn_publish).performClick();
		waitFor(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
		Intent edit = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(MediaSelfEditActivity.class.getName(), edit.getComponent().getClassName());
		byte[] mp3 = Files.readAllBytes(new File(edit.getStringExtra("path")).toPath());
		// A real encoding is expected, so the file must be larger than 1000 bytes.
		assertTrue(mp3.length > 1000);
		// The first byte of an MPEG audio frame header is 0xFF.
		assertEquals("MPEG frame sync", 0xFF, mp3[0] & 0xFF);
		assertTrue(((TextView) activity.findViewById(R.id.duration_text)).getText().length() > 0);
	}

	/** Presses the record button for about this long, as a finger would. */
	private static void hold(View button, long millis) throws Exception {
		hold(button, millis, MotionEvent.ACTION_UP);
	}

	/**
	 * Sends ACTION_DOWN, sleeps for real so the audio source feeds that many samples, then sends
	 * endAction stamped down + millis. It then reads the activity's private recorder field by
	 * reflection and waits until isAllDone, so the next step never sees a half-written segment.
	 */
	private static void hold(View button, long millis, int endAction) throws Exception {
		long down = SystemClock.uptimeMillis();
		button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 0, 0, 0));
		Thread.sleep(millis);
		button.dispatchTouchEvent(MotionEvent.obtain(down, down + millis, endAction, 0, 0, 0));
		// a finger lifts; the segment is whole once its recording thread has closed the file
		TapeRecorder recorder = ReflectionHelpers.getField(button.getContext(), "recorder");
		waitFor(recorder::isAllDone);
	}
}
