/*
 * Receives the web view's loading progress for its page.
 */
package com.nhn.android.inappwebview.listeners;

import com.nhn.webkit.WebView;

public interface OnProgessChangedListener {
	public void onProgressChanged(WebView view, int newProgress);
}
