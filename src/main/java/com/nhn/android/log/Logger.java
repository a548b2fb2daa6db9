package com.nhn.android.log;

import android.util.Log;

/**
 * The libraries' log: android.util.Log under the given tag.
 */
public class Logger {
	/**
	 * write and printStackTrace log under this fixed tag, not the caller's.
	 */
	private static final String TAG = "Logger";

	public static void v(String tag, String msg) {
		Log.v(tag, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void w(String tag, Throwable tr) {
		Log.w(tag, tr);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void e(String tag, String msg, Throwable tr) {
		Log.e(tag, msg, tr);
	}

	/** Writes the throwable and its stack trace to the log. */
	public static void write(Throwable tr) {
		// Log.getStackTraceString returns an empty string when the cause chain holds an
		// UnknownHostException, so such errors log blank here.
		Log.e(TAG, Log.getStackTraceString(tr));
	}

	public static void printStackTrace(Throwable tr) {
		Log.w(TAG, tr);
	}
}
