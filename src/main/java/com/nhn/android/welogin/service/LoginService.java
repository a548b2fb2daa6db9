/*
 * Keeps this app's in-memory login state in step with a shared device account, a cookie store and
 * preferences. Login and logout run as tasks on the executor, and each one pairs the caller's
 * listener with an internal listener that sends start and finish broadcasts. On an OK result,
 * login clears the cookies, calls the API, then stores an account, cookies and preferences and
 * sends mobile info. The SSO path compares the account with the app's stored user id and auth
 * token, and copies the account's state in when they differ. The loginStatus field is the shared
 * state most methods read, and logout sets it to null.
 */
package com.nhn.android.welogin.service;

import android.accounts.Account;
import android.util.Log;

import com.nhn.android.welogin.AuthenticationException;
import com.nhn.android.welogin.R;
import com.nhn.android.welogin.WELoginConstant.WELoginResultType;
import com.nhn.android.welogin.WELoginConstant.WELoginServerType;
import com.nhn.android.welogin.WELoginConstant.WELoginServiceType;
import com.nhn.android.welogin.WELoginListener;
import com.nhn.android.welogin.account.AccountStore;
import com.nhn.android.welogin.api.LoginApi;
import com.nhn.android.welogin.broadcast.LoginAction;
import com.nhn.android.welogin.broadcast.LoginBroadcast;
import com.nhn.android.welogin.model.LoginResponse;
import com.nhn.android.welogin.model.LoginResult;
import com.nhn.android.welogin.model.SSOResult;
import com.nhn.android.welogin.model.SSOResultType;
import com.nhn.android.welogin.store.CookieStore;
import com.nhn.android.welogin.store.LoginPreference;
import com.nhn.android.welogin.util.Cookie;
import com.nhn.android.welogin.util.WECookieUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.commons.lang3.StringUtils;

public class LoginService {

    private static final String TAG = LoginService.class.getSimpleName();

    private LoginApi loginApi;

    private AccountStore accountStore;

    private CookieStore cookieStore;

    private LoginPreference loginPreference;

    private LoginBroadcast loginBroadcast;

    /**
     * Each of these is put ahead of the caller's listener, so every login or logout also sends the
     * matching LoginAction broadcasts.
     */
    private LoginActionBroadcastLoginListener loginActionTypeBoradcastLoginListener;
    private LoginActionBroadcastLoginListener logoutActionTypeBoradcastLoginListener;

    /**
     * Loaded from the account store at construction; while it is null the getters below answer
     * null or -1.
     */
    private LoginStatus loginStatus;

    private ExecutorService executorService;

    public LoginService(LoginApi loginApi, AccountStore accountStore, CookieStore cookieStore, LoginPreference loginPreference,
                        LoginBroadcast loginBroadcast, ExecutorService executorService) {
        this.loginApi = loginApi;
        this.accountStore = accountStore;
        this.cookieStore = cookieStore;
        this.loginPreference = loginPreference;
        this.loginBroadcast = loginBroadcast;
        this.loginActionTypeBoradcastLoginListener = new LoginActionBroadcastLoginListener(ActionType.LOGIN);
        this.logoutActionTypeBoradcastLoginListener = new LoginActionBroadcastLoginListener(ActionType.LOGOUT);
        this.loginStatus = accountStore.loadAccountLoginStatus();
        // A null executor is replaced by a single-thread executor, which then runs login, logout,
        // SSO and async mobile-info tasks one at a time in the order they were submitted.
        this.executorService = executorService == null ? Executors.newSingleThreadExecutor() : executorService;
    }

    /**
     * Runs the private login on the executor and reports the result to both the broadcast listener
     * and loginListener.
     */
    public void login(final Credential credential, final WELoginListener<LoginResult> loginListener) {
        List<WELoginListener<LoginResult>> loginListeners = Arrays.asList(loginActionTypeBoradcastLoginListener, loginListener);
        LoginTask.AuthenticationLoginTask loginTask = new LoginTask.AuthenticationLoginTask(loginListeners, executorService) {
            @Override
            public LoginResult call() throws Exception {
                return login(credential);
            }
        };

        loginTask.execute();
    }

