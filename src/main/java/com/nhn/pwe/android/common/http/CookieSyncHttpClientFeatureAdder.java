/*
 * Connects an Apache DefaultHttpClient to an outside cookie store reached through a
 * CookieSyncContext. addFeature replaces the client's own cookie store with one that keeps
 * nothing. It then registers one handler as both request and response interceptor. On each
 * response the handler passes the raw Set-Cookie (or Set-Cookie2) values to the context under the
 * target host name. On each request it asks the context for that host's cookie string and adds it
 * as a Cookie header, so every client given the same adder shares one context.
 */
package com.nhn.pwe.android.common.http;

import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

/**
 * apache http client + webkit cookie sync 지원<br/>
 *
 */
public class CookieSyncHttpClientFeatureAdder {
    
    private static final String TAG = ApacheClientCookieHandler.class.getSimpleName();
    
    private final CookieSyncContext cookieSyncContext;

    public CookieSyncHttpClientFeatureAdder(CookieSyncContext cookieSyncContext) {
        this.cookieSyncContext = cookieSyncContext;
    }

    public void addFeature(DefaultHttpClient httpClient) {
        // Without this swap the client's default store would also keep cookies and send them next
        // to the header the interceptor adds.
        httpClient.setCookieStore(new DummyCookieStore());
        
        ApacheClientCookieHandler apacheClientCookieHandler = new ApacheClientCookieHandler(cookieSyncContext);
        // The same handler instance serves both directions; each addFeature call on a client
        // registers another instance.
        httpClient.addRequestInterceptor(apacheClientCookieHandler);
        httpClient.addResponseInterceptor(apacheClientCookieHandler);
    }
    
    private class ApacheClientCookieHandler implements HttpRequestInterceptor, HttpResponseInterceptor {
        
        private CookieSyncContext context;

        public ApacheClientCookieHandler(CookieSyncContext context) {
            this.context = context;
        }

        // response의 cookie header를 webkit cookie store로..
        @Override
        public void process(final HttpResponse response, final HttpContext httpContext) throws HttpException,
                IOException {
            String domain = getDomain(httpContext);

            Header[] setCookieHeaders = response.getHeaders("Set-Cookie");
            // Set-Cookie2 is read only when no Set-Cookie header is present; a response with
            // neither leaves the context untouched.
            if (setCookieHeaders == null || setCookieHeaders.length == 0) {
                setCookieHeaders = response.getHeaders("Set-Cookie2");
                if (setCookieHeaders == null || setCookieHeaders.length == 0) {
                    return;
                }
            }
            List<String> cookies = new ArrayList<String>();
            for (Header header : setCookieHeaders) {
                cookies.add(header.getValue());
            }
            // Values go to the context unparsed, with attributes such as path or expires still
            // attached, keyed by host name alone rather than the full URL.
            context.persistCookie(domain, cookies);
            
            Log.d(TAG, "persisteCookie from apacheClient cookie count = " + cookies.size());
        }

        // webkit cookiestore의 cookie header를 request에 제공
        @Override
        public void process(final HttpRequest request, final HttpContext httpContext) throws HttpException, IOException {
            String domain = getDomain(httpContext);
            String cookie = context.getCookie(domain);
            // The string from the context is added as one Cookie header, e.g. "a=1; b=2" for the
            // request's host.
            request.addHeader("Cookie", cookie);
            
            Log.d(TAG, "addCookie from apacheClient");
        }

        private String getDomain(final HttpContext httpContext) {
            HttpHost host = (HttpHost) httpContext.getAttribute(ExecutionContext.HTTP_TARGET_HOST);
            String domain = host.getHostName();
            return domain;
        }
    }

    /**
     * Keeps nothing and returns an empty list, so the client's own cookie handling stores and
     * sends no cookies.
     */
    private class DummyCookieStore implements CookieStore {

        @Override
        public void addCookie(Cookie cookie) {
            // do nothing
        }

        @Override
        public List<Cookie> getCookies() {
            return Collections.emptyList();
        }

        @Override
        public boolean clearExpired(Date date) {
            // Reports true without removing anything, since the store never holds cookies.
            return true;
        }

        @Override
        public void clear() {
            // do nothing
        }
    }
}
