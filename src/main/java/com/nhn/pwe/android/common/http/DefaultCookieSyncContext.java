/*
 * Backs CookieSyncContext with the WebView cookie store, so cookies received over HTTP become
 * visible to WebViews and WebView cookies are returned for requests.
 */
package com.nhn.pwe.android.common.http;

import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.util.List;

public class DefaultCookieSyncContext implements CookieSyncContext{
    @Override
    public void persistCookie(String host, List<String> cookies) {
        for (String cookie : cookies) {
            CookieManager.getInstance().setCookie(host, cookie);
        }

        // CookieSyncManager.createInstance must have run first, as the CookieSyncSupport
        // constructor does.
        CookieSyncManager.getInstance().sync();
    }

    @Override
    public String getCookie(String host) {
        // Expired cookies are purged before reading, so they are not sent.
        CookieManager.getInstance().removeExpiredCookie();
        
        String cookie = CookieManager.getInstance().getCookie(host);
        return cookie;
    }
}
