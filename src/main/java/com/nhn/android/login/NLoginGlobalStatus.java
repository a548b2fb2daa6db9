package com.nhn.android.login;

import android.content.Context;

import com.nhn.android.login.data.LoginDefaultPreferenceManager;
import com.nhn.android.login.data.LoginResult;
import com.nhn.android.login.proguard.GlobalStatus;

import java.util.concurrent.Executor;

/**
 * 로그인 라이브러리의 전역 상태(GlobalStatus가 가진다).
 */
public class NLoginGlobalStatus {

	public static Context getContext() {
		return GlobalStatus.getContext();
	}

	public static Executor getExecutor() {
		return GlobalStatus.getExecutor();
	}

	/** 로그인 preference(LoginDefaultPreferenceManager와 그 하위)가 앱 컨텍스트를 갖게 한다. */
	public static void ensureInitialized() {
		// Without a context nothing is set up; call again once GlobalStatus has one.
		if (GlobalStatus.getContext() != null) {
			// The instance is dropped at once; it is built only for what its constructor sets up.
			new LoginDefaultPreferenceManager(GlobalStatus.getContext());
		}
	}

	/** 저장된 로그인 결과를 지운다(로그인하지 않은 상태). */
	public static void clearLoginStatus() {
		// An empty LoginResult is the logged-out state.
		GlobalStatus.getSession().saveLoginResult(new LoginResult());
	}
}
