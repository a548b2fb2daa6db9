package com.nhn.android.welogin;

/**
 * Thrown when the login state (auth token cookie, shared account) is missing or does not match.
 */
public class AuthenticationException extends Exception {

	/**
	 * Carries a message only; no cause is kept.
	 */
	public AuthenticationException(String message) {
		super(message);
	}
}