    private LoginResult login(Credential credential) throws AuthenticationException {
        // Old cookies are removed and flushed before the API call, so the new session's cookies
        // are not mixed with a previous session's.
        cookieStore.removeCookies();
        cookieStore.flush();

        LoginResponse loginResponse = loginApi.login(credential.getUserId(), credential.getPassword());
        LoginResult loginResult = loginResponse.getResult();

        // Only an OK result creates the local account; any other result type is returned as it is
        // and leaves the cookie store empty.
        if (loginResult.getResultType() == WELoginResultType.OK) {
            List<String> setCookies = loginResponse.getCookieHeaderValues();

            createLocalAccountInfo(loginResult.getUserIdNo(), credential.getUserId(), setCookies);
            forceSendMobileInfo();
        }

        return loginResult;
    }

    /**
     * When the configuration uses URL connections, the cookies are not pushed into the cookie
     * store here.
     */
    private void setCookiesIfNotUseUrlConnection(String domain, List<String> setCookies) {
        if (LoginContext.getConfiguration().isUseUrlConnection() == false) {
            cookieStore.setCookies(domain, setCookies);
        }
    }

    private void createLocalAccountInfo(long userIdNo, String userId, List<String> setCookies)
            throws AuthenticationException {
        // The new LoginStatus keeps this copy, so later changes to the caller's list do not reach
        // it.
        List<String> cookiesToStore = new ArrayList<String>(setCookies);

        Cookie authTokenCookie = WECookieUtils.getAuthTokenCookie(cookiesToStore);
        LoginStatus status = new LoginStatus(authTokenCookie, cookiesToStore, userId, userIdNo);

        // A refused account throws before loginStatus and preferences are touched, so this call
        // leaves no half-built local state.
        boolean created = accountStore.addAccount(status);

        if (created == false) {
            throw new AuthenticationException("account create failed!!");
        }

        this.loginStatus = status;

        // The domain comes from the auth token cookie, as LoginStatus.getDomain shows.
        setCookiesIfNotUseUrlConnection(status.getDomain(), cookiesToStore);
        loginPreference.setCurrentLoginUserId(userId);
        loginPreference.setCurrentAuthToken(status.getAuthToken());
    }

    public void logout(WELoginListener<LoginResult> loginListener) {
        List<WELoginListener<LoginResult>> loginListeners = Arrays.asList(logoutActionTypeBoradcastLoginListener, loginListener);

        LoginTask.AuthenticationLoginTask loginTask = new LoginTask.AuthenticationLoginTask(loginListeners, executorService) {
            @Override
            public LoginResult call() throws Exception {
                return logout();
            }
        };

        loginTask.execute();
    }

    /**
     * The logout request is sent with the current cookies before they are cleared; the local state
     * is then wiped whatever the server answered, and the server's result is returned.
     */
    private LoginResult logout() {
        LoginResponse loginResponse = loginApi.logout(loginStatus.getUserId(), getCookie());
        LoginResult loginResult = loginResponse.getResult();

        cookieStore.removeCookies();
        cookieStore.flush();

        accountStore.removeAccountIfExist(loginStatus.getUserId());
        loginPreference.resetSendMobileInfoLastTime();

        // loginStatus is cleared only after the account removal above, because that step still
        // reads its user id.
        loginStatus = null;
        loginPreference.resetCurrentLoginUserId();
        loginPreference.resetCurrentAuthToken();
        loginPreference.resetLastAccountUpdateTime();

        return loginResult;
    }

    /**
     * Any exception from checkAuthStatus becomes a FAILED SSOResult that carries the exception and
     * a null status, rather than propagating out of the task.
     */
    public void ssoLogin(WELoginListener<SSOResult> loginListener) {
        final LoginTask.SSOLoginTask ssoLoginTask = new LoginTask.SSOLoginTask(Arrays.asList(loginListener), executorService) {
            @Override
            public SSOResult call() throws Exception {
                SSOResultType ssoResultType = SSOResultType.SUCCESS;
                AuthStatus authStatus = null;
                Exception exception = null;

                try {
                    authStatus = checkAuthStatus();
                } catch (Exception e) {
                    e.printStackTrace();
                    exception = e;
                }

                if (exception != null) {
                    ssoResultType = SSOResultType.FAILED;
                }

                return new SSOResult(ssoResultType, authStatus, exception);
            }
        };

        ssoLoginTask.execute();
    }

