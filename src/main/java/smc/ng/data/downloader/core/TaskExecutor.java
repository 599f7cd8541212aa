/*
 * Runs download workers on a lazily built thread pool, and lets a queued worker be dropped by uuid
 * before it starts.
 */
package smc.ng.data.downloader.core;

import android.text.TextUtils;

import com.ng.custom.util.log.Logger;

import java.util.Iterator;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 请求执行器
 */
class TaskExecutor {

    private ThreadPoolExecutor executor;

    private final String EXECUTOR_TAG = TaskExecutor.class.getSimpleName();

    public synchronized void execute(Runnable task) {
        if ((executor == null) || executor.isShutdown()) {
            // With a bounded queue, the pool grows past one thread only when 100 tasks are already
            // waiting. Beyond that, the oldest waiting task is discarded for the new one.
            executor = new ThreadPoolExecutor(1, 5, 60L, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(100, true),
                    new ThreadPoolExecutor.DiscardOldestPolicy());
        }
        executor.execute(task);
        Logger.debug(EXECUTOR_TAG, "start ...... ");
        Logger.debug(EXECUTOR_TAG, task.toString());
    }

    /**
     * @category 移除队列
     */
    public synchronized void removeTask(String uuid) {
        if (TextUtils.isEmpty(uuid) || (executor == null)) {
            return;
        }
        // Only waiting tasks are searched, so a running worker is untouched here. Every queued
        // entry is cast to FileDownloadWorker, so no other task type may be submitted.
        Iterator<Runnable> iterator = executor.getQueue().iterator();
        FileDownloadWorker temp = null;
        while (iterator.hasNext()) {
            Runnable task = iterator.next();
            temp = (FileDownloadWorker) task;
            if (uuid.equals(temp.getDownloader().getUUID())) {
                executor.remove(task);
                Logger.debug(EXECUTOR_TAG, "remove ...... ");
                Logger.debug(EXECUTOR_TAG, task.toString());
                break;
            }
        }
    }
}
