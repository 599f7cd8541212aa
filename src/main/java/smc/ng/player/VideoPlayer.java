/*
 * Wraps a Vitamio MediaPlayer and keeps its own PlayerState, updated both by its command methods
 * and by the engine callbacks it installs, so callers read state without querying the engine.
 * openStream prefers a finished local download over the network address. For content types 1 to 4
 * it adds signed query parameters, then stores the result as the data source. prepare starts
 * asynchronous preparation, and the prepared callback records duration and marks PREPARED. A seek
 * pauses the engine and reports the target as the position; playback restarts on buffering end or
 * seek completion if the state is still PLAYING. Each setOn...Listener installs a wrapper that
 * does this bookkeeping before forwarding to an optional caller listener.
 */
package smc.ng.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.ng.custom.util.StringHelper;
import com.ng.custom.util.log.Logger;
import org.ql.util.http.NetworkUtils;

import io.vov.vitamio.MediaPlayer;

import java.io.File;

import smc.ng.data.ApiHelper;
import smc.ng.data.downloader.core.Downloader;
import smc.ng.data.downloader.database.TaskDatabase;

public class VideoPlayer {
	
    public enum PlayerState {
        IDLE, INITIALIZED, PREPARING, PREPARED, PLAYING, PLAYED, PAUSED, STOP, ERROR, RELEASE,
    }
    
    private PlayerState state;
	private Context context;
	private String dataSource;
	private MediaPlayer mediaPlayer;
	private int videoWidth, videoHeight;
	/**
	 * prepared stays true from the prepared callback until reset or release, while the PREPARED
	 * state is replaced by start or pause; error stays true after an error until a completion
	 * callback.
	 */
	private boolean prepared,seeking,error;
	/**
	 * duration is captured once at preparation; seekTarget is reported as the position while a
	 * seek runs.
	 */
	private long duration, seekTarget;

	public VideoPlayer(Context context, boolean hwDecode) {
		super();
		this.context                = context;
		this.state                  = PlayerState.IDLE;
		this.mediaPlayer            = new MediaPlayer(context, hwDecode);
		mediaPlayer.setScreenOnWhilePlaying(true);
		// Buffer of 256 KiB, that is 262144 bytes.
		mediaPlayer.setBufferSize(256 * 1024);
		// Wrappers with no caller listener are installed at once, so state, duration, size and
		// completion bookkeeping runs from the start.
		clearListeners();
	}
	
	/**
	 * Drops the caller listeners but keeps the internal bookkeeping wrappers; the error listener
	 * is not touched.
	 */
	public void clearListeners() {
		setOnPreparedListener(null);
		setOnVideoSizeChangedListener(null);
		setOnSeekCompleteListener(null);
		setOnInfoListener(null);
		setOnCompletionListener(null);
		setOnBufferingUpdateListener(null);
	}

	public void setDisplay(SurfaceHolder surfaceHolder) {
		mediaPlayer.setDisplay(surfaceHolder);
	}
	
	public void setSurface(Surface surface) {
		mediaPlayer.setSurface(surface);
	}

	public void setDataSource(String path) throws Exception {
		// State becomes INITIALIZED before the engine call, so it stays INITIALIZED even if
		// setDataSource throws.
		this.state = PlayerState.INITIALIZED;
		this.dataSource = path;
		mediaPlayer.setDataSource(dataSource);
	}
	
	public void openStream(String url, int videoId, int dataType) throws Exception {
		// A null url leaves the player unchanged.
		if (null != url) {
			String dataSource = url;
			seeking = false;
			
			// A finished download of the same URL replaces the address with its local absolute
			// path.
			Downloader task = TaskDatabase.getInstance().findFinishedTask(url);
			if (null != task) {
				dataSource = new File(task.getFileDirectory(), task.getFileName()).getAbsolutePath();
			}
			
			switch (dataType) {
			case 1:
			case 2:
			case 3:
			case 4:
				// Only sources containing a colon get the parameters; for content types other than
				// 1 to 4 the source is used unchanged.
				if (dataSource.indexOf(":") != -1) {
					// The signature is computed over the source before any parameter is appended,
					// so it covers only the original address.
					dataSource = StringHelper.appendUrlParam(dataSource, "sec", ApiHelper.buildUrlSignature(dataSource));
					dataSource = StringHelper.appendUrlParam(dataSource, "portalId", ApiHelper.portalId);
					dataSource = StringHelper.appendUrlParam(dataSource, "contentType", dataType == 115 
							? 111 : dataType);
					dataSource = StringHelper.appendUrlParam(dataSource, "pid", videoId);
					dataSource = StringHelper.appendUrlParam(dataSource, "nettype", NetworkUtils.getNetworkType(context));
					dataSource = StringHelper.appendUrlParam(dataSource, "uac", "android");
					dataSource = StringHelper.appendUrlParam(dataSource, "rid", ApiHelper.rid);
                    // A "[msisdn]" placeholder is replaced by "9" followed by the current
                    // milliseconds, so each call yields a different value.
                    if (dataSource.indexOf("[msisdn]") != -1) {
                        String uid = "9" + System.currentTimeMillis();
                        dataSource = dataSource.replace("[msisdn]", uid);
                    }
				}
				break;
			}
			
			Logger.log("最终播放 -->" + dataSource);
			
			this.setDataSource(dataSource);
		}
	}

	public void prepare() {
		this.state = PlayerState.PREPARING;
		// Preparation is asynchronous; the prepared wrapper later sets PREPARED and records the
		// duration.
		mediaPlayer.prepareAsync();
	}

	public void start() {
		this.state = PlayerState.PLAYING;
		mediaPlayer.start();
	}

	public void pause() {
		this.state = PlayerState.PAUSED;
		mediaPlayer.pause();
	}