    /**
     * When neither a local status nor an account exists, it first tries to build an account from
     * older preference and cookie data. An account with no app user id gives ACCOUNT_CREATED, and
     * a different account name gives ACCOUNT_CHANGED. A different auth token gives
     * AUTH_TOKEN_CHANGED. These three copy the account's status in. Any other case is NORMAL,
     * where the expiry dates are reconciled.
     */
    private AuthStatus checkAuthStatus() throws AuthenticationException {

        Account account = accountStore.getAccount();

        if (loginStatus == null && account == null) {
            account = createLocalAccountInfoFromNonSSOLocalAccountInfo();

            if (account != null) {
                loginStatus = accountStore.getAccountLoginStatus(account);
            }
        }

        String appLoginUserId = loginPreference.getCurrentLoginUserId();
        String appAuthToken = loginPreference.getCurrentAuthToken();

        // With no account, an empty app user id means this app never logged in, while a non-empty
        // one means the account was removed elsewhere.
        if (account == null && StringUtils.isEmpty(appLoginUserId)) {
            throw new AuthenticationException("no apps login!");
        }

        if (account == null && StringUtils.isNotEmpty(appLoginUserId)) {
            throw new AuthenticationException("other app logout!");
        }

        LoginStatus accountLoginStatus = null;

        if (account != null) {
            accountLoginStatus = accountStore.getAccountLoginStatus(account);
        }

        // Takes the account's status when this instance had none, so the domain comparison below
        // has a local value.
        if (loginStatus == null && accountLoginStatus != null) {
            this.loginStatus = accountLoginStatus;
        }

        String localDomain = this.loginStatus.getDomain();
        String accountDomain = accountLoginStatus.getDomain();

        // A domain mismatch between the local and account status is rejected before any status
        // change.
        if (StringUtils.equals(localDomain, accountDomain) == false) {
            throw new AuthenticationException("domain mismatch localDomain = " + localDomain + ", " + "sharedDomain = " + accountDomain);
        }

        AuthStatus authStatus = null;

        // Account and user changes reset the mobile-info timestamp and force a send, while a token
        // change only sends once the normal interval has passed.
        if (account != null && (StringUtils.isEmpty(appLoginUserId))) {
            changeStatus(accountLoginStatus);
            forceSendMobileInfoAsync();
            authStatus = AuthStatus.ACCOUNT_CREATED;
        } else if (StringUtils.equals(appLoginUserId, account.name) == false) {
            changeStatus(accountLoginStatus);
            forceSendMobileInfoAsync();
            authStatus = AuthStatus.ACCOUNT_CHANGED;
        } else if (StringUtils.equals(appAuthToken, accountLoginStatus.getAuthToken()) == false) {
            changeStatus(accountLoginStatus);
            sendMobileInfoAsync();
            authStatus = AuthStatus.AUTH_TOKEN_CHANGED;
        } else {
            sendMobileInfoAsync();
            updateAccountInfo(account, accountLoginStatus);
            authStatus = AuthStatus.NORMAL;
        }

        return authStatus;
    }

    /**
     * Builds an account from a login kept only in preferences and cookies. It needs a positive
     * user id number, a user id, a cookie domain and cookies for that domain, then renews the
     * token from those cookies and creates the account from the returned Set-Cookie values. If any
     * piece is missing, it returns null and changes nothing.
     */
    private Account createLocalAccountInfoFromNonSSOLocalAccountInfo() throws AuthenticationException {
        Account account = null;

        long userIdNo = loginPreference.getUserIdNo();
        String userId = loginPreference.getLastLoginUserId();
        String domain = loginPreference.getCookieDomain();

        String cookieString = StringUtils.isEmpty(domain) ? null : cookieStore.getCookies(domain);

        if (userIdNo <= 0 || StringUtils.isEmpty(userId)
                || StringUtils.isEmpty(domain) || StringUtils.isEmpty(cookieString)) {
            return account;
        }

        List<String> setCookies = loginApi.renewaltoken(cookieString);
        createLocalAccountInfo(userIdNo, userId, setCookies);
        loginPreference.resetCookieDomain();

        return accountStore.getAccount();
    }

