/*
 * Adds login checks to cookie sync. When cookies come in from a host, the auth token in them is
 * checked first, and an AuthenticationException drops the whole batch before the parent persists
 * it. After persisting, the cookies are applied to the stored login state, and any failure there
 * is only logged.
 */
package com.nhn.android.welogin;

import android.util.Log;

import com.nhn.android.welogin.service.LoginService;
import com.nhn.pwe.android.common.http.DefaultCookieSyncContext;

import java.util.List;

public class WELoginCookieSyncContext extends DefaultCookieSyncContext {

	private static final String TAG = WELoginCookieSyncContext.class.getSimpleName();

	private LoginService loginService;

	public WELoginCookieSyncContext(LoginService loginService) {
		super();
		this.loginService = loginService;
	}

	@Override
	public void persistCookie(String hostUrl, List<String> cookies) {

		try {
			loginService.checkValidAuthTokenIfExists(cookies);
		} catch (AuthenticationException e) {
			// 인증 토큰이 유효하지 않으면 cookie sync 하지 않음
			Log.d(TAG, "sync cookie error...", e);
			return;
		}

		super.persistCookie(hostUrl, cookies);

		try {
			// sync 된 쿠키를 로그인 정보에 반영
			loginService.applyLoginCookie(cookies);
		} catch (Exception e) {
			Log.d(TAG, "sync account info error... cause = " + e.getMessage());
		}

	}
}
