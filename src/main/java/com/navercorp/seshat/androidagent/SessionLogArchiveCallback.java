/*
 * Receives an archive upload's lifecycle: a preparation hook, start, percentage progress, then
 * failure or finish.
 */
package com.navercorp.seshat.androidagent;

public interface SessionLogArchiveCallback {
    public void prepareSessionLogArchive(SessionLogArchive report);
    public void onTransferStart();
    /**
     * Percentage is sentFiles / totalFiles * 100, truncated to int.
     */
    public void onTransferProgress(int percentage);
    public void onTransferFailed();
    public void onTransferFinished();
}
