package com.nhn.android.login.proguard;

import android.content.Context;
import android.net.Uri;

import com.nhn.android.login.connection.CommonConnection;
import com.nhn.android.login.data.ResponseData;
import com.nhn.android.login.util.DeviceAppInfo;

/**
 * Requests of the third-party (OAuth) sign-in screens to the login server.
 */
public class ThirdPartyLoginConnection {
	private static final String CONSUMER_INFO_URL = "https://nid.naver.com/login/ext/consumerInfo";

	/** Asks the server for the name of the app registered under consumerKey; the answer goes to callback. */
	public static void requestConsumerInfo(Context context, String consumerKey, ConsumerInfoCallBack callback) {
		// Only the consumer key is sent; the answer is parsed by the callback.
		String url = CONSUMER_INFO_URL + "?oauth_consumer_key=" + Uri.encode(consumerKey);
		CommonConnection.request(context, url, null, null, callback, false);
	}

	/** Fetches a page of the sign-in (the agree form, the token page) as it is. */
	public static ResponseData requestUrl(Context context, String url, String cookie, String userAgent) {
		return CommonConnection.request(context, url, cookie, userAgent);
	}

	/**
	 * Signs in with the stored token of id for the third-party app that oauthParams names (its
	 * own key, nonce, timestamp and signature); the result carries the page to go on to.
	 */
	public static OAuth1LoginResult requestLoginToken(Context context, String id, String token, String tokenSecret,
			OAuthParams oauthParams, String userAgent) {
		ResponseData response;
		try {
			// The app id is the SHA-256 hex of the consumer key and the device id (see
			// DeviceAppInfo.getUniqueAppId).
			String appId = DeviceAppInfo.getUniqueAppId("YOUR_CONSUMER_KEY", DeviceAppInfo.getUniqueDeviceId(context));
			String url = new ThirdPartyLoginQuery(context).buildThirdPartyLoginUrl("YOUR_CONSUMER_KEY", "YOUR_CONSUMER_SECRET",
					token, tokenSecret, FidoConfig.serviceName, appId, DeviceAppInfo.getLocaleString(context),
					DeviceAppInfo.getCorrectedTimestamp(context), oauthParams);
			response = CommonConnection.request(context, url, null, userAgent);
		} catch (Exception e) {
			response = new ResponseData();
			response.setResultCode(ResponseData.ResponseDataStat.EXCEPTION_FAIL, e.getMessage());
		}
		if (response.mContent == null) {
			// no answer to read: the result comes from the request's state
			response.mContent = "";
		}
		OAuth1LoginResult result = new OAuth1LoginResult();
		// The result reads the response's content and state; the content is never null by this
		// point.
		result.applyResponse(context, response);
		return result;
	}
}
