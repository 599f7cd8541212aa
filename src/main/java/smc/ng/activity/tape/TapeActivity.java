/*
 * Drives a hold-to-record audio screen: holding the record button captures a new segment through
 * TapeRecorder, releasing ends it, and the segments can be auditioned, removed from the end, or
 * merged and converted and then handed to MediaSelfEditActivity as a file path. The recorder
 * reports volume, progress, the time limit and playback end from its worker threads through
 * RecordCallback, whose event methods only post messages to handler, so view changes happen on the
 * main thread. Button visibility keeps the flows apart: delete and audition are hidden while
 * recording, and delete is hidden while playing. The recorder is created first in onCreate because
 * the listeners and the TapeProgress setup read it.
 */
package smc.ng.activity.tape;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ng.custom.util.StringHelper;
import com.ng.custom.view.tape.TapeProgress;
import com.ng.custom.view.tape.VolumeView;

import smc.ng.activity.main.mediaself.home.edit.MediaSelfEditActivity;
import smc.ng.data.ApiHelper;
import smc.ng.xintv.a.R;

public class TapeActivity extends Activity {

    /**
     * Owns the segment list and the record and playback threads; each button handler asks it for
     * its state before acting.
     */
    private TapeRecorder recorder;

    /**
     * Limits in milliseconds: publishing needs at least 3000 ms of total recording, and recording
     * stops at 180000 ms (three minutes). Both reach the recorder through the RecordCallback
     * getters and reach TapeProgress through its setters.
     */
    private final int minDuration = 3 * 1000;
    private final int maxDuration = 3 * 60 * 1000;

    private VolumeView volumeView;
    private TextView durationText;
    private TapeProgress tapeProgress;
    private ImageView deleteButton;
    private ImageView recordButton;
    private ImageView auditionButton;
    private View loadingView;

