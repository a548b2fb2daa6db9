/*
 * Opens a web login page for the weibo identity provider and turns the page's result into an IdP
 * login request. onCreate builds the URL with UrlBuilder and starts either a custom tab activity
 * or the in-app browser, under request code 100 or 101. In-app browser results come back through
 * onActivityResult, while custom tab results arrive through the CustomTabsListener callback
 * onReceive, so onActivityResult drops code 100. Both paths pass the type, idp id and token extras
 * to handleResult, which either requests the login and finishes or shows an error.
 */
package com.naver.login.idp.weibo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.naver.login.core.util.LocaleUtils;
import com.naver.login.idp.IdpType;
import com.naver.login.idp.base.BaseSnsLoginActivity;
import com.nhn.android.login.R;
import com.nhn.android.login.callback.CustomTabsListener;
import com.nhn.android.login.ui.webview.CustomTabsActivity;
import com.nhn.android.login.ui.webview.NLoginInAppBrowserActivity;
import com.nhn.android.login.util.CustomTabsManager;

public class LoginWithWeiboActivity extends BaseSnsLoginActivity implements CustomTabsListener {

    private static final String TAG = LoginWithWeiboActivity.class.getSimpleName();

    /**
     * Static, so it is shared by all instances and overwritten by each onCreate.
     */
    private static String loginUrl = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loginUrl = UrlBuilder.buildUrl(this);

        // The listener must be registered before the custom tab starts so that its result reaches
        // onReceive.
        if (CustomTabsManager.isCustomTabsAvailable(this)) {
            // use chrome custom tabs
            new CustomTabsManager(this).registerCustomTabsListener(this);

            Intent intent = new Intent(this, CustomTabsActivity.class);
            intent.putExtra("customtab_url", loginUrl);
            // Request code 100 is ignored in onActivityResult, because this path reports through
            // onReceive.
            startActivityForResult(intent, 100);
        } else {
            // start naver in app browser
            Intent intent = new Intent(this, NLoginInAppBrowserActivity.class);
            intent.putExtra("LINK_URL_STRING", loginUrl);
            // NO_HISTORY drops the browser activity from the back stack once the user leaves it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivityForResult(intent, 101);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // custom tab results arrive through onReceive
        if (requestCode == 100) {
            return;
        }

        // Any result code other than RESULT_CANCELED counts as a result, and its extras are
        // checked in handleResult.
        if (resultCode == RESULT_CANCELED) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            String type = data.getStringExtra("type");
            String idpId = data.getStringExtra("idpid");
            String token = data.getStringExtra("token");

            handleResult(type, idpId, token);
        }
    }

    @Override
    public void onReceive(Intent data) {
        // Only the presence of the user_cancel extra is checked, not its value.
        if (data.hasExtra("user_cancel")) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            String type = data.getStringExtra("type");
            String idpId = data.getStringExtra("idpid");
            String token = data.getStringExtra("token");

            handleResult(type, idpId, token);
        }
    }

    /**
     * idp로부터 type, idpId, 토큰을 모두 받아오면 idp 로그인을 진행하고, 하나라도 없으면 오류를 표시한다.
     **/
    private void handleResult(String type, String idpId, String token) {
        // A missing or empty value in any of the three fields is treated as a failed connection.
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(idpId) || TextUtils.isEmpty(token)) {
            // On this path the activity is not finished and stays open behind the message.
            showErrorMessage(this, getString(R.string.nloginresource_connection_error_exceptional));
        } else {
            // The type string is mapped to an IdpType before the login request, and the activity
            // closes right after the request is made.
            requestIdpLogin(LoginWithWeiboActivity.this, IdpType.fromName(type), token, idpId);
            finish();
        }
    }

    static class UrlBuilder {
        private UrlBuilder() {
        }

        public static String buildUrl(Context context) {
            return new Uri.Builder().scheme("https")
                    .authority("nid.naver.com")
                    .appendPath("oauth")
                    .appendPath("global")
                    .appendPath("initSNS.nhn")
                    .appendQueryParameter("idp_cd", "weibo")
                    .appendQueryParameter("os", "android")
                    .appendQueryParameter("url", "http://www.naver.com")
                    .appendQueryParameter("locale", LocaleUtils.getLocale(context))
                    .appendQueryParameter("svctype", "0")
                    .appendQueryParameter("postDataKey", "")
                    .appendQueryParameter("callbackscheme", context.getPackageName())
                    .build()
                    .toString();
        }
    }
}
