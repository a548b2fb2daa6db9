/*
 * Android service that builds an AccountAuthenticator from the application context in onCreate and
 * returns that authenticator's binder to each client that binds.
 */
package com.nhn.android.welogin.account;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AccountAuthenticateService extends Service {
    private AccountAuthenticator weAccountAuthenticator;

    @Override
    public void onCreate() {
        super.onCreate();

        weAccountAuthenticator = new AccountAuthenticator(getApplicationContext());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return weAccountAuthenticator.getIBinder();
    }
}
