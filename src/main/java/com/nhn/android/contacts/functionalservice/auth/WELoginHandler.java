/*
 * Implements LoginHandler on the WELogin library. initLogin chooses a server type from
 * ServiceEnvironment and initializes the library. SSO runs through a delegate with the same
 * fallback as the Naver handler: open the login screen when an Activity is given, otherwise report
 * false. setHttpStatus records a 401 as a pending NO_SERVICE_AUTH result type. The next
 * startLoginActivityForResult uses that type once. User-ID checks and state resets are delegated
 * to additionalInfo.
 */
package com.nhn.android.contacts.functionalservice.auth;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.nhn.android.contacts.ContactsRequestCode;
import com.nhn.android.contacts.NaverContactsApplication;
import com.nhn.android.contacts.functionalservice.ServiceEnvironment;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.ncscontacts.R;
import com.nhn.android.welogin.WELogin;
import com.nhn.android.welogin.WELoginConstant;
import com.nhn.android.welogin.WELoginListener;
import com.nhn.android.welogin.model.LoginResult;
import com.nhn.android.welogin.model.SSOResult;
import com.nhn.android.welogin.store.LoginPreference;

import org.apache.commons.lang3.StringUtils;

import java.net.HttpURLConnection;

class WELoginHandler implements LoginHandler {

    private static final String LOG_TAG = WELoginHandler.class.getSimpleName();
    private LoginAdditionalInfo additionalInfo;

    /**
     * Pending result type for the next login screen. Null means none is pending. Set only by
     * setHttpStatus and cleared after one use.
     */
    private WELoginConstant.WELoginResultType loginResultType;

    @Override
    public void setAdditionalInfoInstance(LoginAdditionalInfo loginInfo) {
        this.additionalInfo = loginInfo;
    }

    @Override
    public void initLogin() {
        WELoginConstant.WELoginServerType serverType;
        // Mapping: a non-real server uses ALPHA. A real server uses REAL in the real phase and
        // REAL_TEST otherwise.
        if (!ServiceEnvironment.isRealServer()) {
            serverType = WELoginConstant.WELoginServerType.ALPHA;
        } else {
            serverType = ServiceEnvironment.isRealPhase() ? WELoginConstant.WELoginServerType.REAL : WELoginConstant.WELoginServerType.REAL_TEST;
        }

        saveLastLoginUserIdIfDevPhase();

        // The service type is NCS when ServiceEnvironment.isNCS() is true, and WE otherwise.
        WELogin.initialize(
                NaverContactsApplication.getContext(),
                ServiceEnvironment.isNCS() ? WELoginConstant.WELoginServiceType.NCS : WELoginConstant.WELoginServiceType.WE,
                serverType,
                false);

        WELogin.changeButtonSelector(R.drawable.selector_dark_button_bkgrnd_border, R.drawable.selector_default_image_button_bkgrnd);
    }

    public void saveLastLoginUserIdIfDevPhase() {
        if (ServiceEnvironment.isDevPhase()) {
            LoginPreference loginPreference = new LoginPreference(NaverContactsApplication.getContext());
            if (StringUtils.isBlank(loginPreference.getLastLoginUserId()) && StringUtils.isNotBlank("")) {
                loginPreference.setLastLoginUserId("");
            }
        }
    }

    @Override
    public void startInitialLogin(Activity activity, LoginListener loginListener) {
        WELogin.ssoLogin(getLoginListenerDelegate(activity, loginListener));
    }

    @Override
    public void loginAsync(LoginListener loginListener) {
        WELogin.ssoLogin(getLoginListenerDelegate(null, loginListener));
    }

    @Override
    public void login(LoginListener loginListener) {
        // Always throws. With this handler, callers must use loginAsync or startInitialLogin
        // instead.
        throw new RuntimeException("This method is not used!");
    }

    @Override
    public void logout(boolean showDialog, LogoutListener listener) {
        // The showDialog flag is not passed to WELogin.logout.
        WELogin.logout(new WELogoutListenerImpl(listener));
    }

