/*
 * Receives a queue's per-task change and finish notices, keyed by uuid.
 */
package smc.ng.data.downloader.core;

public interface QueueListener {
    public void onChanged(String uuid);
    public void onFinished(String uuid);
}
