package com.nhn.android.login.proguard;

/**
 * 쿠키 동기화에 쓸 웹 엔진: 0은 안드로이드 웹킷, 1은 별도 웹 엔진(그 CookieSyncManager 클래스가 있을 때).
 */
public class WebEngineSelector {

	/**
	 * Checked on every call. The class only has to be present for 1 to be returned.
	 */
	public static int getEngineIndex() {
		try {
			Class.forName("labs.naver.higgs.CookieSyncManager");
			return 1;
		} catch (ClassNotFoundException e) {
			return 0;
		}
	}
}
