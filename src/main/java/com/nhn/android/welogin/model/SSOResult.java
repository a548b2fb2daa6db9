/*
 * Immutable outcome of an SSO attempt: SUCCESS or FAILED, the AuthStatus seen and a Throwable
 * cause; nothing is validated, so any field may be null.
 */
package com.nhn.android.welogin.model;

import com.nhn.android.welogin.service.AuthStatus;

public class SSOResult {

	private final SSOResultType resultType;
	private final AuthStatus authStatus;
	private final Throwable cause;

	public SSOResult(SSOResultType resultType, AuthStatus authStatus, Throwable cause) {
		this.resultType = resultType;
		this.authStatus = authStatus;
		this.cause = cause;
	}

	public SSOResultType getResultType() {
		return resultType;
	}

	public AuthStatus getAuthStatus() {
		return authStatus;
	}

	public Throwable getCause() {
		return cause;
	}
}