    /**
     * A later account expiry is copied into the local status at once. Otherwise, at most once per
     * canUpdateAccountInfo interval, a later local expiry is written back to the account, and
     * equal expiries only refresh the update time. Example: account expires at 10:00 and local at
     * 11:00, with the last update 25 hours ago, so the account is updated and the time is stored.
     */
    private void updateAccountInfo(Account account, LoginStatus accountLoginStatus) {
        Date accountExpires = accountLoginStatus.getAuthTokenCookie().getExpires();
        Date localExpires = loginStatus.getAuthTokenCookie().getExpires();

        if (accountExpires.after(localExpires)) {
            loginStatus.restatus(accountLoginStatus);
        } else {
            if (canUpdateAccountInfo() == false) {
                return;
            }

            if (localExpires.after(accountExpires)) {
                accountStore.updateAccountData(account, loginStatus);
            }

            loginPreference.setLastAccountUpdateTime(System.currentTimeMillis());
        }
    }

    /**
     * Accepts new login Set-Cookie values only when an account and a local status both exist, name
     * the same user, and carry the same auth token value and domain. Each failed check throws
     * AuthenticationException.
     */
    public void applyLoginCookie(List<String> setCookies) throws Exception {

        List<String> cookiesToApply = new ArrayList<String>(setCookies);
        Cookie authTokenCookieToApply = WECookieUtils.getAuthTokenCookie(cookiesToApply);

        Account account = accountStore.getAccount();

        if (account == null && loginStatus == null) {
            throw new AuthenticationException("loginStatus is null but account is not null, invalid state error");
        }

        if (account == null && loginStatus != null) {
            throw new AuthenticationException("loginStatus is not null but account is null, invalid state error");
        }

        if (account != null && loginStatus == null) {
            throw new AuthenticationException("other apps logined but current app login task not ended");
        }

        if (StringUtils.equals(loginStatus.getUserId(), account.name) == false) {
            throw new AuthenticationException("account changed!");
        }

        Cookie currentAuthTokenCookie = loginStatus.getAuthTokenCookie();

        if (StringUtils.equals(currentAuthTokenCookie.getValue(), authTokenCookieToApply.getValue()) == false) {
            throw new AuthenticationException("authToken changed!");
        }

        matchAuthTokenDomain(authTokenCookieToApply);
        Date expiresToApply = authTokenCookieToApply.getExpires();

        // An equal or earlier expiry is ignored, so only a renewed token replaces the local
        // status.
        if (expiresToApply.after(currentAuthTokenCookie.getExpires()) == false) {
            return;
        }

        loginStatus.restatus(authTokenCookieToApply, account.name, cookiesToApply, loginStatus.getUserIdNo());
    }

    private void matchAuthTokenDomain(Cookie cookieToApply) throws AuthenticationException {
        String cookieToApplyDomain = cookieToApply.getDomain();
        String accountCookieDomain = loginStatus.getDomain();

        if (StringUtils.equals(cookieToApplyDomain, accountCookieDomain) == false) {
            throw new AuthenticationException("domain different.... cookieDomain = " + cookieToApplyDomain + ", " +
                    "accountDomain = " + accountCookieDomain);
        }
    }

    /**
     * Returns quietly when there is no login yet or the cookies hold no auth token; only a token
     * cookie whose domain differs from the local status throws.
     */
    public void checkValidAuthTokenIfExists(List<String> setCookies) throws AuthenticationException {
        if (loginStatus == null) {
            Log.d(TAG, "loginStatus is null.... login process not ended...");
            return;
        }

        Cookie authTokenCookie = null;

        try {
            authTokenCookie = WECookieUtils.getAuthTokenCookie(setCookies);
        } catch (AuthenticationException e) {
            Log.d(TAG, "auth token not exist.... cookies are not login cookie....");
            return;
        }

        matchAuthTokenDomain(authTokenCookie);
    }

    /**
     * True once a day has passed since the stored account update time, or ten seconds on
     * REAL_TEST. Example: a last update 90,000,000 ms ago exceeds 86,400,000, so it returns true.
     */
    public boolean canUpdateAccountInfo() {
        long currentTime = System.currentTimeMillis();
        long lastUpdateTime = loginPreference.getLastAccountUpdateTime();

        long delay = (24 * 60 * 60 * 1000);

        if (LoginContext.getConfiguration().getServerType() == WELoginServerType.REAL_TEST) {
            delay = (10 * 1000);
        }

        return currentTime - lastUpdateTime >= delay;
    }

