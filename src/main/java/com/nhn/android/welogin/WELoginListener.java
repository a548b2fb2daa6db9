package com.nhn.android.welogin;

/**
 * WELogin 리스너 인터페이스
 * 
 *
 * @param <T>
 */
public interface WELoginListener<T> {
	/**
	 * Tells the caller whether the callbacks should be delivered on the UI thread.
	 */
	public boolean postUIEvent();
	
	/**
	 * The response type is fixed per call, e.g. LoginResult or SSOResult.
	 */
	public void onFinished(T response);
	
	public void onStarted();
}
