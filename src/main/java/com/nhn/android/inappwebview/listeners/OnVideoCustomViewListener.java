/*
 * Shows and hides a custom full-screen view for page video, optionally with a requested
 * orientation, and supplies the loading view and the default poster.
 */
package com.nhn.android.inappwebview.listeners;

import android.graphics.Bitmap;
import android.view.View;

import com.nhn.webkit.WebChromeClient;

public interface OnVideoCustomViewListener {
	public boolean onShowCustomView(View view, WebChromeClient.CustomViewCallback customCallback);

	public boolean onShowCustomView(View view, WebChromeClient.CustomViewCallback customCallback, int requestedOrientation);

	public boolean onHideCustomView();

	public View getVideoLoadingProgressView();

	public Bitmap getDefaultVideoPoster();

	public boolean isShowing();
}
