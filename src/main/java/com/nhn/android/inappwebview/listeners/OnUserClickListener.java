package com.nhn.android.inappwebview.listeners;

import android.view.View;

/**
 * Told of clicks on the web view's own dialogs and buttons.
 */
public interface OnUserClickListener {
	/**
	 * which is the dialog button; action names what was clicked, e.g. "network.retry".
	 */
	public void onClick(View view, int which, String action);
}
