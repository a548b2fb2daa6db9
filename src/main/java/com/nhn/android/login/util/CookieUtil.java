package com.nhn.android.login.util;

import android.content.Context;

import com.naver.login.core.cookie.NidCookieManager;

/**
 * 로그인 쿠키(NID_AUT, NID_SES, NID_SAUTO, NNB) 조회와 설정. NidCookieManager를 쓴다.
 */
public class CookieUtil {

	/**
	 * Every call runs init first, so callers never set up the manager themselves.
	 */
	private static NidCookieManager manager() {
		NidCookieManager manager = NidCookieManager.getInstance();
		manager.init();
		return manager;
	}

	/** 로그인 도메인의 쿠키 전부 */
	public static String getAllNidCookie() {
		return manager().getAllNidCookie();
	}

	/** 로그인 쿠키(NID_*)만, addNnbCookie이면 NNB 쿠키도 */
	public static String getNidCookie(boolean addNnbCookie) {
		return manager().getNidCookie(addNnbCookie);
	}

	/** NID_AUT와 NID_SES가 모두 있을 때 */
	public static boolean isExistLoginCookie() {
		return manager().isExistNidCookie();
	}

	/** NID_AUT나 NID_SES 중 하나라도 있을 때 */
	public static boolean hasAnyNidCookie() {
		return manager().hasNidCookie();
	}

	public static void removeNaverLoginCookie() {
		manager().removeNidCookie();
	}

	public static String getSAuto() {
		return manager().getSAutoCookie();
	}

	public static void setSAuto(String value) {
		manager().setSAutoCookie(value);
	}

	public static boolean isExistBCookie() {
		return manager().isExistNNBCookie();
	}

	/** NNB 쿠키 발급을 요청한다. 이미 있으면 force일 때만 다시 요청한다. */
	public static void setBCookie(Context context, String serviceName, boolean force) {
		// With force the existing-cookie check is skipped and a new NNB is always requested.
		if (force || !isExistBCookie()) {
			manager().setNNBCookie(context, serviceName);
		}
	}
}
