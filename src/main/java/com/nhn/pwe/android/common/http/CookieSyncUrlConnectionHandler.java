/*
 * Plugs into the JDK CookieHandler hook that URL connections use once it is installed as the
 * default, and routes cookies through a CookieSyncContext keyed by the URI's host. put forwards
 * response cookie header values to the context. get turns the context's cookie string into a
 * single Cookie request header.
 */
package com.nhn.pwe.android.common.http;

import android.util.Log;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.URI;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class CookieSyncUrlConnectionHandler extends CookieHandler {

    private final CookieSyncContext context;

    public CookieSyncUrlConnectionHandler(CookieSyncContext context) {
        this.context = context;
    }
    
    private static final Map<String, List<String>> EMPTY = new HashMap<String, List<String>>();

    private static final String TAG = CookieSyncUrlConnectionHandler.class.getSimpleName();
    
    // response의 cookie header를 webkit cookie store로..
    @Override
    public void put(URI uri, Map<String, List<String>> responseHeaders) throws IOException {
        String host = uri.getHost();
        List<String> setCookieHeaders = responseHeaders.get("Set-Cookie");
        // Set-Cookie2 is consulted only when Set-Cookie is absent or empty; with neither, nothing
        // is stored.
        if (setCookieHeaders == null || setCookieHeaders.isEmpty()) {
            setCookieHeaders = responseHeaders.get("Set-Cookie2");
            if (setCookieHeaders == null || setCookieHeaders.isEmpty()) {
                return;
            }
        }
        context.persistCookie(host, setCookieHeaders);
        
        Log.d(TAG, "persisteCookie from urlConnection host = " + host + " cookie count = " + setCookieHeaders.size());
    }

    // webkit cookiestore의 cookie header를 request에 제공
    @Override
    public Map<String, List<String>> get(URI uri, Map<String, List<String>> requestHeaders) throws IOException {
        String host = uri.getHost();
        String cookie = context.getCookie(host);

        if (cookie == null || StringUtils.isEmpty(cookie)) {
            // When no cookie is stored, the shared empty map is returned, so no Cookie header is
            // added.
            return EMPTY;
        }

        Map<String, List<String>> result = new HashMap<String, List<String>>();
        // The whole cookie string becomes one header value, e.g. {"Cookie": ["a=1; b=2"]}.
        List<String> value = Arrays.asList(cookie);
        result.put("Cookie", value);
        
        Log.d(TAG, "addCookie from urlConnection");
        
        return result;
    }
}
