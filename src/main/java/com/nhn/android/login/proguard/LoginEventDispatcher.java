package com.nhn.android.login.proguard;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.nhn.android.login.LoginBroadcastMessage;
import com.nhn.android.login.data.LoginResult;
import com.nhn.android.login.data.LoginType;
import com.nhn.android.login.logger.Logger;

/**
 * 로그인 요청의 시작과 끝을 앱 안에 알린다. 끝에서는 간편로그인(토큰) 결과의 토큰을 계정에 넣고,
 * 토큰이 거절되면(OAUTH_FAULT) 그 토큰을 무효로 표시한다.
 */
public class LoginEventDispatcher {

	/** 결과를 저장하는 로그인만 알린다. */
	public static void dispatchStarted(Context context, LoginType loginType, String userId) {
		if (loginType != null && loginType.isSaveResult()) {
			send(context, new Intent(LoginBroadcastMessage.LOGIN_START).putExtra("try_id", userId));
		}
	}

	public static void dispatchFinished(Context context, LoginType loginType, String userId, LoginResult result) {
		if (loginType == null || result == null) {
			return;
		}
		String effectiveId = TextUtils.isEmpty(result.mAccountInfo.mEffectiveId) ? userId : result.mAccountInfo.mEffectiveId;
		if (result.isLoginSuccess()) {
			if (loginType.isSimpleLogin() && !TextUtils.isEmpty(result.mLoginResultInfo.mResultToken)) {
				AccountUtil.setAccountOnManager2(context, effectiveId, result.mLoginResultInfo.mResultToken, result.mLoginResultInfo.mResultTokenSecret);
			}
		} else if (result.mLoginResultInfo.mResultCode == LoginResult.LoginResultType.OAUTH_FAULT && loginType.isSimpleLogin()) {
			AccountUtil.invalidateToken2(effectiveId);
		}
		if (loginType.isSaveResult()) {
			send(context, new Intent(LoginBroadcastMessage.LOGIN_FINISH).putExtra("id", effectiveId));
		}
	}

	private static void send(Context context, Intent intent) {
		try {
			intent.setPackage(context.getPackageName());
			LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
		} catch (Exception e) {
			Logger.logException(e);
		}
	}
}
