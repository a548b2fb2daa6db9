/*
 * Holds a LoginResult together with the cookie header values that came with it; both are stored as
 * passed, with no copy or null check.
 */
package com.nhn.android.welogin.model;

import java.util.List;

public class LoginResponse {

	private final LoginResult result;
	
	private final List<String> cookieHeaderValues;

	public LoginResponse(LoginResult result, List<String> cookieHeaderValues) {
		this.result = result;
		this.cookieHeaderValues = cookieHeaderValues;
	}

	public LoginResult getResult() {
		return this.result;
	}

	public List<String> getCookieHeaderValues() {
		return this.cookieHeaderValues;
	}
}
