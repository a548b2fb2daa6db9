package com.nhn.android.login.proguard;

import android.content.Context;

/**
 * 로그인 데이터 저장소(앱 컨텍스트를 가진다).
 */
public class LoginStore {
	/**
	 * Kept as passed in; unlike CustomTabsManager, the application context is not taken here.
	 */
	private final Context context;

	public LoginStore(Context context) {
		this.context = context;
	}
}
