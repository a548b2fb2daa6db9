/*
 * Forwards the start and result of each Naver login request to SimpleIdData after the base
 * callback has handled them, passing along the Context given at construction. On an exception it
 * shows a short toast with the common sign-in error text. It then sends a local broadcast, limited
 * to this app's package, announcing that login finished, so listeners hear of the end even when
 * the request failed.
 */
package com.nhn.android.login.proguard;

import com.nhn.android.login.connection.callback.NaverLoginConnectionCallBack;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.nhn.android.login.data.LoginErrorCode;
import com.nhn.android.login.data.LoginResult;
import com.nhn.android.login.data.LoginType;
import com.nhn.android.login.data.SimpleIdData;
import com.nhn.android.login.logger.Logger;

/**
 * 
 * 로그인 요청의 시작과 결과를 전파하고,
 * 예외가 나면 오류 메시지를 표시한 뒤 로그인 종료를 브로드캐스트로 알린다.
 */
public class LoginListenerImpl extends NaverLoginConnectionCallBack {

	private Context context = null;

	public LoginListenerImpl(Context context) {
		super();
		this.context = context;
	}

	@Override
	public void onRequestStart(LoginType loginType, String userId) {
		super.onRequestStart(loginType, userId);

		// The start and finish events go through SimpleIdData after the base class
		// handling.
		SimpleIdData.broadcastLoginStarted(context, loginType, userId);
	}

	@Override
	public void onResult(LoginType loginType, String userId, LoginResult result) {
		super.onResult(loginType, userId, result);

		SimpleIdData.handleLoginResult(context, loginType, userId, result);
	}

	@Override
	public void onException(Exception e) {
		super.onException(e);

		// The toast takes both its context and its localized message text from GlobalStatus, not
		// from the stored context.
		Context appContext = GlobalStatus.getContext();
		Toast.makeText(appContext, LoginErrorCode.COMMON_SIGNIN_EXCEPTIONAL_ERROR.getValue(appContext), Toast.LENGTH_SHORT).show();

		// 에러일때도 보내자.
		try {
			Intent intent = new Intent("com.nhn.android.nid.login.finished");
			intent.setPackage(context.getPackageName());
			LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
		} catch (Exception e1) {
			// A failure while broadcasting is only logged and is not rethrown to the caller.
			Logger.logException(e1);
		}
	}
}
