/*
 * Installs itself as the process-wide java.net CookieHandler so that native HTTP calls which
 * consult that handler pass their response headers through put. put does not call the parent's
 * storage. Instead it forwards every Set-Cookie header list, with the request URI as a string, to
 * NidCookieHandler, which filters and stores the cookies. setDefaultCookieManager must run before
 * any of this takes effect, and isDefaultCookieManager reports whether it has.
 */
package com.naver.login.core.cookie;

import androidx.annotation.Keep;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.URI;
import java.util.List;
import java.util.Map;

/**
 * 응답 헤더의 Set-Cookie를 수집 하는 클래스
 * 커스터마이징된 CookieManager를 기본으로 설정하면 CookieHandler를 사용하는 네이티브 통신의 응답 쿠키를 가져 올 수 있다.
 */
@Keep
public class CustomCookieManager extends CookieManager {

    private static CustomCookieManager instance;

    private CustomCookieManager()
    {
        this(null, null);
    }

    private CustomCookieManager(CookieStore store, CookiePolicy CookiePolicy)
    {
        super(null, CookiePolicy);
    }

    /**
     * Creates the single instance on first call with the ACCEPT_ALL policy and a null store, which
     * makes the parent fall back to its default in-memory store; later calls return the same
     * object.
     */
    public static CustomCookieManager getInstance() {
        if(instance == null)
            instance = new CustomCookieManager(null, CookiePolicy.ACCEPT_ALL);
        return instance;
    }

    public static boolean isDefaultCookieManager() {
        CookieHandler cookieHandler = CookieHandler.getDefault();

        // True only when a default handler is set and it is an instance of this class or a
        // subclass.
        if(null == cookieHandler)
            return false;
        else if(!(cookieHandler instanceof CustomCookieManager))
            return false;
        else
            return true;
    }

    public static void setDefaultCookieManager() {
        CookieHandler.setDefault(CustomCookieManager.getInstance());
    }

    @Override
    public void put(URI uri, Map<String, List<String>> responseHeaders) throws IOException {
        if (uri == null || responseHeaders == null) {
            return;
        }
        for (String headerKey : responseHeaders.keySet()) {
            // Header names are compared case-insensitively, so "set-cookie" also matches. The null
            // check matters because HttpURLConnection header maps carry a null key for the status
            // line.
            if ((headerKey == null) || !headerKey.equalsIgnoreCase("Set-Cookie")) {
                continue;
            }
            NidCookieHandler.handleSetCookieHeader(uri.toString(), responseHeaders.get(headerKey));
        }
    }
}
