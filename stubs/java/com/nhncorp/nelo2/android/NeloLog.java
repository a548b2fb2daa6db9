// A stand-in for the Nelo2 logging SDK's NeloLog (not served by any registry), written for this project.
// It writes to the Android log instead of sending to a log collector.
package com.nhncorp.nelo2.android;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class NeloLog {

	private static final Map<String, String> customMessages = new LinkedHashMap<String, String>();
	private static String userId;

	public static void init(Context context) {
	}

	public static synchronized void putCustomMessage(String key, String value) {
		customMessages.put(key, value);
	}

	public static synchronized void setUserID(String id) {
		userId = id;
	}

	public static void info(String tag, String message) {
		Log.i(tag, message + extra());
	}

	public static void error(String tag, String message) {
		Log.e(tag, message + extra());
	}

	public static void error(Throwable throwable, String tag, String message) {
		Log.e(tag, message + extra(), throwable);
	}

	private static synchronized String extra() {
		return " " + customMessages + (userId == null ? "" : " user=" + userId);
	}
}
