package com.nhn.webkit;

/**
 * android.webkit.DownloadListener for the engine-neutral web view.
 */
public interface DownloadListener {
    /**
     * The parameters match android.webkit.DownloadListener.onDownloadStart in name and order.
     */
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);
}
