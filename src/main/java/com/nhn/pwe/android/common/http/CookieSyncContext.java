/*
 * Stores response cookie strings per host and returns the Cookie header value kept for a host.
 */
package com.nhn.pwe.android.common.http;

import java.util.List;

public interface CookieSyncContext {
    void persistCookie(String url, List<String> cookies);
    String getCookie(String url);
}
