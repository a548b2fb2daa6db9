package com.nhn.android.login.callback;

import com.nhn.android.login.data.LoginResult;

/**
 * SSO(저장된 로그인 정보로 하는 재로그인) 시작과 결과를 받는다. 예외가 나면 결과는 null이다.
 */
public interface SSOLoginCallBack {
	void onSSOLoginStarted();

	/**
	 * loginResult is null after an exception; check it before use.
	 */
	void onSSOLoginFinished(boolean isSSOLoginSelected, LoginResult loginResult);
}
