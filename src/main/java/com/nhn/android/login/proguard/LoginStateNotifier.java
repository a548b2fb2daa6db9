package com.nhn.android.login.proguard;

import android.content.Context;

import com.nhn.android.login.data.LoginResult;
import com.nhn.android.login.data.LoginType;

/**
 * 간편로그인 아이디 목록의 한 항목(아이디, 보안 아이디 여부, 로그인 여부).
 * static 메소드는 동기 로그인의 시작과 끝을 LoginEventDispatcher로 알린다.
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

	public static void notifyLoginStarted(Context context, LoginType loginType, String userId) {
		LoginEventDispatcher.dispatchStarted(context, loginType, userId);
	}

	public static void notifyLoginFinished(Context context, LoginType loginType, String userId, LoginResult result) {
		LoginEventDispatcher.dispatchFinished(context, loginType, userId, result);
	}
}
