/*
 * Enum of login-screen errors, each holding an Android string resource id that getValue resolves
 * against a Context; NONE holds 0 and so yields no message.
 */
package com.nhn.android.login.data;

import android.content.Context;

import com.nhn.android.login.R;

/**
 * 로그인 화면에 보여줄 오류. getValue는 오류 문구를 돌려준다.
 */
public enum LoginErrorCode {
	NONE(0),
	COMMON_SIGNIN_EXCEPTIONAL_ERROR(R.string.nloginglobal_error_exceptional),
	COMMON_SIGNIN_CONNECTION_FAIL(R.string.nloginglobal_error_connection_fail),
	COMMON_SIGNIN_CONNECTION_TIMEOUT(R.string.nloginglobal_error_connection_timeout),
	COMMON_NO_PEER_CERTIFICATE_ERROR(R.string.nloginglobal_error_no_peer_certificate),
	COMMON_SIGNIN_USER_CANCEL_ERROR(R.string.nloginglobal_error_user_cancel),
	COMMON_SIGNIN_FAIL(R.string.nloginglobal_error_signin_fail),
	NORMAL_SIGNIN_INPUT_USERNAME(R.string.nloginglobal_error_input_username),
	NORMAL_SIGNIN_INPUT_PASSWORD(R.string.nloginglobal_error_input_password),
	OTNVIEW_WRONG_AUTH(R.string.nloginglobal_error_otn_wrong_auth);

	private final int resId;

	LoginErrorCode(int resId) {
		this.resId = resId;
	}

	/** NONE은 빈 문자열 */
	public String getValue(Context context) {
		// Resource id 0 is never a valid Android resource, so it is tested first; getString would
		// otherwise fail for NONE.
		return resId == 0 ? "" : context.getString(resId);
	}
}
