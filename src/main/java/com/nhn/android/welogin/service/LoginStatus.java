/*
 * Holds one login session: the auth token cookie, the Set-Cookie lines, the user id and the user
 * id number. The domain and token are read from the auth token cookie, and both are empty strings
 * when the cookie is absent. Most accessors and both restatus methods synchronize on the instance,
 * so LoginService can replace all four fields in place while other threads read them.
 */
package com.nhn.android.welogin.service;

import com.nhn.android.welogin.util.Cookie;
import com.nhn.android.welogin.util.WELog;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class LoginStatus {

    private static final String TAG = LoginStatus.class.getSimpleName();

    private Cookie authTokenCookie;

    private List<String> setCookies;
    private String userId;
    private long userIdNo;

    public LoginStatus(Cookie authTokenCookie, List<String> cookiesToStore, String userId, long userIdNo) {
        this.authTokenCookie = authTokenCookie;
        this.setCookies = cookiesToStore;
        this.userId = userId;
        this.userIdNo = userIdNo;
    }

    public synchronized Cookie getAuthTokenCookie() {
        return authTokenCookie;
    }

    public synchronized String getAuthToken() {
        return authTokenCookie == null ? "" : authTokenCookie.getValue();
    }

    public synchronized String getUserId() {
        return userId;
    }

    public synchronized String getDomain() {
        return authTokenCookie == null ? "" : authTokenCookie.getDomain();
    }

    public synchronized long getUserIdNo() {
        return userIdNo;
    }

    /**
     * This is not synchronized, so it can read fields while restatus is replacing
     * them.
     */
    public List<String> getSetCookies() {
        return setCookies;
    }

    /**
     * A missing cookie counts as expired; otherwise its expiry is compared with the current time.
     */
    public synchronized boolean isExpired() {
        return authTokenCookie == null ? true : authTokenCookie.getExpires().before(new Date());
    }

    public synchronized void restatus(Cookie authToken, String userId, List<String> setCookies, long userIdNo) {
        WELog.debug(TAG, "restatus userId = " + this.userId);

        this.authTokenCookie = authToken;
        this.userId = userId;
        this.setCookies = setCookies;
        this.userIdNo = userIdNo;
    }

    /**
     * Copies field references from the other status, so both objects then share the same cookie
     * and list.
     */
    public synchronized void restatus(LoginStatus loginStatus) {
        WELog.debug(TAG, "restatus userId = " + this.userId);

        restatus(loginStatus.getAuthTokenCookie(), loginStatus.getUserId(), loginStatus.getSetCookies(), loginStatus
                .getUserIdNo());
    }

    @Override
    public String toString() {
        // Reflection lists every field, including the Set-Cookie values.
        return ToStringBuilder.reflectionToString(LoginStatus.this);
    }
}
