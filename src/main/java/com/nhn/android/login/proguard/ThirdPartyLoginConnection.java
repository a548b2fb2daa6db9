package com.nhn.android.login.proguard;

import android.content.Context;
import android.net.Uri;

import com.nhn.android.login.connection.CommonConnection;

/**
 * Requests of the third-party (OAuth) sign-in screens to the login server.
 */
public class ThirdPartyLoginConnection {
	private static final String CONSUMER_INFO_URL = "https://nid.naver.com/login/ext/consumerInfo";

	/** Asks the server for the name of the app registered under consumerKey; the answer goes to callback. */
	public static void requestConsumerInfo(Context context, String consumerKey, ConsumerInfoCallBack callback) {
		String url = CONSUMER_INFO_URL + "?oauth_consumer_key=" + Uri.encode(consumerKey);
		CommonConnection.request(context, url, null, null, callback, false);
	}
}
