/*
 * Holds one process-wide set of three download queues, for video, client update and flow tasks.
 * init must run before getInstance returns anything but null. loadAllQueues fills the queues from
 * TaskDatabase rows by type. release pauses every unfinished task, then drops the instance so a
 * later init starts fresh.
 */
package smc.ng.data.downloader.core;

import com.ng.custom.util.log.Logger;
import smc.ng.data.downloader.database.TaskDatabase;

import java.util.ArrayList;

public class DownloadManager {

    private static final String MANAGER_TAG = DownloadManager.class.getSimpleName();

    private static DownloadManager instance;

    private DownloadQueue videoQueue = new DownloadQueue();

    private DownloadQueue clientUpdateQueue = new DownloadQueue();

    private DownloadQueue flowQueue = new DownloadQueue();

    private DownloadManager() {
    }

    public static void init() {
        if (instance == null) {
            instance = new DownloadManager();
        }
    }

    public static DownloadManager getInstance() {
        return instance;
    }

    public static void release() {
        if (instance != null) {
            instance.pauseAll();
        }
        instance = null;
    }

    /**
     * 从数据库里加载Downloader
     */
    private void loadTasks(DownloadQueue queue, String where, String[] args) {
        // Rows are appended to the queue's lists, not merged, so calling this twice lists each
        // task twice.
        ArrayList<Downloader> downloadList = TaskDatabase.getInstance().queryTasks(where, args);
        ArrayList<Downloader> finishedList = queue.getFinishedTasks();
        ArrayList<Downloader> unfinishedList = queue.getTasks();
        int size = downloadList.size();

        for (int i = 0; i < size; i++) {
            Downloader task = downloadList.get(i);
            Logger.info(MANAGER_TAG, "isFinished " + task.isFinished());
            // Finished rows are forced to state 4, the state FileDownloadWorker sets on
            // completion, and go to the finished list. All other rows go to the unfinished list
            // and are not started.
            if (task.isFinished()) {
                task.setState(4);
                finishedList.add(task);
            } else {
                unfinishedList.add(task);
            }
        }
    }

    /**
     * 加载所有数据
     */
    public void loadAllQueues() {
        loadTasks(videoQueue, "type=?", new String[]{"video"});
        loadTasks(clientUpdateQueue, "type=?", new String[]{"clientupdate"});
        loadTasks(flowQueue, "type=?", new String[]{"flow"});
    }

    /**
     * 暂停所有下载任务. Each queue is walked under its lock, so a download that finishes meanwhile
     * leaves its list only after the walk.
     */
    public void pauseAll() {
        synchronized (videoQueue) {
            // Every unfinished task is paused, including ones already paused, failed or never
            // started. Each pause saves the task and notifies listeners.
            for (Downloader task : videoQueue.getTasks()) {
                videoQueue.pause(task);
            }
        }
        synchronized (clientUpdateQueue) {
            for (Downloader task : clientUpdateQueue.getTasks()) {
                clientUpdateQueue.pause(task);
            }
        }
        synchronized (flowQueue) {
            for (Downloader task : flowQueue.getTasks()) {
                flowQueue.pause(task);
            }
        }
    }

    public DownloadQueue getVideoQueue() {
        return videoQueue;
    }

    public DownloadQueue getClientUpdateQueue() {
        return clientUpdateQueue;
    }

    public DownloadQueue getFlowQueue() {
        return flowQueue;
    }
}
