// Stand-in for the Vitamio media player (a device-level player: not rebuilt). It decodes nothing:
// prepareAsync() opens the source (a local file, or an HTTP URL through the app's connection
// settings) to learn its length, takes the duration from it at a nominal 512 kbit/s, and then keeps
// state and position on the main thread's clock, reporting prepared, seek, completion and error as
// the real player does. A seek made while preparing takes effect once prepared.
package io.vov.vitamio;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class MediaPlayer {

	public static final int MEDIA_INFO_BUFFERING_END = 702;

	public interface OnPreparedListener {
		void onPrepared(MediaPlayer mp);
	}

	public interface OnVideoSizeChangedListener {
		void onVideoSizeChanged(MediaPlayer mp, int width, int height);
	}

	public interface OnBufferingUpdateListener {
		void onBufferingUpdate(MediaPlayer mp, int percent);
	}

	public interface OnInfoListener {
		boolean onInfo(MediaPlayer mp, int what, int extra);
	}

	public interface OnSeekCompleteListener {
		void onSeekComplete(MediaPlayer mp);
	}

	public interface OnCompletionListener {
		void onCompletion(MediaPlayer mp);
	}

	public interface OnErrorListener {
		boolean onError(MediaPlayer mp, int what, int extra);
	}

	private static final long BYTES_PER_SECOND = 512 * 1024 / 8;

	private final Handler main = new Handler(Looper.getMainLooper());
	private final Runnable completion = new Runnable() {
		@Override
		public void run() {
			positionAtStart = duration;
			playing = false;
			if (onCompletion != null) {
				onCompletion.onCompletion(MediaPlayer.this);
			}
		}
	};
	private String source;
	private long duration;
	private long positionAtStart;
	private boolean preparing;
	private long startedAt;
	private boolean playing;
	private OnPreparedListener onPrepared;
	private OnSeekCompleteListener onSeekComplete;
	private OnInfoListener onInfo;
	private OnCompletionListener onCompletion;
	private OnErrorListener onError;

	/**
	 * hardwareDecode is ignored here, while Vitamio uses it to choose hardware decoding.
	 */
	public MediaPlayer(Context context, boolean hardwareDecode) {
	}

	public void setScreenOnWhilePlaying(boolean screenOn) {
	}

	public void setBufferSize(long bufferSize) {
	}

	/**
	 * Nothing is drawn to the holder or surface here, while Vitamio renders frames there.
	 */
	public void setDisplay(SurfaceHolder holder) {
	}

	public void setSurface(Surface surface) {
	}

	public void setDataSource(String path) throws IOException {
		source = path;
	}

	public void prepareAsync() {
		final String path = source;
		preparing = true;
		positionAtStart = 0;
		new Thread(new Runnable() {
			@Override
			public void run() {
				final long length = lengthOf(path);
				main.post(new Runnable() {
					@Override
					public void run() {
						if (length < 0) {
							if (onError != null) {
								onError.onError(MediaPlayer.this, 1, -1004);
							}
							return;
						}
						duration = length * 1000 / BYTES_PER_SECOND;
						preparing = false;
						positionAtStart = Math.min(duration, positionAtStart);
						if (onPrepared != null) {
							onPrepared.onPrepared(MediaPlayer.this);
						}
					}
				});
			}
		}, "vitamio-prepare").start();
	}

	/** The source's length in bytes, or -1 when it cannot be opened. */
	private static long lengthOf(String path) {
		if (path == null) {
			return -1;
		}
		if (!path.contains("://")) {
			File file = new File(path);
			return file.isFile() ? file.length() : -1;
		}
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(path).openConnection();
			try {
				// A reply with no Content-Length gives -1 and so the prepare error, where Vitamio
				// would still play such a stream.
				return connection.getResponseCode() / 100 == 2 ? connection.getContentLengthLong() : -1;
			} finally {
				connection.disconnect();
			}
		} catch (IOException e) {
			return -1;
		}
	}

	public void start() {
		if (!playing) {
			playing = true;
			startedAt = SystemClock.uptimeMillis();
			main.postDelayed(completion, Math.max(0, duration - positionAtStart));
		}
	}

	public boolean isPlaying() {
		return playing;
	}

	public void pause() {
		if (playing) {
			positionAtStart = getCurrentPosition();
			playing = false;
			main.removeCallbacks(completion);
		}
	}

	public void seekTo(long position) {
		boolean wasPlaying = playing;
		pause();
		positionAtStart = Math.max(0, preparing ? position : Math.min(duration, position));
		main.post(new Runnable() {
			@Override
			public void run() {
				// buffering at the new position ends, then the seek completes
				if (onInfo != null) {
					onInfo.onInfo(MediaPlayer.this, MEDIA_INFO_BUFFERING_END, 0);
				}
				if (onSeekComplete != null) {
					onSeekComplete.onSeekComplete(MediaPlayer.this);
				}
			}
		});
		if (wasPlaying) {
			start();
		}
	}

	public long getCurrentPosition() {
		return playing ? Math.min(duration, positionAtStart + SystemClock.uptimeMillis() - startedAt) : positionAtStart;
	}

	public long getDuration() {
		return duration;
	}

	/** No frames are decoded. */
	public Bitmap getCurrentFrame() {
		return null;
	}

	public void reset() {
		main.removeCallbacks(completion);
		playing = false;
		source = null;
		duration = 0;
		positionAtStart = 0;
		preparing = false;
	}

	public void release() {
		reset();
	}

	public void setOnPreparedListener(OnPreparedListener listener) {
		onPrepared = listener;
	}

	/**
	 * The listener is dropped, so no size is ever reported, unlike Vitamio, which reports the
	 * video's width and height.
	 */
	public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
	}

	/**
	 * The listener is dropped, so no buffering percentage is ever reported, unlike Vitamio.
	 */
	public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
	}

	public void setOnInfoListener(OnInfoListener listener) {
		onInfo = listener;
	}

	public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
		onSeekComplete = listener;
	}

	public void setOnCompletionListener(OnCompletionListener listener) {
		onCompletion = listener;
	}

	public void setOnErrorListener(OnErrorListener listener) {
		onError = listener;
	}
}
