package com.nhn.android.naverlogin.connection;

import android.content.Context;

import com.nhn.android.login.proguard.BackgroundTask;

/**
 * Requests of the OAuth 2.0 sign-in screens to the login server (through the login library's
 * requests, so the same server setting applies).
 */
public class OAuthLoginConnection {

	/**
	 * Same request with no Authorization header, for pages that need no signed-in ID.
	 */
	public static ResponseData request(Context context, String url, String cookie, String userAgent) {
		return requestWithOAuthHeader(context, url, cookie, userAgent, null);
	}

	/** Sends authHeader (the signed-in ID's OAuth header) as the Authorization header. */
	public static ResponseData requestWithOAuthHeader(Context context, String url, String cookie, String userAgent, String authHeader) {
		// Always a GET with no body or extra parameters; the library's answer is wrapped in this
		// package's type.
		return new ResponseData(BackgroundTask.syncRequest(context, url, cookie, userAgent, null, null, null, false, 0, "GET", authHeader));
	}
}
