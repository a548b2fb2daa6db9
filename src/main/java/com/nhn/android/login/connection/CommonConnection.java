/*
 * Static entry points to BackgroundTask for login server requests. Each overload only passes its
 * arguments on, and only the innerCallback overload without flags fills in default values.
 * Overloads that return ResponseData call syncRequest and give back its result. The void overloads
 * call asyncRequest, and results reach the callbacks.
 */
package com.nhn.android.login.connection;

import android.content.Context;

import com.nhn.android.login.connection.callback.CommonConnectionCallBack;
import com.nhn.android.login.data.ResponseData;
import com.nhn.android.login.proguard.BackgroundTask;

/**
 * 로그인 서버 요청: request는 동기, requestAsync와 콜백을 받는 request는 비동기로 보낸다
 * (BackgroundTask의 요청을 쓴다).
 */
public class CommonConnection {

	public static ResponseData request(Context context, String url, String cookie, String userAgent) {
		return BackgroundTask.syncRequest(context, url, cookie, userAgent);
	}

	public static ResponseData request(Context context, String url, String cookie, String userAgent, boolean withNidCookie) {
		return BackgroundTask.syncRequest(context, url, cookie, userAgent, withNidCookie);
	}

	/**
	 * Like the shorter forms but also sends a referer.
	 */
	public static ResponseData request(Context context, String url, String cookie, String userAgent, String referer, boolean withNidCookie) {
		return BackgroundTask.syncRequest(context, url, cookie, userAgent, referer, withNidCookie);
	}

	/**
	 * The fullest form, with content type, body, log type and method as well.
	 */
	public static ResponseData request(Context context, String url, String cookie, String userAgent, String referer,
			String contentType, String body, boolean withNidCookie, int logType, String method) {
		return BackgroundTask.syncRequest(context, url, cookie, userAgent, referer, contentType, body, withNidCookie, logType, method);
	}

	/**
	 * Takes a second callback, innerCallback, along with the caller's callback.
	 */
	public static void requestAsync(Context context, String url, String cookie, String userAgent, CommonConnectionCallBack callback,
			CommonConnectionCallBack innerCallback, boolean withNidCookie, int logType) {
		BackgroundTask.asyncRequest(context, url, cookie, userAgent, callback, innerCallback, withNidCookie, logType);
	}

	/**
	 * Despite its name this overload is asynchronous; it does the same call as the requestAsync
	 * overload with the same arguments.
	 */
	public static void request(Context context, String url, String cookie, String userAgent, CommonConnectionCallBack callback, boolean withNidCookie) {
		BackgroundTask.asyncRequest(context, url, cookie, userAgent, callback, withNidCookie);
	}

	public static void requestAsync(Context context, String url, String cookie, String userAgent, CommonConnectionCallBack callback, boolean withNidCookie) {
		BackgroundTask.asyncRequest(context, url, cookie, userAgent, callback, withNidCookie);
	}

	/**
	 * Fills in withNidCookie as false and logType as 0.
	 */
	public static void requestAsync(Context context, String url, String cookie, String userAgent, CommonConnectionCallBack callback, CommonConnectionCallBack innerCallback) {
		BackgroundTask.asyncRequest(context, url, cookie, userAgent, callback, innerCallback, false, 0);
	}
}
