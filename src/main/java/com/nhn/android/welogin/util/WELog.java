/*
 * Gates Android logging on one static threshold: each output method writes only when the current
 * level is at or below its own constant. The info, warn and error messages get the caller's file
 * and line prepended by getLine.
 */
package com.nhn.android.welogin.util;

import android.util.Log;

/**
 * @fileName WELog.java
 * @description 로그출력을 위한 유틸
 */
public class WELog {
	public static final int DEBUG = 1;
	public static final int INFO = 2;
	public static final int WARN = 3;
	public static final int ERROR = 4;
	public static final int NONE = 100;

	/**
	 * Starts at DEBUG, so everything logs until setLevel raises it; NONE exceeds every severity
	 * constant.
	 */
	private static int level = DEBUG;

	public static boolean isDebug() {
		return level == DEBUG;
	}

	public static boolean isInfo() {
		return level == INFO;
	}

	public static boolean isWarn() {
		return level == WARN;
	}

	public static boolean isError() {
		return level == ERROR;
	}

	public static boolean isNone() {
		return level == NONE;
	}

	public static int getLevel() {
		return level;
	}

	public static void setLevel(int level) {
		WELog.level = level;
	}

	public static void debug(String tag, String msg) {
		if (level <= DEBUG) {
			Log.d(tag, msg);
		}
	}

	public static void info(String tag, String msg) {
		if (level <= INFO) {
			Log.i(tag, getLine() + msg);
		}
	}

	public static void warn(String tag, String msg) {
		if (level <= WARN) {
			Log.w(tag, getLine() + msg);
		}
	}

	public static void error(String tag, String msg) {
		if (level <= ERROR) {
			Log.e(tag, getLine() + msg);
		}
	}

	public static void error(String tag, String msg, Throwable ex) {
		if (level == DEBUG) {
			ex.printStackTrace();
		}
	}

	static String getLine() {
		// Index 2 skips getLine and the WELog method calling it, landing on that method's caller.
		StackTraceElement el = new Throwable().getStackTrace()[2];
		return el.getFileName() + "[" + el.getLineNumber() + "] ";
	}
}
