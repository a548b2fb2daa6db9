/*
 * Receives the Facebook SDK's login outcome for LoginWithFacebookActivity and reports it through
 * BaseSnsLoginActivity's static success, cancel and error hooks, using the activity's context. An
 * error gets one retry before it is reported.
 */
package com.naver.login.idp.facebook;

import android.app.Activity;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.naver.login.idp.IdpType;
import com.naver.login.idp.SnsLoginAccountHelper;
import com.naver.login.idp.base.BaseSnsLoginActivity;
import com.nhn.android.login.LoginDefine;
import com.nhn.android.login.NLoginGlobalStatus;
import com.nhn.android.login.R;

class FacebookLoginListener implements FacebookCallback {

    final LoginWithFacebookActivity activity;

    FacebookLoginListener(LoginWithFacebookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        BaseSnsLoginActivity.onIdpLoginCancel((Activity)activity.context);
    }

    @Override
    public void onError(FacebookException exception) {
        // Logging out and clearing the login status first means both the retry and the error
        // report proceed without a leftover session.
        LoginManager.getInstance().logOut();

        NLoginGlobalStatus.clearLoginStatus();

        // 시도 횟수가 1보다 크면 에러를 알리고 종료
        // 그 외에는 한 번 더 시도
        final int count = SnsLoginAccountHelper.getLoginTryCount();
        // With a try count of 1 or less it shows the retry toast and starts login again; at 2 or
        // more it shows the error toast and reports the exception message.
        if (count > 1) {
            Toast.makeText(activity.context, R.string.nloginresource_string_snslogin_error, Toast.LENGTH_SHORT).show();
            BaseSnsLoginActivity.onIdpLoginError((Activity)activity.context, exception.getMessage());

        } else {
            Toast.makeText(activity.context, R.string.nloginresource_string_snslogin_retry, Toast.LENGTH_SHORT).show();
            activity.startFacebookLogin();
        }
    }

    @Override
    public void onSuccess(Object obj) {
        // The raw result is cast to LoginResult; its token and user id are the values handed to
        // onIdpLoginSuccess.
        LoginResult result = (LoginResult)obj;
        AccessToken loginAccessToken = result.getAccessToken();

        if (LoginDefine.DEBUG) {
            String loginMsg = "(facebook) ac: " + loginAccessToken.getToken() + ", uid:" + loginAccessToken.getUserId();
        }

        BaseSnsLoginActivity.onIdpLoginSuccess((Activity)activity.context, IdpType.FACEBOOK, loginAccessToken.getToken(), loginAccessToken.getUserId());
    }
}
