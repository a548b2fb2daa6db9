package com.nhn.android.inappwebview.listeners;

/**
 * 
 * 네이버 로그인/로그아웃 요청이 온 경우 동작정의
 *
 */
public interface OnNaverLoginRequestHandler {
	/**
	 * @param url
	 * @return overrideUrlLoading 신경쓰지 않고 처리 했으면 true 아니면 false
	 */
	public boolean onRequestLogout(String url);
	/**
	 * The return value follows the same rule as onRequestLogout.
	 */
	public boolean onRequestLogin(String url,boolean activityCallable);

}
