package com.nhn.android.naverlogin.connection.gen;

import android.net.Uri;

/**
 * URLs of the OAuth 2.0 sign-in requests.
 */
public class OAuthQueryGenerator {
	private static final String INIT_URL = "https://nid.naver.com/login/noauth/oauth_init.nhn";

	/** The first request of a client app's sign-in: asks for an authorization code for callbackUrl. */
	public String generateRequestInitUrl(String clientId, String state, String callbackUrl, String locale) {
		// Every value is URI-encoded, so a callback URL that has its own query stays inside the
		// one redirect_uri parameter.
		return INIT_URL + "?response_type=code&client_id=" + Uri.encode(clientId) + "&redirect_uri=" + Uri.encode(callbackUrl)
				+ "&state=" + Uri.encode(state) + "&locale=" + Uri.encode(locale);
	}
}
