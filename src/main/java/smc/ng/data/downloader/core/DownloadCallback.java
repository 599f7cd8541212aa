/*
 * Adds pause, finish and failure events, each keyed by task uuid, to TaskListener.
 */
package smc.ng.data.downloader.core;

import smc.ng.data.downloader.http.TaskListener;

public interface DownloadCallback extends TaskListener {
    public void onPaused(String uuid);

    public void onFinished(String uuid);

    public void onFailed(String uuid);
}
