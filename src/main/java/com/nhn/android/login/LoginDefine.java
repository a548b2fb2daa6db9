package com.nhn.android.login;

/**
 * 로그인 라이브러리 상수.
 */
public class LoginDefine {
	/** 디버그 로그 여부 */
	public static final boolean DEBUG = false;
	/**
	 * All three debug switches follow DEBUG.
	 */
	public static final boolean isDebugMode = DEBUG;
	public static final boolean DEVELOPER_VERSION = DEBUG;

	public static final String ENCODING = "UTF-8";
	/**
	 * SVC and LAST_LOGIN_PREF_SUFFIX follow this value, so changing it changes the last-login
	 * preference name suffix too.
	 */
	public static final String SERVICE_NAME = "nloginglobal";
	public static final String SVC = SERVICE_NAME;
	public static final String CLIENT_INFO = "android_nloginglobal";
	/** 로그인 쿠키를 읽을 때 NNB 쿠키도 넣을지(NidCookieManager.getNidCookie의 인자) */
	public static final boolean COOKIE_DOMAIN = false;
	/** NNB 쿠키 발급 요청의 client 값, %s는 서비스 이름 */
	public static final String COOKIE_NNB_CLIENT_NAME = "nnb_sync_%s";
	/** 예전 마지막 로그인 preference 이름의 뒷부분 */
	public static final String LAST_LOGIN_PREF_SUFFIX = SERVICE_NAME;
}
