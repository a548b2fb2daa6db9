package com.nhn.webkit;

/**
 * android.webkit.SslErrorHandler for the engine-neutral web view.
 */
public interface SslErrorHandler {
    public void cancel();

    /**
     * Goes on loading despite the certificate error; cancel stops the load.
     */
    public void proceed();
}
