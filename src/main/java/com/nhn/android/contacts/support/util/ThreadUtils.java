package com.nhn.android.contacts.support.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread: at once when already there, else posted to its looper.
 */
public class ThreadUtils {

	/**
	 * Bound to the main looper, so posted runnables run on the main thread whichever thread posts
	 * them.
	 */
	private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

	public static void runOnMainThread(Runnable runnable) {
		// On the main thread the runnable runs synchronously, before this method returns.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runnable.run();
		} else {
			MAIN_HANDLER.post(runnable);
		}
	}

	/**
	 * Always posts, so the runnable runs after the current main-thread work is done.
	 */
	public static void runOnMainThreadLazy(Runnable runnable) {
		MAIN_HANDLER.post(runnable);
	}
}
