package com.nhn.webkit;

/**
 * Touch events that a page's script reports to the app.
 */
public interface WebViewTouchJSInterface {
    /**
     * Each method stands for one DOM touch event: start, move, end, cancel.
     */
    public void touchStartEvent();

    public void touchMoveEvent();

    public void touchEndEvent();

    public void touchCancelEvent();
}
