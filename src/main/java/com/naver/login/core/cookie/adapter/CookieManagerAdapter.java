/*
 * Cookie operations that a store must provide so callers can use it without knowing its class:
 * reading and setting cookies by URL, acceptance switches, clearing and flushing. Several
 * operations come both in a plain form and in a form that reports through a
 * ValueCallback<Boolean>.
 */
package com.naver.login.core.cookie.adapter;

import android.webkit.ValueCallback;
import android.webkit.WebView;

/**
 * 쿠키 저장소(웹킷 CookieManager 등)의 공통 API.
 */
public interface CookieManagerAdapter {
    boolean acceptCookie();

    boolean acceptThirdPartyCookies(WebView webView);

    boolean allowFileSchemeCookies();

    void flush();

    String getCookie(String url);

    boolean hasCookies();

    void removeAllCookie();

    void removeAllCookies(ValueCallback<Boolean> callback);

    void removeExpiredCookie();

    void removeSessionCookie();

    void removeSessionCookies(ValueCallback<Boolean> callback);

    void setAcceptCookie(boolean accept);

    void setAcceptFileSchemeCookies(boolean accept);

    void setAcceptThirdPartyCookies(WebView webView, boolean accept);

    void setCookie(String url, String cookie);

    void setCookie(String url, String cookie, ValueCallback<Boolean> callback);
}