	public void reset() {
		this.state = PlayerState.IDLE;
		this.prepared = false;
		mediaPlayer.reset();
	}
	
	public void release() {
		this.state = PlayerState.RELEASE;
		this.prepared = false;
		mediaPlayer.release();
	}

	public void seek(long nCurrentTime) {
		seeking    = true;
		seekTarget = nCurrentTime;
		// Only the engine is paused and state is left as it was, so a PLAYING player is restarted
		// by the info or seek-complete wrapper once the seek lands.
		mediaPlayer.pause();
		mediaPlayer.seekTo(nCurrentTime);
	}
	
	public long getDuration() {
		return this.prepared ? this.duration : 0;
	}

	public long getPosition() {
		// While PAUSED the engine position is returned directly, even before preparation;
		// otherwise the result is 0 until prepared, and the seek target during a seek.
		if (PlayerState.PAUSED == this.state) {
			return mediaPlayer.getCurrentPosition();
		}
		
		return this.prepared ? (this.seeking ? this.seekTarget : mediaPlayer.getCurrentPosition()) : 0;
	}
	
	public Bitmap getCurrentFrame() {
		return mediaPlayer.getCurrentFrame();
	}

	public boolean isIdle() {
		return PlayerState.IDLE == this.state;
	}
	
	public boolean isInitialized() {
		return PlayerState.INITIALIZED == this.state;
	}
	
	public boolean isPrepared(boolean strict) {
		return strict ? PlayerState.PREPARED == this.state : this.prepared;
	}
	
	public boolean isPlaying() {
		return PlayerState.PLAYING == this.state;
	}
	
	public boolean isCompleted() {
		return PlayerState.PLAYED == this.state;
	}
	
	public boolean isPaused() {
		return PlayerState.PAUSED == this.state;
	}
	
	public boolean hasError(boolean strict) {
		return strict ? PlayerState.ERROR == this.state : this.error;
	}
	
	public boolean isReleased() {
		return PlayerState.RELEASE == this.state;
	}
	
	public boolean isSource(String url) {
		// True when both texts are non-empty and url begins with the stored source, so "a/b?x=1"
		// matches a stored "a/b"; after completion the source is null and this returns false.
		return !TextUtils.isEmpty(url) && !TextUtils.isEmpty(this.dataSource) ? url.startsWith(this.dataSource) : false;
	}
	
	public void setOnPreparedListener(final PreparedListener listener) {
		this.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
            	VideoPlayer.this.state = PlayerState.PREPARED;
            	prepared = true;
            	// Read once here and returned by getDuration until reset or release.
            	duration = mp.getDuration();
                if (listener != null) {
                	listener.onPrepared(VideoPlayer.this);
                }
            }
            
        });
	}
	
	public void setOnVideoSizeChangedListener(final VideoSizeListener listener) {
		this.mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            	videoWidth = width; videoHeight = height;
                if (listener != null) {
                	listener.onVideoSizeChanged(VideoPlayer.this, width, height);
                }
            }
        });
	}
	
	public void setOnBufferingUpdateListener(final BufferingListener listener) {
		this.mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if (listener != null) {
                	listener.onBufferingUpdate(VideoPlayer.this, percent);
                }
            }
        });
	}
	
	public void setOnInfoListener(final InfoListener listener) {
		this.mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                switch (what) {
                    case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                        // resume playback that was paused for a seek
                        if (seeking && PlayerState.PLAYING == state) {
                        	mediaPlayer.start();
                        }
                        break;
                }
                if (listener != null) {
                	listener.onInfo(VideoPlayer.this, what, extra);
                }
                // Always returns false, whatever the caller's listener returns.
                return false;
            }
        });
	}
	
	public void setOnSeekCompleteListener(final SeekCompleteListener listener) {
		this.mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
            	seeking = false;
            	// resumes playback that seek() paused when no buffering end came before
            	if (PlayerState.PLAYING == state && !mediaPlayer.isPlaying()) {
            		mediaPlayer.start();
            	}
                if (listener != null) {
                	listener.onSeekComplete(VideoPlayer.this);
                }
            }
        });
	}
	
	public void setOnCompletionListener(final CompletionListener listener) {
		this.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
            	VideoPlayer.this.state = PlayerState.PLAYED;
                if (listener != null) {
                	listener.onCompletion(VideoPlayer.this);
                }
                // Cleared only after the caller's listener runs, so it can still read the source
                // and the error flag.
                error = false;
                dataSource = null;
            }
        });
	}
	
	public void setOnErrorListener(final ErrorListener listener) {
		this.mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
            	// The error flag stays set until a completion callback, and false goes back to the
            	// engine whatever the caller's listener returns.
            	VideoPlayer.this.state = PlayerState.ERROR;
            	error = true;
            	if (listener != null) {
            		listener.onError(VideoPlayer.this, what, extra);
            	}
            	return false;
            }
        });
	}
	
	public int getVideoWidth() {
		return videoWidth;
	}
	
	public int getVideoHeight() {
		return videoHeight;
	}
	
	public interface PreparedListener {
		void onPrepared(VideoPlayer player);
    }

    public interface VideoSizeListener {
        void onVideoSizeChanged(VideoPlayer player, int width, int height);
    }
    
    public interface BufferingListener {
        void onBufferingUpdate(VideoPlayer player, int percent);
    }
    
    public interface InfoListener {
        boolean onInfo(VideoPlayer player, int what, int extra);
    }
    
    public interface SeekCompleteListener {
        void onSeekComplete(VideoPlayer player);
    }
    
    public interface CompletionListener {
        void onCompletion(VideoPlayer player);
    }
    
    public interface ErrorListener {
        boolean onError(VideoPlayer player, int what, int extra);
    }
}
