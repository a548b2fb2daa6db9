/*
 * Callback for a login API request, with hooks for the request start, its result keyed by login
 * type and id, and exceptions. The start and result hooks only assemble debug text when
 * LoginDefine.DEBUG is on, and the exception hook does nothing.
 */
package com.nhn.android.login.connection.callback;

import com.nhn.android.login.LoginDefine;
import com.nhn.android.login.data.LoginResult;
import com.nhn.android.login.data.LoginType;

/**
 * 통합로그인 API 요청 후 call back 정의
 *
 */
public class NaverLoginConnectionCallBack {
    private final String tag = NaverLoginConnectionCallBack.class.getSimpleName();

    public void onRequestStart(LoginType logintype,String id) {
    	if(LoginDefine.DEBUG) {
			StringBuilder sb = new StringBuilder();
			sb.append("onRequestStart() loginType:").append(logintype).toString();
			sb.append(", id:").append(id);
    	}
    }
    public void onResult(LoginType logintype, String id, LoginResult res) {

    	if(LoginDefine.DEBUG) {
	    	StringBuilder sb = new StringBuilder();
	    	sb.append("-----onResult() loginType:").append(logintype).toString();
	    	sb.append(", id:").append(id);
			sb.append("-----onResult() res:").append(res);
			// isLoginSuccess is called on res, so in debug builds res must be non-null.
			sb.append("-----onResult() start, success?").append(res.isLoginSuccess());
    	}
    }

    public void onException(Exception e) {
    }
}
