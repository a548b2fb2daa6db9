package com.nhn.android.naverlogin.data;

import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * The OAuth 2.0 request a client app hands to the sign-in screens.
 */
public class OAuthLoginData {
	private final String clientId;
	private final String clientSecret;
	private final String callbackUrl;
	private final String state;
	private String initState;

	public OAuthLoginData(String clientId, String clientSecret, String callbackUrl, String state) {
		this.clientId = clientId;
		this.clientSecret = clientSecret;
		this.callbackUrl = callbackUrl;
		this.state = state;
	}

	public String getClientId() {
		return clientId;
	}

	public String getCallbackUrl() {
		return callbackUrl;
	}

	public String getState() {
		return state;
	}

	/** The state sent with the request: the caller's, or one made once when it gave none. */
	public synchronized String getInitState() {
		if (initState == null) {
			// An empty state counts as none. 130 random bits in base 32 give at most 26
			// characters, and the value is kept so later calls return the same state.
			initState = state != null && state.length() > 0 ? state : new BigInteger(130, new SecureRandom()).toString(32);
		}
		return initState;
	}
}
