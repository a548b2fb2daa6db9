package com.nhn.android.login.proguard;

import com.naver.login.core.cookie.NidCookieManager;

/**
 * 프로세스당 한 번 하는 초기화: 로그인 쿠키 저장소를 준비한다.
 */
public class InitManager {
	private static final InitManager instance = new InitManager();

	public static InitManager getInstance() {
		return instance;
	}

	/**
	 * Passes straight to NidCookieManager.init(). This class keeps no state of its own.
	 */
	public void init() {
		NidCookieManager.getInstance().init();
	}
}
