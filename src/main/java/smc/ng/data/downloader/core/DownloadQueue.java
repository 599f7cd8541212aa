/*
 * Tracks one category of downloads in an unfinished list and a finished list, and drives them.
 * enqueue starts a background thread that creates the target file, asks the server for the size
 * when it is unknown, and hands a FileDownloadWorker to the TaskExecutor. The worker reports back
 * through stateCallback, which saves the task via TaskDatabase and tells each QueueListener. A
 * one-second timer refreshes per-task speeds while any task is in states 0 to 2, and cancels
 * itself once none is. The queue object itself is the lock for list moves, lookups and speed
 * updates.
 */
package smc.ng.data.downloader.core;

import com.ng.custom.util.FileUtils;
import com.ng.custom.util.log.Logger;
import smc.ng.data.downloader.database.TaskDatabase;
import smc.ng.data.downloader.http.ByteArrayTask;
import smc.ng.data.downloader.http.ErrorMessages;
import smc.ng.data.downloader.http.HttpRequest;
import smc.ng.data.downloader.http.HttpTask;
import smc.ng.data.downloader.http.NetworkUnavailableException;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class DownloadQueue {

    private static final String QUEUE_TAG = DownloadQueue.class.getSimpleName();

    private TaskExecutor executor = new TaskExecutor();

    protected ArrayList<Downloader> tasks = null;

    protected ArrayList<Downloader> finishedTasks = null;

    protected Vector<QueueListener> listeners = null;

    private Timer timer = null;

    private boolean timerRunning;

    /**
     * Each event looks the task up by uuid in the unfinished list, so the task must still be there
     * when the event arrives.
     */
    private DownloadCallback stateCallback = new DownloadCallback() {
        @Override
        public void onStart(String uuid) {
            // No task object is passed, so nothing is saved to the database here; listeners are
            // only told of the change.
            notifyChanged(null, uuid);
        }

        @Override
        public void onConnected(String uuid) {
            notifyChanged(null, uuid);
        }

        @Override
        public void onError(int errorType, String uuid) {

            Logger.info(QUEUE_TAG, "onError uuid :" + uuid);
            Downloader downloader = findTask(uuid);
            downloader.setConnMessage(ErrorMessages.getErrorMessage(errorType));
            notifyChanged(downloader, uuid);
        }

        @Override
        public void onPaused(String uuid) {
            Downloader downloader = findTask(uuid);
            notifyChanged(downloader, uuid);
        }

        @Override
        public void onFailed(String uuid) {
            Downloader downloader = findTask(uuid);
            if (downloader.isTaskFailed()) {
                Logger.info(QUEUE_TAG, downloader.getLabel() + " task failed");
            } else {
                Logger.info(QUEUE_TAG, downloader.getLabel() + " task not failed");
            }
            notifyChanged(downloader, uuid);
        }

        @Override
        public void onFinished(String uuid) {
            Downloader downloader = findTask(uuid);
            // Once the task is moved, findTask no longer sees this uuid, so any later lookup for
            // it returns null.
            if (downloader.isFinished()) {
                Logger.info(QUEUE_TAG, downloader.getFileName() + " finished");
                // The task moves to the finished list before listeners hear of it, so they already
                // see it there.
                // The timer and other threads go through the lists under the queue's lock.
                synchronized (DownloadQueue.this) {
                    tasks.remove(downloader);
                    finishedTasks.add(downloader);
                }
                notifyFinished(downloader, uuid);
            } else {
                Logger.info(QUEUE_TAG, downloader.getFileName() + " not finished");
                notifyChanged(downloader, uuid);
            }
        }
    };

    public DownloadQueue() {
        tasks = new ArrayList<Downloader>();
        finishedTasks = new ArrayList<Downloader>();
        listeners = new Vector<QueueListener>();
    }

    public ArrayList<Downloader> getTasks() {
        return tasks;
    }

    public ArrayList<Downloader> getFinishedTasks() {
        return finishedTasks;
    }

    /**
     * 加入下载队列，开始下载
     */
    public void enqueue(final Downloader downloader) {
        if (!downloader.isFinished()) {
            synchronized (this) {
                // Tasks match by file name only. When one with the same name is already listed,
                // the given object is not added, but the start logic below still runs for it.
                boolean exist = false;
                for (Downloader task : tasks) {
                    if (task.getFileName().equals(downloader.getFileName())) {
                        exist = true;
                        break;
                    }
                }
                if (!exist) {
                    tasks.add(downloader);
                }
            }
            // 状态0、1、2表示正在连接或下载
            if ((downloader.getState() != 0) && (downloader.getState() != 1)
                    && (downloader.getState() != 2)) {

                // Runs off the caller's thread so file creation and the size request don't block
                // it. State 0 is set first, so an enqueue that comes after that point takes the
                // connecting branch instead of starting a second worker.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        downloader.setState(0);
                        try {
                            File file = new File(downloader.getFileDirectory(), downloader.getFileName());

                            // A failure to create the file is only printed; the worker still
                            // starts, and its rws open creates the file if it is missing.
                            boolean fileCreated = FileUtils.createFile(file, true);

                            Logger.info(QUEUE_TAG, "create file " + fileCreated);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        int size = downloader.getSize();
                        // A size of 0 or below counts as unknown. If fetching it fails too, the
                        // size stays -1, and the worker's constructor then starts from offset 0.
                        if (size <= 0) {
                            size = fetchResourceSize(downloader);
                        }
                        Logger.info(QUEUE_TAG, "file size: " + size + " byte");

                        HttpTask task = new FileDownloadWorker(downloader, stateCallback);
                        task.setTaskName(downloader.getLabel());
                        executor.execute(task);
                        notifyChanged(downloader, downloader.getUUID());
                    }
                }).start();
                // Called on every fresh start; a timer that is already running is left as is.
                startTimer();
            } else {
                Logger.info(QUEUE_TAG, "task is connecting or downloading " + downloader);
                notifyChanged(downloader, downloader.getUUID());
            }
        } else {
            notifyChanged(downloader, downloader.getUUID());
        }
    }

    /**
     * 暂停下载
     */
    public void pause(Downloader downloader) {
        Logger.info(QUEUE_TAG, "pauseResouseDownload " + downloader);
        // Only a worker still waiting in the executor is removed. A running worker stops when its
        // read loop sees state 3.
        executor.removeTask(downloader.getUUID());
        downloader.setState(3);
        notifyChanged(downloader, downloader.getUUID());
    }

    /**
     * Opens a connection only to read Content-Length, which is -1 when the server omits it. On any
     * caught exception the trace is printed and -1 is returned, and the downloader's size is left
     * unchanged.
     */
    private int fetchResourceSize(Downloader downloader) {
        Logger.info(QUEUE_TAG, "initResourceSize");
        int size = -1;
        try {
            HttpRequest request = new HttpRequest(downloader.getResourceUrl(), downloader.getUUID());
            request.addHeaders(downloader.getConnProperties());
            HttpTask task = new ByteArrayTask(request, null);
            task.setTaskName("获取下载文件size");
            HttpURLConnection conn = task.connect();
            size = conn.getContentLength();
            downloader.setSize(size);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NetworkUnavailableException e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Searches only the unfinished list, and returns null for a null uuid or for a task that has
     * finished and moved.
     */
    public synchronized Downloader findTask(String uuid) {
        Downloader downloader = null;
        for (Downloader task : tasks) {
            if ((uuid != null) && (uuid.equals(task.getUUID()))) {
                downloader = task;
                break;
            }
        }
        return downloader;
    }

    /**
     * When a task is given, its stored row is updated before any listener is called.
     */
    private void notifyChanged(Downloader task, String uuid) {

        if (task != null) {
            TaskDatabase.getInstance().updateTask(task);
        }
        Logger.debug("dm", "listener size : " + listeners.size());
        for (QueueListener listener : listeners) {
            listener.onChanged(uuid);
        }
    }

    private void notifyFinished(Downloader task, String uuid) {

        if (task != null) {
            TaskDatabase.getInstance().updateTask(task);
        }
        for (QueueListener listener : listeners) {
            listener.onFinished(uuid);
        }
    }

    /**
     * Synchronized with stopTimer so the running flag and the timer field change together; a call
     * while the timer runs returns at once.
     */
    private synchronized void startTimer() {
        Logger.info(QUEUE_TAG, "startTimer --- start");
        if (timerRunning) {
            return;
        }
        final TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // The timer stops itself once no task is connecting or downloading; the next
                // enqueue builds a new Timer.
                if (!updateSpeeds(1)) {
                    stopTimer();
                }
            }
        };
        timer = new Timer("FileDownloadTimer");
        timer.scheduleAtFixedRate(timerTask, 0, 1000);
        timerRunning = true;
        Logger.info(QUEUE_TAG, "startTimer --- end");
    }

    /**
     * Timer.cancel may be called from inside its own task; the current run completes and no
     * further runs happen.
     */
    private synchronized void stopTimer() {
        Logger.info(QUEUE_TAG, "stopTimer --- start");
        if (!timerRunning) {
            return;
        }
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        timerRunning = false;
        Logger.info(QUEUE_TAG, "stopTimer --- end");
    }

    /**
     * Speed is the byte growth since the last tick in KiB per the given seconds, rounded down. For
     * example, preLength 1048576 and curLength 2097152 over 1 second give (1048576 / 1024) / 1 =
     * 1024. Inactive tasks get speed 0, and their preLength is synced so a resumed task shows no
     * jump. Returns whether any task is in states 0 to 2.
     */
    private synchronized boolean updateSpeeds(int seconds) {
        boolean onePercent = false;
        int speed = 0;
        for (Downloader task : tasks) {
            if ((task.getState() >= 0) && (task.getState() <= 2)) {
                int curLen = task.getCurLength();
                speed = (curLen - task.getPreLength()) / 1024 / seconds;
                task.setPreLength(curLen);
                task.setSpeed(speed);
                onePercent = true;
            } else {
                task.setSpeed(0);
                task.setPreLength(task.getCurLength());
            }
        }
        return onePercent;
    }

    public void addListener(QueueListener listener) {
        Logger.debug("dm", "======" + listeners.contains(listener) + "=======");
        // The contains check keeps one registration per listener, so each event reaches it once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(QueueListener listener) {
        listeners.remove(listener);
    }

}
