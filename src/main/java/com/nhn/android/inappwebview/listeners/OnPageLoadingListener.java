/*
 * Receives the web view's page-loading events: decisions on overriding URLs, the start and finish
 * of pages, each resource load, load errors and SSL errors with a handler, and the chance to
 * answer resource requests itself.
 */
package com.nhn.android.inappwebview.listeners;

import android.graphics.Bitmap;
import android.net.http.SslError;

import com.nhn.webkit.SslErrorHandler;
import com.nhn.webkit.WebResourceResponseEx;
import com.nhn.webkit.WebView;

public interface OnPageLoadingListener {
	public boolean shouldOverrideUrlLoading(WebView view, String url);

	public void onPageStarted(WebView view, String url, Bitmap favicon);

	public void onPageFinished(WebView view, String url);

	public void onLoadResource(WebView view, String url);

	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error);

	/**
	 * Returns null to let the web view load the resource itself.
	 */
	public WebResourceResponseEx shouldInterceptRequest(WebView view, String url);
}
