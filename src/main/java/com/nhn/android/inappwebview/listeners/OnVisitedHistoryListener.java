/*
 * Told when the web view updates its visited history, with the URL and whether the visit was a
 * reload.
 */
package com.nhn.android.inappwebview.listeners;

import com.nhn.webkit.WebView;

public interface OnVisitedHistoryListener {
	public void doUpdateVisitedHistory(WebView view, String url, boolean isReload);
}
