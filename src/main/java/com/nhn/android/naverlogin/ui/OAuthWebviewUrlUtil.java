package com.nhn.android.naverlogin.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.nhn.android.naverlogin.data.OAuthLoginData;

/**
 * Reads the pages that an OAuth 2.0 sign-in request is sent on to.
 */
public class OAuthWebviewUrlUtil {
	/** the ID sign-in page: the server sends a request there when the ID's token is not valid */
	private static final String SIGN_IN_PAGE_URL = "https://nid.naver.com/nidlogin.login";

	/**
	 * Decided by the URL's prefix alone.
	 */
	public static boolean isErrorResultNaverTokenInvalid(Context context, String loginUrl, String url, OAuthLoginData loginData) {
		return url != null && url.startsWith(SIGN_IN_PAGE_URL);
	}

	/**
	 * When url is the client app's callback URL, hands every parameter it carries (the code and
	 * state, or the error) back to the caller and finishes the screen.
	 */
	public static boolean returnWhenAuthorizationDone(Context context, String loginUrl, String url, OAuthLoginData loginData) {
		// context must be an Activity; it is cast to set the result and finish.
		String callbackUrl = loginData.getCallbackUrl();
		// A prefix match: any URL that starts with the callback URL counts. A null callback URL
		// never matches.
		if (url == null || callbackUrl == null || !url.startsWith(callbackUrl)) {
			return false;
		}
		Uri uri = Uri.parse(url);
		Intent data = new Intent();
		// A parameter repeated in the query comes back once, with its first value.
		for (String name : uri.getQueryParameterNames()) {
			data.putExtra(name, uri.getQueryParameter(name));
		}
		((Activity) context).setResult(Activity.RESULT_OK, data);
		((Activity) context).finish();
		return true;
	}
}
