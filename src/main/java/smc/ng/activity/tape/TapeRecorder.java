/*
 * Records microphone audio as a series of 16-bit mono PCM segment files at 8000 Hz, plays them
 * back joined, and passes the joined file with an .mp3 path to FLameUtils. startRecording appends
 * a TapeSegment whose start is the previous segment's end, and a new thread writes samples until
 * the shared state field leaves STATE_RECORDING. startPlayback and convertToMp3 both go through
 * mergeSegments, which returns null while any segment is unfinished. stop only sets the state to
 * idle, and the worker loops notice this on their next buffer; volume, progress and limit events
 * go out through RecordCallback from those threads.
 */
package smc.ng.activity.tape;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Environment;
import android.text.TextUtils;

import com.pocketdigi.utils.FLameUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class TapeRecorder {

    private final int STATE_IDLE = 0;
    private final int STATE_RECORDING = 1;
    private final int STATE_PLAYING = 2;

    /**
     * Written by the worker threads and by stop on the caller's thread; the record and play loops
     * poll it to know when to end.
     */
    private int state;
    private final int SAMPLE_RATE = 8000;
    private final int CHANNEL_COUNT = 1;
    //录制的缓冲大小
    private int recordBufferSize;
    //回放的缓冲大小
    private int playBufferSize;
    private final String pcmDir;
    private final String rawDir;
    private final String mp3Dir;
    private RecordCallback callback;
    /**
     * Number of samples from the first read of the first recording, and 0 before that; playback
     * reads and writes frames of this size.
     */
    private int frameSize;


    /**
     * Ordered by start time, and each segment starts where the one before it ended, so the last
     * element's end time is the total recorded length.
     */
    private ArrayList<TapeSegment> segments;


    private Runnable recordTask = new Runnable() {
        @Override
        public void run() {
            state = STATE_RECORDING;

            AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                    SAMPLE_RATE,
                    CHANNEL_COUNT == 1 ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO,
                    AudioFormat.ENCODING_PCM_16BIT, recordBufferSize);
            audioRecord.startRecording();
            DataOutputStream outputStream = null;
            // Writes into the segment that startRecording just appended.
            TapeSegment segment = segments.get(segments.size() - 1);
            try {
                File file = new File(pcmDir, segment.getName());
                if (file.exists()) {
                    file.delete();
                }
                outputStream = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            short[] fragment = new short[recordBufferSize];
            // Duration is wall-clock time since this point, not a count of samples.
            long recordStartTime = System.currentTimeMillis();
            while (state == STATE_RECORDING) {
                int bufferRead = audioRecord.read(fragment, 0, recordBufferSize);
                if (frameSize == 0) {
                    frameSize = bufferRead;
                }
                if (callback != null) {
                    // Loudness of the buffer is 10*log10 of the mean squared sample divided by
                    // 100; e.g. samples all at 1000 give a mean square of 1e6, then 60, then 0.6.
                    // An all-zero buffer gives log10(0), which is negative infinity.
                    long v = 0;
                    for (int i = 0; i < bufferRead; i++) {
                        v += fragment[i] * fragment[i];
                    }
                    callback.onVolume((float) (10 * Math.log10(v / (double) bufferRead) / 100));
                }
                if (AudioRecord.ERROR_INVALID_OPERATION == bufferRead) {
                    continue;
                }
                if (null != outputStream) {
                    try {
                        // Updated before the buffer is written; e.g. a start of 4200 with 1500 ms
                        // elapsed gives an end of 5700.
                        segment.setDuration((int)(System.currentTimeMillis() - recordStartTime));
                        // On reaching the maximum, this buffer is still written, the loop then
                        // ends, and the activity is told through onMaxReached.
                        if (callback != null && segment.getEndTime() >= callback.getMaxDuration()) {
                            state = STATE_IDLE;
                            callback.onMaxReached();
                        }
                        for (int i = 0; i < bufferRead; i++) {
                            outputStream.writeShort(fragment[i]);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            audioRecord.stop();
            audioRecord.release();
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Marked done only after the file is closed; mergeSegments waits for this through
            // isAllDone.
            segment.setDone(true);
        }
    };
    private Runnable playTask = new Runnable() {
        @Override
        public void run() {
            state = STATE_PLAYING;

            AudioTrack audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE,
                    CHANNEL_COUNT == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO,
                    AudioFormat.ENCODING_PCM_16BIT, playBufferSize, AudioTrack.MODE_STREAM);
            audioTrack.play();
            DataInputStream inputStream;
            try {
                inputStream = new DataInputStream(
                        new BufferedInputStream(new FileInputStream(mergeSegments())));
                short[] fragment = new short[frameSize];
                boolean canRead = true;
                long playStartTime = System.currentTimeMillis();
                // The total is the last segment's end time, reported with every frame.
                long totalDuration = segments.get(segments.size() - 1).getEndTime();
                do {
                    try {
                        for (int i = 0; i < frameSize; i++) {
                            fragment[i] = inputStream.readShort();
                        }
                    } catch (EOFException e) {
                        canRead = false;
                    }
                    audioTrack.write(fragment, 0, frameSize);
                    if (callback != null) {
                        long v = 0;
                        for (int i = 0; i < frameSize; i++) {
                            v += fragment[i] * fragment[i];
                        }
                        callback.onProgress((float) (10 * Math.log10(v / (double) frameSize) / 100),
                                System.currentTimeMillis() - playStartTime, totalDuration);
                        // Sent on the last pass, at end of file or after stop; the finally block
                        // then resets the state to idle.
                        if (!canRead || state == STATE_IDLE) {
                            callback.onPlaybackEnd();
                        }
                    }
                } while (canRead && STATE_PLAYING == state);
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                state = STATE_IDLE;
                audioTrack.pause();
                audioTrack.stop();
                audioTrack.release();
            }
        }
    };

    public TapeRecorder(Context context, RecordCallback callback) {
        // The cache lives under the external storage directory, and its pcm, raw and mp3
        // subfolders are created up front.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/android/data/"
                + context.getPackageName() +  "/cache/tape/";
        pcmDir = path + "pcm";
        rawDir = path + "raw";
        mp3Dir = path + "mp3";
        File file = new File(pcmDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        file = new File(rawDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        file = new File(mp3Dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        this.callback = callback;
        // Minimum buffer sizes for 8000 Hz mono 16-bit audio; the record size also serves as the
        // sample count of each read.
        recordBufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE,
                CHANNEL_COUNT == 1 ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO,
                AudioFormat.ENCODING_PCM_16BIT);
        playBufferSize = AudioTrack.getMinBufferSize(SAMPLE_RATE,
                CHANNEL_COUNT == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO,
                AudioFormat.ENCODING_PCM_16BIT);
        segments = new ArrayList<>();
    }

    public void startRecording() {
        if (segments.isEmpty()) {
            // Segment file names come from the current time in ms; the first segment starts at 0
            // and later ones at the previous end, e.g. a segment running 0 to 4200 is followed by
            // one starting at 4200.
            segments.add(new TapeSegment(System.currentTimeMillis() + ".pcm", 0));
        } else {
            segments.add(new TapeSegment(System.currentTimeMillis() + ".pcm",
                    segments.get(segments.size() - 1).getEndTime()));
        }
        new Thread(recordTask).start();
    }

    public void startPlayback() {
        new Thread(playTask).start();
    }

    /**
     * Only changes state; the record or play thread releases its audio object once its loop sees
     * the change.
     */
    public void stop() {
        state = STATE_IDLE;
    }

    /**
     * 合并pcm文件成为raw文件
     */
    private String mergeSegments() {
        // Returns null, with nothing merged, while there are no segments or while one is still
        // being recorded.
        if (segments.isEmpty() || !isAllDone()) {
            return null;
        }

        File file = new File(rawDir, System.currentTimeMillis() + ".raw");
        if (file.exists()) {
            file.delete();
        }
        InputStream input = null;
        OutputStream output = null;
        int numberOfSongs = segments.size();
        try {
            byte[] byteChunk = new byte[4096];
            output = new BufferedOutputStream(new FileOutputStream(file));
            // Bytes are copied in list order, so removed segments are left out even though their
            // files stay on disk.
            for (int i = 0; i < numberOfSongs; i++) {
                input = new BufferedInputStream(new FileInputStream(new File(pcmDir, segments.get(i).getName())));
                int bufferLength = input.read(byteChunk);
                while (bufferLength != -1) {
                    output.write(byteChunk, 0, bufferLength);
                    bufferLength = input.read(byteChunk);
                }
                input.close();
            }
            output.close();
        } catch (FileNotFoundException e) {
            System.out.println("File not found " + e);
        } catch (IOException e) {
            System.out.println("Exception while reading the file " + e);
        }
        return file.getAbsolutePath();
    }

    public boolean isAllDone() {
        for (TapeSegment segment : segments) {
            if (!segment.isDone()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Drops the last segment from the list only; its PCM file stays until clearCache. Returns true
     * when the list is now empty.
     */
    public boolean removeLastSegment() {
        if (!segments.isEmpty()) {
            segments.remove(segments.size() - 1);
        }
        return segments.isEmpty();
    }

    public void convertToMp3(final ConvertCallback listener) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                FLameUtils lameUtils = new FLameUtils(1, SAMPLE_RATE, 96);
                String rawPath = mergeSegments();
                // A null path from mergeSegments reports failure without calling FLameUtils.
                if (TextUtils.isEmpty(rawPath)) {
                    if (listener != null) {
                        listener.onConverted(false, null);
                    }
                    return;
                }
                String mp3Path = mp3Dir + "/" + System.currentTimeMillis() + ".mp3";
                if (listener != null) {
                    // The boolean from FLameUtils is passed on as the success flag, together with
                    // the mp3 path.
                    boolean success = lameUtils.a(rawPath, mp3Path);
                    listener.onConverted(success, mp3Path);
                } else {
                    lameUtils.a(rawPath, mp3Path);
                }
            }

        }).start();
    }

    public ArrayList<TapeSegment> getSegments() {
        return segments;
    }

    /**
     * 清除缓存文件
     */
    public void clearCache() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The filter deletes each file it is shown and accepts none, so listFiles serves
                // only to visit the files.
                new File(pcmDir).listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File pathname) {
                        pathname.delete();
                        return false;
                    }
                });
                new File(rawDir).listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File pathname) {
                        pathname.delete();
                        return false;
                    }
                });
            }
        }).start();
    }

    /**
     * Compares the last segment's end time with the callback's maximum when max is true, otherwise
     * with its minimum; returns false with no callback or no segments.
     */
    public boolean isDurationReached(boolean max) {
        if (callback == null) {
            return false;
        }

        if (segments.isEmpty()) {
            return false;
        }

        return max ? segments.get(segments.size() - 1).getEndTime() >= callback.getMaxDuration() :
                segments.get(segments.size() - 1).getEndTime() >= callback.getMinDuration();
    }

    /**
     * Total recorded length, because segments are contiguous; 0 when there are none.
     */
    public long getTotalDuration() {
        if (segments.isEmpty()) {
            return 0;
        }
        return segments.get(segments.size() - 1).getEndTime();
    }

    public boolean isRecording() {
        return STATE_RECORDING == state;
    }

    public boolean isPlaying() {
        return STATE_PLAYING == state;
    }

    /**
     * Limits are read from the record thread and the main thread; the event methods are called
     * from the record and play threads.
     */
    public interface RecordCallback {
        int getMinDuration();

        int getMaxDuration();

        void onMaxReached();

        void onVolume(float volume);

        void onProgress(float volume, long durationPlayed, long totalDuration);

        void onPlaybackEnd();
    }

    public interface ConvertCallback {
        void onConverted(boolean success, String filePath);
    }
}