    /**
     * Message codes 0 to 3 for handler; they must stay distinct because handleMessage switches on
     * them.
     */
    private final int msgVolume = 0;
    private final int msgMaxReached = msgVolume + 1;
    private final int msgProgress = msgMaxReached + 1;
    private final int msgPlaybackEnd = msgProgress + 1;
    /**
     * Handles taps on close, publish, delete and audition; the record button uses a touch listener
     * instead.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_close:
                    finish();
                    break;

                case R.id.btn_publish:
                    // isDurationReached(false) compares the last segment's end time with the
                    // minimum, e.g. an end of 2500 ms against 3000 ms refuses to publish.
                    if (!recorder.isDurationReached(false)) {
                        Toast.makeText(TapeActivity.this, "请录制最短3秒的音频", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // stop only flips the recorder state, so the play loop ends on its next frame.
                    if (recorder.isPlaying()) {
                        recorder.stop();
                    }
                    Toast.makeText(TapeActivity.this, "开始转换音频，请稍后！", Toast.LENGTH_SHORT).show();
                    loadingView.setVisibility(View.VISIBLE);
                    // Conversion runs on a new thread and onConverted is called there, so
                    // visibility changes and toasts are posted back through loadingView, while
                    // startActivity is called directly from that thread.
                    recorder.convertToMp3(new TapeRecorder.ConvertCallback() {
                        @Override
                        public void onConverted(boolean success, String path) {
                            if (success) {
                                loadingView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadingView.setVisibility(View.INVISIBLE);
                                    }
                                });
                                Intent intent = new Intent(TapeActivity.this, MediaSelfEditActivity.class);
                                intent.putExtra("path", path);
                                startActivity(intent);
                            } else {
                                loadingView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadingView.setVisibility(View.INVISIBLE);
                                        Toast.makeText(TapeActivity.this, "格式转换失败！", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }

                        }
                    });

                    break;
                case R.id.btn_delete:
                    // Deleting takes two taps: the first arms TapeProgress delete mode and shows
                    // the pressed icon, and the second drops the last segment and disarms.
                    if (tapeProgress.isDelete()) {
                        // removeLastSegment returns true once no segments are left; with nothing
                        // to delete or play, both buttons are hidden.
                        if (recorder.removeLastSegment()) {
                            deleteButton.setVisibility(View.INVISIBLE);
                            auditionButton.setVisibility(View.INVISIBLE);
                        }
                        deleteButton.setImageResource(R.drawable.btn_tape_delete_default);
                        tapeProgress.setDelete(false);
                        // Remaining time is the maximum minus the last segment's end, e.g. 180000
                        // - 45000 shows 135000 ms left.
                        durationText.setText(StringHelper.formatTime(maxDuration - recorder.getTotalDuration()));
                    } else {
                        deleteButton.setImageResource(R.drawable.btn_tape_delete_pressed);
                        tapeProgress.setDelete(true);
                    }
                    break;

                case R.id.btn_audition:
                    // A second tap while playing stops playback; the play loop then sends
                    // msgPlaybackEnd, which restores the delete button.
                    if (recorder.isPlaying()) {
                        auditionButton.setImageResource(R.drawable.btn_tape_play_default);
                        recorder.stop();
                    } else {
                        // Old recording bars are cleared so the view shows only playback levels;
                        // delete stays hidden until msgPlaybackEnd.
                        volumeView.clearVolumes();
                        deleteButton.setVisibility(View.INVISIBLE);
                        auditionButton.setImageResource(R.drawable.btn_tape_play_pressed);
                        recorder.startPlayback();
                    }
                    break;
            }
        }
    };

    /**
     * Created during construction, so it handles messages on the main thread and turns recorder
     * messages into view updates.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case msgVolume:
                    // While recording, the counter shows the time left; msg.obj is the boxed float
                    // volume.
                    volumeView.addVolume((Float) msg.obj);
                    durationText.setText(StringHelper.formatTime(maxDuration - recorder.getTotalDuration()));
                    break;

                case msgMaxReached:
                    // The record thread has already set the state to idle, so only the icon is
                    // reset here; delete and audition come back when the finger lifts.
                    Toast.makeText(TapeActivity.this, "已达到录音最大时长", Toast.LENGTH_SHORT).show();
                    recordButton.setImageResource(R.drawable.btn_tape_record_default);
                    break;

                case msgProgress:
                    volumeView.addVolume((Float) msg.obj);
                    // While playing, the counter shows elapsed time over total time, both in ms
                    // and carried in arg1 and arg2.
                    durationText.setText(StringHelper.formatTime(msg.arg1) + "/" + StringHelper.formatTime(msg.arg2));
                    break;

                case msgPlaybackEnd:
                    // Undoes the audition branch: delete shown again, bars cleared, the counter
                    // back to time left, and the play icon reset.
                    deleteButton.setVisibility(View.VISIBLE);
                    volumeView.clearVolumes();
                    durationText.setText(StringHelper.formatTime(maxDuration - recorder.getTotalDuration()));
                    auditionButton.setImageResource(R.drawable.btn_tape_play_default);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tape);
        // These methods run on recorder threads, so each event only forwards a message to handler.
        recorder = new TapeRecorder(this, new TapeRecorder.RecordCallback() {

            @Override
            public int getMinDuration() {
                return minDuration;
            }

            @Override
            public int getMaxDuration() {
                return maxDuration;
            }

            @Override
            public void onMaxReached() {
                handler.sendEmptyMessage(msgMaxReached);
            }

            @Override
            public void onVolume(float volume) {
                handler.sendMessage(handler.obtainMessage(msgVolume, volume));
            }

            @Override
            public void onProgress(float volume, long durationPlayed, long totalDuration) {
                // Millisecond values are narrowed to int for the Message args; 180000 ms fits
                // easily.
                handler.sendMessage(handler.obtainMessage(msgProgress, (int) durationPlayed, (int) totalDuration, volume));
            }

            @Override
            public void onPlaybackEnd() {
                handler.sendEmptyMessage(msgPlaybackEnd);
            }
        });
        // Views are sized from the screen width; e.g. at 1080 px the top bar is 108 px tall and
        // the close icon 43 px, giving a vertical padding of (108 - 43) / 2 = 32 and a close width
        // of 43 + 35 = 78.
        int screenWidth = ApiHelper.getScreenWidth(this);
        View top = findViewById(R.id.top);
        top.getLayoutParams().height = screenWidth / 10;
        View close = top.findViewById(R.id.btn_close);
        close.setOnClickListener(clickListener);
        int padding = (screenWidth / 10 - screenWidth / 25) / 2;
        close.setPadding(35, padding, 0, padding);
        ((RelativeLayout.LayoutParams)close.getLayoutParams()).width = screenWidth / 25 + 35;
        TextView titleView = (TextView) top.findViewById(R.id.title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.textSizeSp);
        titleView.setText("录制音频");
        TextView publish = (TextView) top.findViewById(R.id.btn_publish);
        publish.setOnClickListener(clickListener);
        publish.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.textSizeSp);
        publish.setText("发表");
        ((RelativeLayout.LayoutParams)publish.getLayoutParams()).rightMargin = 35;
        volumeView = (VolumeView) findViewById(R.id.audio_volume);
        volumeView.getLayoutParams().height = (int) (screenWidth * 0.75);
        durationText = (TextView) findViewById(R.id.duration_text);
        durationText.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.screenRelativeSize(this, 0.06f, false));
        // Starts by showing the full 180000 ms as remaining.
        durationText.setText(StringHelper.formatTime((long) maxDuration));
        ((RelativeLayout.LayoutParams)durationText.getLayoutParams()).topMargin = 20;
        tapeProgress = (TapeProgress) findViewById(R.id.tape_progress);
        tapeProgress.setMinDuration(minDuration);
        tapeProgress.setMaxDuration(maxDuration);
        // Passes the recorder's own list object, the same one it adds to and removes from.
        tapeProgress.setPCMFiles(recorder.getSegments());
        ((RelativeLayout.LayoutParams) tapeProgress.getLayoutParams()).height = 18;
        View bottom = findViewById(R.id.bottom);
        bottom.getLayoutParams().height = screenWidth / 2;
        deleteButton = (ImageView) bottom.findViewById(R.id.btn_delete);
        deleteButton.setOnClickListener(clickListener);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) deleteButton.getLayoutParams();
        layoutParams.width = screenWidth / 10;
        layoutParams.height = layoutParams.width;
        layoutParams.leftMargin = 40;
        recordButton = (ImageView) bottom.findViewById(R.id.btn_tape);
        // Recording runs while the button is held down
        recordButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A press while delete is armed only disarms and does not record;
                        // returning false on ACTION_DOWN means the rest of this gesture is not
                        // delivered.
                        if (tapeProgress.isDelete()) {
                            deleteButton.setImageResource(R.drawable.btn_tape_delete_default);
                            tapeProgress.setDelete(false);
                            return false;
                        }
                        // True once the last segment ends at or past 180000 ms, so no new segment
                        // is started.
                        if (recorder.isDurationReached(true)) {
                            Toast.makeText(TapeActivity.this, "已达到录音最大时长", Toast.LENGTH_SHORT).show();
                            return false;
                        }
                        // A press during playback only stops it and does not record.
                        if (recorder.isPlaying()) {
                            recorder.stop();
                            return false;
                        }
                        deleteButton.setVisibility(View.INVISIBLE);
                        recordButton.setImageResource(R.drawable.btn_tape_record_pressed);
                        auditionButton.setVisibility(View.INVISIBLE);
                        // Appends a segment that starts at the previous end time, then starts the
                        // record thread.
                        recorder.startRecording();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Releasing, or a cancelled press, ends the current segment. stop() sets the
                        // state to idle, and the record loop exits after its current buffer.
                        deleteButton.setVisibility(View.VISIBLE);
                        recordButton.setImageResource(R.drawable.btn_tape_record_default);
                        auditionButton.setVisibility(View.VISIBLE);
                        recorder.stop();
                        break;
                }
                return true;
            }
        });
        layoutParams = (RelativeLayout.LayoutParams) recordButton.getLayoutParams();
        layoutParams.width = screenWidth / 5;
        layoutParams.height = layoutParams.width;
        auditionButton = (ImageView) bottom.findViewById(R.id.btn_audition);
        auditionButton.setOnClickListener(clickListener);
        layoutParams = (RelativeLayout.LayoutParams) auditionButton.getLayoutParams();
        layoutParams.width = screenWidth / 10;
        layoutParams.height = layoutParams.width;
        layoutParams.rightMargin = 40;
        loadingView = findViewById(R.id.loadding);
        View progressView = loadingView.findViewById(R.id.loadding_progress);
        layoutParams = (RelativeLayout.LayoutParams)progressView.getLayoutParams();
        layoutParams.width = screenWidth / 5;
        layoutParams.height = layoutParams.width;
    }

    @Override
    protected void onDestroy() {
        // Only playback is stopped here; then the PCM and raw cache files are deleted on a
        // background thread, and the mp3 directory is left as it is.
        if (recorder.isPlaying()) {
            recorder.stop();
        }
        recorder.clearCache();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While recording, every key press, back included, is consumed, so keys cannot leave the
        // screen in the middle of a segment.
        if (recorder.isRecording()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
