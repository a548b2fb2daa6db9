package com.nhn.android.login.callback;

/**
 * 로그아웃 시작과 결과를 받는다.
 */
public interface LogoutEventCallBack {
	void onLogoutStart();

	/**
	 * isSuccess is false when the logout did not succeed.
	 */
	void onLogoutResult(boolean isSuccess);
}
