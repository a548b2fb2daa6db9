/*
 * Receives the web view's scroll changes, over-scrolls and size changes as new and old values,
 * along with a computed scroll offset.
 */
package com.nhn.android.inappwebview.listeners;

import com.nhn.webkit.WebView;

public interface OnWebViewScrollChangedListener {
	public void scrollcomputed(int scrollOffset);

	public void onScrollChanged(WebView view, int l, int t, int oldl, int oldt);

	public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY);

	public void onSizeChanged(WebView view, int w, int h, int ow, int oh);
}
