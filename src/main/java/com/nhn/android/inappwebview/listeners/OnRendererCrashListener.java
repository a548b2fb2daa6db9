package com.nhn.android.inappwebview.listeners;

/**
 * Told when the web view's renderer has crashed.
 */
public interface OnRendererCrashListener {
	/**
	 * isOOM tells whether the renderer ran out of memory.
	 */
	public void onRendererCrash(boolean isOOM);
}
