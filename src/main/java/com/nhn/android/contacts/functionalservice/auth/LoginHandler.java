/*
 * Contract for the service-specific login back ends. Callers initialize, run silent SSO or a login
 * screen, then read the cookie, user ID and login state. Results come back through LoginListener
 * or LogoutListener.
 */
package com.nhn.android.contacts.functionalservice.auth;

import android.app.Activity;
import android.support.v4.app.Fragment;

public interface LoginHandler {

    static final String LOG_TAG = LoginHandler.class.getSimpleName();

    public interface LoginListener {

        void onFinished(boolean success);

        void onCanceled();
    }

    public interface LogoutListener {

        void onFinished(boolean success);
    }

    /**
     * Must be called before isUserIdChanged, getPreviousUserId, setPreviousUserId or
     * resetLoginRelatedInfo, because both handlers use the instance set here without a null check.
     */
    void setAdditionalInfoInstance(LoginAdditionalInfo loginInfo);

    void initLogin();

    void startInitialLogin(Activity activity, LoginListener callback);

    /**
     * SSO 로그인을 Async 하게 처리 한다.
     */
    void loginAsync(LoginListener callback);

    /**
     * 로그인을 시도한다.
     */
    void login(LoginListener callback);

    void logout(boolean isShowLogoutPage, LogoutListener callback);

    void startLoginActivityForResult(Activity activity);

    void startLoginInfoActivityForResult(Fragment fragment);

    String getCookie();

    String getUserId();

    boolean isLoggedIn();

    String getServiceDomainName();

    /**
     * Receives the login screen's result code. Both handlers call onCanceled on cancel, report
     * success once logged in, and otherwise reopen the login screen.
     */
    void onLoginActivityResult(Activity activity, int resultCode, LoginListener callback);

    // for WELogin
    void setHttpStatus(int code);

    boolean isUserIdChanged();
    String getPreviousUserId();
    /**
     * Stores the handler's current user ID as the previous one.
     */
    void setPreviousUserId();
    /** logout 없이 userId 등이 변경되었을때, userId 등에 의존적인 preference 등의 처리를 위함 */
    void resetLoginRelatedInfo();
}
