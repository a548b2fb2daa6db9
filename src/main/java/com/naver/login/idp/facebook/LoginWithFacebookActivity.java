/*
 * Activity that runs a Facebook login and relays the result. onCreate registers
 * FacebookLoginListener on a CallbackManager, onResume starts login once, and onActivityResult
 * forwards results to that manager so the listener fires. loginStarted is saved and restored so a
 * recreated activity does not launch login a second time.
 */
package com.naver.login.idp.facebook;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.facebook.CallbackManager;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.naver.login.core.util.NetworkStateUtil;
import com.naver.login.idp.NidIDPDefine;
import com.naver.login.idp.base.BaseSnsLoginActivity;

public class LoginWithFacebookActivity extends BaseSnsLoginActivity {

    static final String TAG = LoginWithFacebookActivity.class.getSimpleName();

    /**
     * Set just before the first launch and carried across recreation under the
     * IsLoginActivityStarted key.
     */
    private boolean loginStarted = false;
    private CallbackManager callbackManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;

        callbackManager = CallbackManager.Factory.create();

        LoginManager.getInstance().registerCallback(callbackManager, new FacebookLoginListener(this));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);
        if (state != null) {
            // Restoring happens before onResume, so startLogin already sees the flag from the
            // previous instance.
            loginStarted = state.getBoolean("IsLoginActivityStarted");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        startLogin();
        handleResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("IsLoginActivityStarted", loginStarted);
    }

    final void startFacebookLogin() {
        // Logging out first drops any earlier Facebook session; when canUseFacebookApp is false
        // the login is switched to web view only before it is launched with facebookPermissions.
        LoginManager.getInstance().logOut();
        if (!NetworkStateUtil.canUseFacebookApp(context))
            LoginManager.getInstance().setLoginBehavior(LoginBehavior.WEB_VIEW_ONLY);
        LoginManager.getInstance().B(this, NidIDPDefine.facebookPermissions);
    }

    @Override
    public final void startLogin() {
        // Guards against a new launch on every later onResume.
        if (!loginStarted) {
            loginStarted = true;
            startFacebookLogin();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding the registered FacebookLoginListener would not receive the login
        // result.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