    /**
     * Writes the account's cookies to the store and copies its status into loginStatus in place.
     * It then records the account's user id as both the last and the current login id, and its
     * token as the current token, so a later checkAuthStatus finds them matching.
     */
    private void changeStatus(LoginStatus accountLoginStatus) throws AuthenticationException {
        cookieStore.setCookies(accountLoginStatus.getDomain(), accountLoginStatus.getSetCookies());
        loginStatus.restatus(accountLoginStatus);
        loginPreference.setLastLoginUserId(accountLoginStatus.getUserId());
        loginPreference.setCurrentLoginUserId(accountLoginStatus.getUserId());
        loginPreference.setCurrentAuthToken(accountLoginStatus.getAuthToken());

        Log.d(TAG, "login status changed!!");
    }

    /**
     * Only the WE service type sends. The last-send time is cleared before sending, and that step
     * is what separates this from a plain sendMobileInfo.
     */
    private void forceSendMobileInfo() {
        if (LoginContext.getConfiguration().getServiceType() != WELoginServiceType.WE)
            return;

        loginPreference.resetSendMobileInfoLastTime();
        sendMobileInfo();
    }

    private void forceSendMobileInfoAsync() {
        if (LoginContext.getConfiguration().getServiceType() != WELoginServiceType.WE)
            return;

        loginPreference.resetSendMobileInfoLastTime();
        sendMobileInfoAsync();
    }

    /**
     * Runs on the same executor as the login and logout tasks; for other service types it returns
     * null without submitting anything.
     */
    private Future<LoginResult> sendMobileInfoAsync() {
        if (LoginContext.getConfiguration().getServiceType() != WELoginServiceType.WE)
            return null;

        return executorService.submit(new Callable<LoginResult>() {
            @Override
            public LoginResult call() throws Exception {
                Log.d(TAG, "sendMobileAsync!!");
                return sendMobileInfo();
            }
        });
    }

    /**
     * With no current app type it reports OK without a network call. Otherwise it sends at most
     * once per day, or once per five minutes on REAL_TEST. The send time is stored only after
     * success, so a failed send is tried again on the next call. Example: a last send at 1,000 and
     * now at 86,401,000 differ by exactly one day, which is not less than the delay, so it sends.
     */
    public LoginResult sendMobileInfo() {
        LoginResult loginResult = null;

        if (StringUtils.isEmpty(loginApi.getCurrentAppType())) {
            loginResult = new LoginResult(WELoginResultType.OK);
        } else {
            Log.d(TAG, "sendMobileInfo before");

            long lastSendTime = loginPreference.getSendMobileInfoLastTime();
            long currentTime = System.currentTimeMillis();
            long delay = (24 * 60 * 60 * 1000);

            if (LoginContext.getConfiguration().getServerType() == WELoginServerType.REAL_TEST) {
                delay = (5 * 60 * 1000);
            }

            // sent recently: nothing to do, result stays null
            if (currentTime - lastSendTime < delay) {
                return loginResult;
            }

            loginResult = loginApi.sendMobileInfo(cookieStore.getCookies(loginStatus.getDomain()));
            Log.d(TAG, "sendMobileInfo result = " + loginResult.isSuccess());

            if (loginResult.isSuccess()) {
                loginPreference.setSendMobileInfoLastTime(currentTime);
            }
        }

        return loginResult;
    }

    public String getUserId() {
        return loginStatus == null ? null : loginStatus.getUserId();
    }

    /**
     * Reads from the cookie store for the current domain, so the value follows later cookie-store
     * changes.
     */
    public String getCookie() {
        return loginStatus == null ? null : cookieStore.getCookies(loginStatus.getDomain());
    }

    public long getUserIdNo() {
        return loginStatus == null ? -1 : loginStatus.getUserIdNo();
    }

    public String getDomain() {
        return loginStatus == null ? null : loginStatus.getDomain();
    }

    public String getAuthToken() {
        return loginStatus == null ? null : loginStatus.getAuthToken();
    }

    public Cookie getAuthTokenCookie() {
        return loginStatus.getAuthTokenCookie();
    }

