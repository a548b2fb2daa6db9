package com.nhn.android.login.callback;

import android.content.Intent;

/**
 * Told what a sign-in page opened in a custom tab hands back: its parameters, or "user_cancel"
 * when the tab was closed without an answer.
 */
public interface CustomTabsListener {
	/**
	 * data may be the cancel answer rather than the page's parameters.
	 */
	void onReceive(Intent data);
}
