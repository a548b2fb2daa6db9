/*
 * Adds no behaviour: each of its three overrides only calls the base NaverLoginConnectionCallBack,
 * and marking them final keeps subclasses from changing them.
 */
package com.nhn.android.login.connection;

import com.nhn.android.login.connection.callback.NaverLoginConnectionCallBack;
import com.nhn.android.login.data.LoginResult;
import com.nhn.android.login.data.LoginType;

public class NaverLogoutConnectionDefaultCallBack extends NaverLoginConnectionCallBack {
    @Override
    public final void onRequestStart(LoginType type, String id) {
        super.onRequestStart(type, id);
    }

    @Override
    public final void onResult(LoginType type, String id, LoginResult result) {
        super.onResult(type, id, result);
    }

    @Override
    public final void onException(Exception e) {
        super.onException(e);
    }
}