    /**
     * Adapts the WELogin logout result to LogoutListener, forwarding isSuccess. A null listener
     * makes the result a no-op.
     */
    private class WELogoutListenerImpl implements WELoginListener<LoginResult> {
        private LogoutListener listener;

        WELogoutListenerImpl(LogoutListener listener) {
            this.listener = listener;
        }

        @Override
        public void onStarted() {
        }

        @Override
        public void onFinished(LoginResult loginRes) {
            if (listener != null) {
                listener.onFinished(loginRes.isSuccess());
            }
        }

        @Override
        public boolean postUIEvent() {
            return true;
        }
    }

    @Override
    public void startLoginActivityForResult(Activity activity) {
        // For example, setHttpStatus(401) followed by this call opens the screen with
        // NO_SERVICE_AUTH and clears the field. A retry from onLoginActivityResult then opens the
        // plain screen.
        if (loginResultType != null) {
            WELogin.startLoginActivityForResult(activity, loginResultType, ContactsRequestCode.REQUEST_CODE_LOGIN);

            // 값 설정 후 로그인 화면 전환시 한번만 처리되도록
            loginResultType = null;

        } else {
            WELogin.startLoginActivityForResult(activity, ContactsRequestCode.REQUEST_CODE_LOGIN);
        }
    }

    @Override
    public void onLoginActivityResult(Activity activity, int resultCode, LoginListener loginListener) {
        // Compares against Activity.RESULT_CANCELED, not the library constant used by the Naver
        // handler. Like that handler, it assumes a non-null loginListener.
        if (resultCode == Activity.RESULT_CANCELED) {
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
        WELogin.startLoginInfoActivityForResult(fragment, ContactsRequestCode.REQUEST_CODE_LOGIN_INFO);
    }

    @Override
    public String getCookie() {
        // A null cookie becomes an empty string, so callers never receive null.
        // WELogin.getCookie() is called twice.
        return WELogin.getCookie() == null ? "" : WELogin.getCookie();
    }

    @Override
    public String getUserId() {
        return WELogin.getUserId();
    }

    @Override
    public boolean isLoggedIn() {
        return WELogin.isLoggedIn();
    }

    @Override
    public String getServiceDomainName() {
        return WELogin.getDomainName();
    }

    @Override
    public void setHttpStatus(int code) {
        // Only 401 sets a pending type. Any other code leaves an already pending type in place.
        if (code == HttpURLConnection.HTTP_UNAUTHORIZED) {
            loginResultType = WELoginConstant.WELoginResultType.NO_SERVICE_AUTH;
        }
    }

    private WELoginListener<SSOResult> getLoginListenerDelegate(
            final Context context, final LoginListener loginListener) {
        return new WELoginListener<SSOResult>() {
            @Override
            public void onStarted() {
            }

            @Override
            public void onFinished(SSOResult ssoResult) {
                // As in the Naver delegate, success comes from isLoggedIn and ssoResult is not
                // read. A null or non-Activity context reports false instead of opening the login
                // screen.
                if (isLoggedIn()) {
                    NLog.debug(LOG_TAG, "SSO 로그인 성공 ~~~");
                    if (loginListener != null) {
                        loginListener.onFinished(true);
                    }
                } else {
                    NLog.debug(LOG_TAG, "SSO 로그인 실패 ~~~");
                    if (context instanceof Activity) {
                        startLoginActivityForResult((Activity) context);
                    } else if (loginListener != null) {
                        loginListener.onFinished(false);
                    }
                }
            }

            @Override
            public boolean postUIEvent() {
                return true;
            }
        };
    }

    @Override
    public boolean isUserIdChanged() {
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
        // Passes the current ID so that WELoginAdditionalInfo stores it as the previous ID after
        // clearing the old account's data.
        additionalInfo.resetLoginRelatedInfo(getUserId());
    }
}
