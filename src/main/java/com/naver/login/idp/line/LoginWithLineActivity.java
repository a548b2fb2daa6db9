/*
 * Activity that runs a LINE login through the LINE SDK and relays the outcome. onCreate launches
 * the login straight away; startLogin builds the config and params and starts the SDK's login
 * intent with request code 600, and onActivityResult turns the returned result into
 * BaseSnsLoginActivity's success or cancel hooks.
 */
package com.naver.login.idp.line;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.linecorp.linesdk.Scope;
import com.linecorp.linesdk.auth.LineAuthenticationConfig;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;
import com.naver.login.idp.IdpType;
import com.naver.login.idp.base.BaseSnsLoginActivity;
import com.nhn.android.login.LoginDefine;
import com.nhn.android.login.R;

import java.util.Arrays;

public class LoginWithLineActivity extends BaseSnsLoginActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        startLogin();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public final void startLogin() {
        // The base class's startLogin runs before the intent is built.
        super.startLogin();

        // The config is built from the channel id string resource.
        LineAuthenticationConfig config =
                new LineAuthenticationConfig.Builder(
                        context.getString(R.string.nid_line_channel_id))
                        .h();

        // Three scopes are requested for this login.
        LineAuthenticationParams params = new LineAuthenticationParams.Builder()
                .scopes(Arrays.asList(Scope.a, Scope.e, Scope.g))
                .f();

        Intent loginWithLineIntent =
                LineLoginApi.a(context, config, params);
        // This request code 600 is the one onActivityResult matches on.
        startActivityForResult(loginWithLineIntent, 600);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results for any other request code are left to the superclass call above.
        if (requestCode != 600) {
            return;
        }

        LineLoginResult loginResult = LineLoginApi.getLoginResultFromIntent(data);
        // Branches on the status read from the returned result.
        switch (loginResult.n()) {
            case SUCCESS:
                final String user = loginResult.j().a().g();
                final String idToken = loginResult.k().v();
                if (LoginDefine.DEBUG) {
                    String loginMsg = "onSuccessProcess | idToken : " + idToken;
                }

                // Only the user value and the id token are passed; the argument between them is
                // null.
                BaseSnsLoginActivity.onIdpLoginSuccessWithIdToken((Activity)context, IdpType.LINE, user, null, idToken);
                break;

            case CANCEL:
                BaseSnsLoginActivity.onIdpLoginCancel((Activity)context);
                break;

            // Errors and other statuses are only inspected in debug, and are reported through
            // the cancel callback so the caller always gets an outcome.
            default:
                if (LoginDefine.DEBUG) {
                    loginResult.h();
                }
                BaseSnsLoginActivity.onIdpLoginCancel((Activity)context);
                break;
        }
    }
}
