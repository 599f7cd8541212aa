/*
 * Downloads one resource into its local file, resuming from the bytes the file already holds. The
 * constructor derives the start offset and sends it as a range header. onResponse opens the file,
 * and writeStream copies the body until end of stream or until the task's state becomes 3.
 * onComplete then closes the file and, from the state left behind, reports finished, paused or
 * failed to the DownloadCallback.
 */
package smc.ng.data.downloader.core;

import android.text.TextUtils;

import com.ng.custom.util.log.Logger;
import smc.ng.data.downloader.http.HttpRequest;
import smc.ng.data.downloader.http.HttpTask;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;

public class FileDownloadWorker extends HttpTask {

    private static final String WORKER_TAG = FileDownloadWorker.class.getSimpleName();
    private Downloader downloader;
    private RandomAccessFile outputFile = null;

    protected FileDownloadWorker(Downloader downloader, DownloadCallback listener) {
        this.downloader = downloader;
        this.listener = listener;
        // The resume offset is the local file length, capped at size - 1 and floored at 0. With
        // size 1000 and a 1000-byte file the offset becomes 999, so the request still returns the
        // last byte. With size -1 (unknown), the cap gives -2 and the floor gives 0.
        long curLength = new File(this.downloader.getFileDirectory(), this.downloader.getFileName()).length();
        Logger.info(WORKER_TAG, "size " + downloader.getSize());
        Logger.info(WORKER_TAG, "local file size " + curLength);
        if(curLength >= downloader.getSize()) {
            curLength = downloader.getSize() - 1;
        }
        Logger.info(WORKER_TAG, "local file size " + curLength);
        curLength = (curLength < 0) ? 0 : curLength;
        Logger.info(WORKER_TAG, "local file size " + curLength);
        downloader.setCurLength((int)curLength);

        request = new HttpRequest(downloader.getResourceUrl(), downloader.getUUID());
        request.addHeaders(downloader.getConnProperties());
        // 请求的数据段，分块下载
        request.setHeader("Accept-Ranges", "bytes");
        // Asks for everything from the offset to the end, for example bytes=999-.
        request.setHeader("RANGE", "bytes=" + downloader.getCurLength() + "-");
        Logger.info(WORKER_TAG, "RANGE : " + request.getHeader("RANGE"));
    }

    public Downloader getDownloader() {
        return downloader;
    }

    @Override
    public void onResponse(InputStream inputStream, int responseCode) throws IOException {
        Logger.info(WORKER_TAG, "handleResponse -------> responseCode :" + responseCode);
        // A reply other than 206 carries the whole body, so the offset is reset to 0 and writing
        // starts over at the file's beginning.
        if (!TextUtils.isEmpty(request.getHeader("RANGE")) && responseCode != HttpURLConnection.HTTP_PARTIAL) {
            downloader.setCurLength(0);
        }

        File file = new File(downloader.getFileDirectory(), downloader.getFileName());
        // Mode rws writes content and metadata synchronously on each write, and creates the file
        // if it is missing.
        outputFile = new RandomAccessFile(file, "rws");
        writeStream(inputStream, outputFile);
    }

    @Override
    public void onAbort() {
        // An abort is reported like a normal end, so the task's state decides which event fires.
        onComplete();
    }

    @Override
    public void onComplete() {
        Logger.info(WORKER_TAG, getTaskName() + " " + downloader.getCurLength() + "/" + downloader.getSize());
        try {
            if (outputFile != null) {
                outputFile.close();
                outputFile = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A task that is neither finished nor in state 3 is marked 5 and reported through
        // onFailed.
        if (downloader.isFinished()) {
            Logger.info(WORKER_TAG, getTaskName() + " downloader finished");
            downloader.setState(4);
            if (listener != null) {
                ((DownloadCallback) listener).onFinished(downloader.getUUID());
            }
        } else if (downloader.getState() == 3) {
            Logger.info(WORKER_TAG, getTaskName() + " downloader paused");
            downloader.setState(3);
            if (listener != null) {
                ((DownloadCallback)listener).onPaused(downloader.getUUID());
            }
        } else {
            Logger.info(WORKER_TAG, getTaskName() + " downloader failed");
            downloader.setState(5);
            if (listener != null) {
                ((DownloadCallback) listener).onFailed(downloader.getUUID());
            }
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[" + WORKER_TAG + "]");
        sb.append("downloader : " + downloader);
        return sb.toString();
    }

    private void writeStream(InputStream inputStream, RandomAccessFile audioFile) throws IOException {

        downloader.setState(2);

        byte[] buf = new byte[32768];
        int read;
        audioFile.seek(downloader.getCurLength());

        long preTimeMillis = System.currentTimeMillis();
        long curTimeMillis = System.currentTimeMillis();

        // State 3 is set by DownloadQueue.pause from another thread. It is checked once per
        // buffer, so up to 32768 more bytes may be written after a pause.
        while (downloader.getState() != 3) {
            read = inputStream.read(buf);
            if (read != -1) {
                audioFile.write(buf, 0, read);
                downloader.setCurLength(downloader.getCurLength() + read);
                curTimeMillis = System.currentTimeMillis();
                // About once a second, onPaused is fired as a progress signal; DownloadQueue
                // handles it by saving the task and notifying listeners, without changing state.
                if (curTimeMillis - preTimeMillis > 1000) {
                    preTimeMillis = curTimeMillis;
                    if(listener != null)
                        ((DownloadCallback)listener).onPaused(downloader.getUUID());
                }
                Logger.verbose(WORKER_TAG, getTaskName() + "  " + downloader.getCurLength() + "/" + downloader.getSize());
            } else {
                break;
            }
        }
        Logger.info(WORKER_TAG, " state " + downloader.getState());
        // The finished flag is set only when the loop ended at end of stream. A paused copy leaves
        // the bytes written so far in the file, where the next worker's constructor picks them up
        // as the offset.
        if (downloader.getState() != 3) {
            downloader.setFinished(true);
        } else if(downloader.getState() == 3){
            Logger.info(WORKER_TAG, getTaskName() + " paused");
        }
    }

}
