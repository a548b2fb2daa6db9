/*
 * Receives HTTP authentication requests with host, realm and a handler to answer.
 */
package com.nhn.android.inappwebview.listeners;

import com.nhn.webkit.HttpAuthHandler;
import com.nhn.webkit.WebView;

public interface OnHttpAuthRequestListener {
	public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm);
}
