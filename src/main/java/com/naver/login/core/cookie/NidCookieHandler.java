/*
 * Filters Set-Cookie header values and stores only those whose text starts with nid_ or m_loc, in
 * any letter case, into the NidCookieManager store. The list overloads loop over the single-value
 * overloads. The single-value path checks the prefix, parses the header with HttpCookie to learn
 * each cookie's domain, then writes the raw header string and flushes while holding the
 * NidCookieManager lock.
 */
package com.naver.login.core.cookie;

import android.text.TextUtils;

import androidx.annotation.Keep;

import java.net.HttpCookie;
import java.util.List;

/**
 * nid_, m_loc 로 시작하는 Set-Cookie 값만 골라 NidCookieManager에 저장 하는 클래스
 */

@Keep
public class NidCookieHandler {

    private static final String TAG = "NidCookieHandler";

    private static final String FILTER_NID = "nid_";
    private static final String FILTER_M_LOC = "m_loc";

    public static void handleSetCookieHeader(String cookieString) {
        handleSetCookieHeader(null, cookieString);
    }


    /**
     * When url is non-empty it is the storage target; otherwise each parsed cookie's own domain is
     * used. Cookies without a domain attribute are skipped. The whole unparsed header string is
     * written each time, so a header that parses into two cookies with domains is written twice.
     */
    public static void handleSetCookieHeader(String url, String cookieString) {
        if(!isInterestedCookie(cookieString))
            return;

        // HttpCookie.parse throws IllegalArgumentException for text it cannot parse; nothing here
        // catches it, so it reaches the caller.
        List<HttpCookie> httpCookieList = HttpCookie.parse(cookieString);
        if(null == httpCookieList || httpCookieList.size() <= 0)
            return;

        NidCookieManager cookieManager = NidCookieManager.getInstance();
        // Locking the shared singleton keeps one header's writes and the flush together against
        // other threads that also synchronize on it.
        synchronized(cookieManager) {
            for(HttpCookie cookie : httpCookieList) {
                if(!TextUtils.isEmpty(cookie.getDomain())) {
                    if(!TextUtils.isEmpty(url))
                        cookieManager.setCookie(url, cookieString);
                    else
                        cookieManager.setCookie(cookie.getDomain(), cookieString);
                }
            }
            cookieManager.flush();
        }

    }

    public static void handleSetCookieHeader(String url, List<String> cookieStringList) {
        if(null == cookieStringList || cookieStringList.size() <= 0)
            return;

        for(String cookie : cookieStringList) {
            handleSetCookieHeader(url, cookie);
        }
    }

    public static void handleSetCookieHeader(List<String> cookieStringList) {
        if(null == cookieStringList || cookieStringList.size() <= 0)
            return;

        for(String cookie : cookieStringList) {
            handleSetCookieHeader(cookie);
        }
    }

    private static boolean isInterestedCookie(String cookieStr) {
        if (!TextUtils.isEmpty(cookieStr)) {
            // Lower-casing makes the prefix test case-insensitive, e.g. "NID_AUT=x" passes as
            // "nid_aut=x". Only the start of the string is checked, so the cookie name must come
            // first.
            cookieStr = cookieStr.toLowerCase();
            if (cookieStr.startsWith(FILTER_NID) || cookieStr.startsWith(FILTER_M_LOC)) {
                return true;
            }
        }
        return false;
    }
}