    public WELoginServiceType getServiceType() {
        return LoginContext.getConfiguration().getServiceType();
    }

    public String getLastLoginUserId() {
        return loginPreference.getLastLoginUserId();
    }

    public void setLastLoginUserId(String userId) {
        loginPreference.setLastLoginUserId(userId);
    }

    /**
     * True only when a status with an auth token cookie exists and its expiry lies in the future;
     * a missing expiry counts as logged out.
     */
    public boolean isLoggedIn() {
        boolean isLoggedIn = false;

        if (loginStatus != null) {
            Cookie authTokenCookie = loginStatus.getAuthTokenCookie();

            if (authTokenCookie != null) {
                Date expire = authTokenCookie.getExpires();
                isLoggedIn = (expire != null && expire.after(new Date()));
            }
        }

        return isLoggedIn;
    }

    /**
     * Builds a two-line debug text; if the account status cannot be read, it shows "resolve
     * error".
     */
    public String dumpStatus() {
        StringBuilder sb = new StringBuilder();

        String loginStatusMsg = null;
        String accountLoginStatusMasg = null;

        loginStatusMsg = loginStatus == null ? "not login" : loginStatus.toString();

        if (accountStore.getAccount() != null) {
            LoginStatus accountLoginStatus = null;

            try {
                accountLoginStatus = accountStore.getAccountLoginStatus(accountStore.getAccount());
            } catch (AuthenticationException e) {

            }

            accountLoginStatusMasg = accountLoginStatus != null ? accountLoginStatus.toString() : "resolve error";
        } else {
            accountLoginStatusMasg = "not exist account";
        }

        sb.append("loginStatus = ").append(loginStatusMsg).append("\n")
                .append("accountStatus = ").append(accountLoginStatusMasg);

        return sb.toString();
    }

    /**
     * Builds a two-line text comparing the local and account auth token cookies and their expiry
     * dates.
     */
    public String dumpAuthToken() {
        String accountTokenMasg = null;
        LoginStatus accountLoginStatus = null;

        try {
            accountLoginStatus = accountStore.getAccountLoginStatus(accountStore.getAccount());
            accountTokenMasg= accountLoginStatus.getAuthTokenCookie().toString();
        } catch (AuthenticationException e) {

        }

        StringBuilder sb = new StringBuilder();

        sb.append("local token = ").append(loginStatus.getAuthTokenCookie().toString())
                .append(", expires = ").append(loginStatus.getAuthTokenCookie().getExpires()).append("\n")
                .append("account token = ").append(accountTokenMasg)
                .append(", expires = ").append(accountLoginStatus.getAuthTokenCookie().getExpires());


        return sb.toString();
    }

    /**
     * Formats the localized account-change message with the current user id.
     */
    public String getAccountChangeNotificationMessage() {
        String message = LoginContext.getApplicationContext().getString(
                R.string.welogin_account_change_notification_message, loginStatus.getUserId());

        return message;
    }

    /**
     * LOGIN maps to the login start and finish broadcasts, and every other action type maps to the
     * logout ones. A finished login whose result is MOBILE_APP_BLOCKED_USER also sends that extra
     * broadcast.
     */
    private class LoginActionBroadcastLoginListener implements WELoginListener<LoginResult> {

        private final ActionType actionType;

        public LoginActionBroadcastLoginListener(ActionType actionType) {
            this.actionType = actionType;
        }

        @Override
        public void onStarted() {
            if (actionType == ActionType.LOGIN) {
                loginBroadcast.sendBroadcast(LoginAction.LOGIN_START);
            } else {
                loginBroadcast.sendBroadcast(LoginAction.LOGOUT_START);
            }
        }

        @Override
        public void onFinished(LoginResult loginResult) {
            if (actionType == ActionType.LOGIN) {
                loginBroadcast.sendBroadcast(LoginAction.LOGIN_FINISHED);

                if (loginResult != null && WELoginResultType.MOBILE_APP_BLOCKED_USER == loginResult.getResultType()) {
                    loginBroadcast.sendBroadcast(LoginAction.MOBILE_APP_BLOCKED_USER);
                }
            } else {
                loginBroadcast.sendBroadcast(LoginAction.LOGOUT_FINISHED);
            }
        }

        @Override
        public boolean postUIEvent() {
            return false;
        }
    }
}
