/*
 * Sends an Android broadcast for a LoginAction through the context it was built with.
 */
package com.nhn.android.welogin.broadcast;

import android.content.Context;
import android.content.Intent;

import com.nhn.android.welogin.WELogin;

public class LoginBroadcast {

    private final Context context;

    public LoginBroadcast(Context context) {
        this.context = context;
    }

    public void sendBroadcast(LoginAction loginAction) {
        Intent intent = new Intent();
        intent.setAction(loginAction.getIntentAction());
        // Only the blocked-user event is restricted to this app's own package and carries
        // WELogin's last login user id as an extra.
        if(loginAction == LoginAction.MOBILE_APP_BLOCKED_USER) {
            intent.setPackage(context.getPackageName());
            intent.putExtra("com.nhn.android.welogin.BLOCKED_USER_ID", WELogin.getLastLoginUserId());
        }
        context.sendBroadcast(intent);
    }
}
