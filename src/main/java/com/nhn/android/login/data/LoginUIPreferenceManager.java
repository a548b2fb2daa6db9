package com.nhn.android.login.data;

import android.content.Context;

/**
 * SharedPreferences 관리
 * 
 * 로그인과는 무관한 토큰 정보 관련한 기능
 * 
 */
public class LoginUIPreferenceManager extends LoginDefaultPreferenceManager {

	/**
	 * Constructor
	 * 
	 * @param context
	 */
	public LoginUIPreferenceManager(Context context) {
		super(context);
	}


	/**
	 * 간편로그인 성공 값을 저장한다.
	 * 
	 * @param lastSuccessSimpleTokenupdateId
	 *            간편로그인 성공 값
	 */
	public static void setLastSuccessSimpleId(String lastSuccessSimpleTokenupdateId) {
		// Writes through the shared PREF_KEY store. This key is also seeded from the legacy id
		// during the version 0 migration.
		PREF_KEY.LAST_SUCCESS_SIMPLE_ID.set2(lastSuccessSimpleTokenupdateId);
	}

	/**
	 * 마지막으로 로그인 시도한 간편로그인 아이디를 저장한다.
	 * 
	 * @param lastTrySimpleId
	 *            간편로그인 아이디
	 */
	public static void setLastTrySimpleId(String lastTrySimpleId) {
		// Same store as LoginPreferenceManager, so a later legacy migration overwrites this value.
		PREF_KEY.LAST_TRY_SIMPLE_ID.set2(lastTrySimpleId);
	}

}
