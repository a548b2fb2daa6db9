/*
 * Implements LoginHandler on NLoginManager. initLogin configures the library. Each SSO attempt
 * goes through a delegate callback that checks isLoggedIn. On failure the delegate opens the login
 * screen when it has an Activity, and otherwise reports false. onLoginActivityResult keeps
 * reopening that screen until the user logs in or cancels. User-ID tracking is delegated to
 * additionalInfo, while resetLoginRelatedInfo throws.
 */
package com.nhn.android.contacts.functionalservice.auth;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.nhn.android.contacts.ContactsRequestCode;
import com.nhn.android.contacts.NaverContactsApplication;
import com.nhn.android.contacts.functionalservice.ServiceEnvironment;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.login.NLoginConfigurator;
import com.nhn.android.login.NLoginGlobalUIManager;
import com.nhn.android.login.NLoginManager;
import com.nhn.android.login.callback.LogoutEventCallBack;
import com.nhn.android.login.callback.SSOLoginCallBack;
import com.nhn.android.login.data.LoginResult;

class NaverLoginHandler implements LoginHandler {

    private static final String CKEY = "001";
    private static final String NAVER_DOMAIN_NAME = "naver.com";
    /**
     * Assigned by LoginHandlerFactory and stays null until then. The user-ID methods dereference
     * it.
     */
    private LoginAdditionalInfo additionalInfo;

    @Override
    public void setAdditionalInfoInstance(LoginAdditionalInfo loginInfo) {
        this.additionalInfo = loginInfo;
    }

    @Override
    public void initLogin() {
        // ServiceEnvironment.isDevPhase() feeds both of the last two arguments.
        NLoginConfigurator.setConfiguration(
                NaverContactsApplication.getContext(),
                "contactsapp",
                CKEY,
                false,
                ServiceEnvironment.isDevPhase(),
                ServiceEnvironment.isDevPhase());
    }

    @Override
    public void startInitialLogin(Activity activity, LoginListener loginListener) {
        // Passing the activity means a failed SSO falls through to the login screen instead of
        // reporting false.
        NLoginManager.nonBlockingSsoLogin(activity, getLoginListenerDelegate(activity, loginListener));
    }

    @Override
    public void loginAsync(LoginListener loginListener) {
        // The delegate gets a null context, so a failed SSO is reported to the listener as false
        // and no screen is shown.
        NLoginManager.nonBlockingSsoLogin(NaverContactsApplication.getContext(), getLoginListenerDelegate(null, loginListener));
    }

    @Override
    public void login(LoginListener loginListener) {
        // Failure handling matches loginAsync: the result goes to the listener with no login
        // screen.
        NLoginManager.ssoLogin(NaverContactsApplication.getContext(), getLoginListenerDelegate(null, loginListener));
    }

    private SSOLoginCallBack getLoginListenerDelegate(final Context context, final LoginListener loginListener) {
        return new SSOLoginCallBack() {
            @Override
            public void onSSOLoginStarted() {
            }

            @Override
            public void onSSOLoginFinished(boolean isSSOLoginSelected, LoginResult loginResResult) {
                // Success is decided by querying isLoggedIn. Both callback arguments are ignored.
                if (isLoggedIn()) {
                    NLog.debug(LOG_TAG, "SSO 로그인 성공 ~~~");
                    if (loginListener != null) {
                        loginListener.onFinished(true);
                    }
                } else {
                    NLog.debug(LOG_TAG, "SSO 로그인 실패");
                    // instanceof is false for a null context, so the loginAsync and login paths
                    // skip the login screen here.
                    if (context instanceof Activity) {
                        startLoginActivityForResult((Activity) context);
                    } else if (loginListener != null) {
                        loginListener.onFinished(false);
                    }
                }
            }
        };
    }

    @Override
    public void logout(boolean showDialog, final LogoutListener listener) {
        NLoginManager.nonBlockingLogout(NaverContactsApplication.getContext(), showDialog, new LogoutEventCallBack() {
            @Override
            public void onLogoutStart() {
            }

            @Override
            public void onLogoutResult(boolean isSuccess) {
                if (listener != null) {
                    // Success is reported as "no longer logged in", not as the library's isSuccess
                    // flag.
                    listener.onFinished(! isLoggedIn());
                }
            }
        });
    }

    @Override
    public void startLoginActivityForResult(Activity activity) {
        NLoginManager.startLoginActivityForResult(activity, false, ContactsRequestCode.REQUEST_CODE_LOGIN);
    }

    @Override
    public void onLoginActivityResult(Activity activity, int resultCode, LoginListener loginListener) {
        // Unlike the SSO delegate, this method assumes loginListener is non-null. Any code other
        // than the cancel code rechecks the login state, so a failed login reopens the screen.
        if (NLoginGlobalUIManager.LoginResponseCodeType.COMMON_RESULT_CANCELED == resultCode) {
            loginListener.onCanceled();
        } else {
            if (isLoggedIn()) {
                loginListener.onFinished(true);
            } else {
                startLoginActivityForResult(activity);
            }
        }
    }

    @Override
    public void startLoginInfoActivityForResult(Fragment fragment) {
        NLoginManager.startLoginInfoActivityForResult(fragment, ContactsRequestCode.REQUEST_CODE_LOGIN_INFO);
    }

    @Override
    public String getCookie() {
        return NLoginManager.getCookie();
    }

    @Override
    public String getUserId() {
        return NLoginManager.getEffectiveId();
    }

    @Override
    public boolean isLoggedIn() {
        return NLoginManager.isLoggedIn();
    }

    @Override
    public String getServiceDomainName() {
        return NAVER_DOMAIN_NAME;
    }

    @Override
    public void setHttpStatus(int code) {
        // 이 메소드는 WELogin 처리 시 필요함
    }

    @Override
    public boolean isUserIdChanged() {
        // Compares the library's effective ID against the ID stored in ContactsPreference.
        return additionalInfo.isUserIdChanged(getUserId());
    }

    @Override
    public String getPreviousUserId() {
        return additionalInfo.getPreviousUserId();
    }

    @Override
    public void setPreviousUserId() {
        additionalInfo.setPreviousUserId(getUserId());
    }

    @Override
    public void resetLoginRelatedInfo() {
        // Always throws, so callers must not use it with this handler.
        throw new RuntimeException("This method is not used in Naver loginAsync.");
    }
}
