/*
 * Implements CookieManagerAdapter by forwarding each call unchanged to the process-wide
 * android.webkit.CookieManager, fetched on every call rather than cached. Methods marked
 * RequiresApi for Lollipop must only be reached on API 21 or later; NidCookieManager.flush checks
 * the version before calling flush, while the other such methods depend on their callers to do so.
 */
package com.naver.login.core.cookie;

import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.naver.login.core.cookie.adapter.CookieManagerAdapter;

/**
 * Holds no fields, so separate instances, such as the ones NidCookieManager creates for one-off
 * copies, all work on the same platform store.
 */
@Keep
public class WebkitCookieManager implements CookieManagerAdapter {

    @Override
    public boolean acceptCookie() {
        return CookieManager.getInstance().acceptCookie();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public boolean acceptThirdPartyCookies(WebView webView) {
        return CookieManager.getInstance().acceptThirdPartyCookies(webView);
    }

    @Override
    public boolean allowFileSchemeCookies() {
        return CookieManager.getInstance().allowFileSchemeCookies();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void flush() {
        // Persists the cookies held in memory to storage so they survive the process.
        CookieManager.getInstance().flush();
    }

    @Override
    public String getCookie(String url) {
        return CookieManager.getInstance().getCookie(url);
    }

    @Override
    public boolean hasCookies() {
        return CookieManager.getInstance().hasCookies();
    }

    @Override
    public void removeAllCookie() {
        // Legacy removal that reports nothing; removeAllCookies below is the asynchronous form
        // that reports through its callback.
        CookieManager.getInstance().removeAllCookie();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void removeAllCookies(@Nullable ValueCallback<Boolean> callback) {
        CookieManager.getInstance().removeAllCookies(callback);
    }

    @Override
    public void removeExpiredCookie() {
        CookieManager.getInstance().removeExpiredCookie();
    }

    @Override
    public void removeSessionCookie() {
        CookieManager.getInstance().removeSessionCookie();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void removeSessionCookies(@Nullable ValueCallback<Boolean> callback) {
        CookieManager.getInstance().removeSessionCookies(callback);
    }

    @Override
    public void setAcceptCookie(boolean accept) {
        CookieManager.getInstance().setAcceptCookie(accept);
    }

    @Override
    public void setAcceptFileSchemeCookies(boolean accept) {
        CookieManager.getInstance().setAcceptFileSchemeCookies(accept);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void setAcceptThirdPartyCookies(WebView webView, boolean accept) {
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, accept);
    }

    @Override
    public void setCookie(String url, String cookie) {
        // Writes one Set-Cookie style string for url; the value may carry attributes such as
        // expires, path and domain.
        CookieManager.getInstance().setCookie(url, cookie);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void setCookie(String url, String cookie, @Nullable ValueCallback<Boolean> callback) {
        // The callback, when given, receives whether the cookie was set.
        CookieManager.getInstance().setCookie(url, cookie, callback);
    }
}
