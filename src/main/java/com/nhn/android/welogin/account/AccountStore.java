/*
 * Keeps the logged-in user as an Android account whose type depends on the configured service
 * type. The account's user data holds the Set-Cookie lines and the user id number. addAccount
 * replaces an existing account of that type, updateAccountData rewrites the stored data in place,
 * and loadAccountLoginStatus rebuilds a LoginStatus from the first account found. Cookies are
 * saved joined by newlines through toHeaderString and split back on newlines when read.
 */
package com.nhn.android.welogin.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.nhn.android.welogin.AuthenticationException;
import com.nhn.android.welogin.R;
import com.nhn.android.welogin.WELoginConstant;
import com.nhn.android.welogin.service.LoginContext;
import com.nhn.android.welogin.service.LoginStatus;
import com.nhn.android.welogin.util.Cookie;
import com.nhn.android.welogin.util.WECookieUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

public class AccountStore {
    private static final String TAG = AccountStore.class.getSimpleName();

    /**
     * Both keys are written by addAccount and updateAccountData and read by getAccountLoginStatus,
     * so data saved under an old key name is no longer found if either name changes.
     */
    private static final String ACCOUNT_SET_COOKIES_KEY = "account.setCookies";
    private static final String ACCOUNT_USER_ID_NO_KEY = "account.neo.useIdNo";


    private final AccountManager accountManager;
    private final Context context;

    public AccountStore(Context context) {

        this.context = context;
        this.accountManager = AccountManager.get(context);

    }

    /**
     * Only the first account of the current type is removed before adding. If that removal fails,
     * the call returns false and nothing is added. With no existing account, isRemove stays true
     * and the new account is added straight away, with no password and only the user data bundle.
     */
    public boolean addAccount(LoginStatus loginStatus) {
        // 기존 계정 삭제
        boolean isRemove = true;
        Account account = getAccount();
        if (account != null) {
            isRemove = removeAccount(account);
        }
        Log.d(TAG, "account remvoe result = " + isRemove);

        if (isRemove) {
            Bundle userData = new Bundle();
            userData.putString(ACCOUNT_SET_COOKIES_KEY, toHeaderString(loginStatus.getSetCookies()));
            userData.putString(ACCOUNT_USER_ID_NO_KEY, Long.toString(loginStatus.getUserIdNo()));


            account = createAccount(loginStatus.getUserId());
            boolean isAdded = accountManager.addAccountExplicitly(account, null, userData);
            Log.d(TAG, "account create result = " + isAdded);
            return isAdded;
        }

        return false;
    }

    /**
     * Joins with '\n' and no trailing separator, so [a=1, b=2] gives a=1\nb=2. An empty list gives
     * an empty string.
     */
    public String toHeaderString(List<String> setCookies) {

        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < setCookies.size(); i++) {
            String setCookie = setCookies.get(i);
            sb.append(setCookie);

            if (i < setCookies.size() - 1) {
                sb.append('\n');
            }
        }
        return sb.toString();
    }

    /**
     * Matches by exact, case-sensitive name among accounts of the current type.
     */
    public boolean existAccount(String userId) {
        Account[] accounts = accountManager.getAccountsByType(getAccountType());
        for (Account account : accounts) {
            if(StringUtils.equals(account.name , userId)) {
                return true;
            }
        }
        return false;
    }

    public void removeAccount(String userId) {
        // The account does not need to be looked up first, because Account equality is by name and
        // type, which is how createAccount builds it.
        removeAccount(createAccount(userId));
    }

    private boolean removeAccount(Account account) {
        AccountManagerFuture<Boolean> f = accountManager.removeAccount(account, null, null);
        boolean isRemoved = false;
        try {
            // Waits at most five seconds for the removal. A timeout, a cancellation, or an
            // authenticator or I/O error is logged and reported as false.
            isRemoved = f.getResult(5, TimeUnit.SECONDS);
        } catch (OperationCanceledException e) {
            Log.d(TAG, "account remove error", e);
        } catch (AuthenticatorException e) {
            Log.d(TAG, "account remove error", e);
        } catch (IOException e) {
            Log.d(TAG, "account remove error", e);
        }
        return isRemoved;
    }

    public void removeAccountIfExist(String userId) {
        if (existAccount(userId)) {
            removeAccount(userId);
        }
    }

    private String getAccountType() {
        WELoginConstant.WELoginServiceType currentWEServiceType = LoginContext.getConfiguration().getServiceType();

        // The WE service type maps to the works account type string, and every other service type
        // maps to the ncs one.
        return currentWEServiceType == WELoginConstant.WELoginServiceType.WE ? context.getString(R.string.welogin_works_account_type) :
                context.getString(R.string.welogin_ncs_account_type);
    }

    private Account createAccount(String userId) {
        Account account = new Account(userId, getAccountType());
        return account;
    }

    public Account getAccount() {
        Account[] accounts = accountManager.getAccountsByType(getAccountType());
        // Returns null when no account of the type exists. When there are several, only the first
        // in the returned order is used.
        return accounts != null && accounts.length > 0 ? accounts[0] : null;
    }

    public LoginStatus getAccountLoginStatus(Account account) throws AuthenticationException {
        // 계정 정보 설정
        String userCookies = accountManager.getUserData(account, ACCOUNT_SET_COOKIES_KEY);
        // StringUtils.split drops empty tokens, so blank lines in the stored value do not become
        // empty cookie entries.
        List<String> setCookies = Arrays.asList(StringUtils.split(userCookies, "\n"));
        Cookie authTokenCookie = WECookieUtils.getAuthTokenCookie(setCookies);
        String userIdNoStr = accountManager.getUserData(account, ACCOUNT_USER_ID_NO_KEY);
        // The user id number was stored as decimal text by Long.toString and is parsed back here.
        long userIdNo = Long.parseLong(userIdNoStr);
        LoginStatus loginStatus = new LoginStatus(authTokenCookie, setCookies, account.name, userIdNo);

        return loginStatus;
    }

    public void updateAccountData(Account account, LoginStatus loginStatus) {
        // Overwrites both values on the existing account instead of removing and recreating it as
        // addAccount does.
        accountManager.setUserData(account, ACCOUNT_SET_COOKIES_KEY, toHeaderString(loginStatus.getSetCookies()));
        accountManager.setUserData(account, ACCOUNT_USER_ID_NO_KEY, Long.toString(loginStatus.getUserIdNo()));
    }

    /**
     * Returns null when no account exists or when building the status throws
     * AuthenticationException, which is only logged.
     */
    public LoginStatus loadAccountLoginStatus() {
        LoginStatus loginStatus = null;
        Account account = getAccount();
        if (account != null) {
            try {
                loginStatus = getAccountLoginStatus(account);
            } catch (AuthenticationException e) {
               Log.e(TAG, "load account login status error", e);
            }
        }
        return loginStatus;
    }

}
