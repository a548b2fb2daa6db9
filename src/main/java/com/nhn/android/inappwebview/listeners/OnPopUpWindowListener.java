/*
 * Receives page requests to open a new window and to close one.
 */
package com.nhn.android.inappwebview.listeners;

import android.os.Message;

import com.nhn.webkit.WebView;

public interface OnPopUpWindowListener {
	public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg);

	public void onCloseWindow(WebView window);
}
