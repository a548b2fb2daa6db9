/*
 * State is fixed at construction: the four final fields have no setters, and three getters expose
 * all but the Context.
 */
package com.nhn.android.login.proguard;

import android.content.Context;


/**
 * 간편로그인 아이디 목록의 한 항목(아이디, 보안 아이디 여부, 로그인 여부).
 */
public class LoginStateNotifier {
	private final Context context;
	private final String accountId;
	private final boolean hasConfidentId;
	private final boolean loggedIn;

	public LoginStateNotifier(Context context, String accountId, boolean hasConfidentId, boolean loggedIn) {
		this.context = context;
		this.accountId = accountId;
		this.hasConfidentId = hasConfidentId;
		this.loggedIn = loggedIn;
	}

	public String getAccountId() {
		return accountId;
	}

	public boolean hasConfidentId() {
		return hasConfidentId;
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}
}
