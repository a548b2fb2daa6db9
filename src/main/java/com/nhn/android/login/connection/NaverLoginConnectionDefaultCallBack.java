/*
 * Forwards request start and result to SimpleIdData, which broadcasts and handles them using the
 * Context given at construction. On an exception it shows a short error toast through
 * NLoginGlobalStatus's context. It then broadcasts a local login-finished intent limited to this
 * app's package, ignoring any failure to send it.
 */
package com.nhn.android.login.connection;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.nhn.android.login.NLoginGlobalStatus;
import com.nhn.android.login.connection.callback.NaverLoginConnectionCallBack;
import com.nhn.android.login.data.LoginErrorCode;
import com.nhn.android.login.data.LoginResult;
import com.nhn.android.login.data.LoginType;
import com.nhn.android.login.data.SimpleIdData;

public class NaverLoginConnectionDefaultCallBack extends
		NaverLoginConnectionCallBack {
	// for debug
	private static final String TAG = "NaverLoginConnectionDefaultCallBack";
	/**
	 * Used for SimpleIdData and the finished broadcast; the toast uses the global context instead.
	 */
	private Context context = null;

	public NaverLoginConnectionDefaultCallBack(Context context) {
		super();
		this.context = context;
	}

	@Override
	public void onRequestStart(LoginType type, String fullId) {
		super.onRequestStart(type, fullId);
      SimpleIdData.broadcastLoginStarted(context, type, fullId);
	}

	@Override
	public void onResult(LoginType type, String fullId, LoginResult result) {
		super.onResult(type, fullId, result);
		SimpleIdData.handleLoginResult(context, type, fullId, result);
	}

	@Override
	public void onException(Exception e) {
		super.onException(e);
        Context globalContext = NLoginGlobalStatus.getContext();
      Toast.makeText(globalContext, LoginErrorCode.COMMON_SIGNIN_EXCEPTIONAL_ERROR.getValue(globalContext), Toast.LENGTH_SHORT).show();
        try {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.nhn.android.nid.login.finished").setPackage(context.getPackageName()));
        } catch (Exception e1) {
        }
    }
}
