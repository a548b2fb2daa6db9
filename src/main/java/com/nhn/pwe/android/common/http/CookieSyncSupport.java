package com.nhn.pwe.android.common.http;

import android.content.Context;
import android.webkit.CookieSyncManager;

import java.net.CookieHandler;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * webkit과 http client의 cookie store 연동 지원<br/>
 */
public class CookieSyncSupport {

    /**
     * construct
     * 
     * @param context application context
     * @param networkBackend http client 사용 시 설정하는 context
     * @param useUrlConnection UrlConnection chookie synchronizing 기능 사용 여부
     */
    public CookieSyncSupport(Context context, CookieSyncContext networkBackend, boolean useUrlConnection) {
        // Must run before any DefaultCookieSyncContext call, because it calls
        // CookieSyncManager.getInstance(). The application context is used so no activity is held.
        CookieSyncManager.createInstance(context.getApplicationContext());

        // setDefault is process-wide: every HttpURLConnection in the app then syncs through this
        // context.
        if (useUrlConnection) {
            CookieHandler.setDefault(new CookieSyncUrlConnectionHandler(networkBackend));
        }

        // The same backend serves both the URL connection handler and any Apache client added
        // later.
        cookieSyncHttpClientFeatureAdder = new CookieSyncHttpClientFeatureAdder(networkBackend);
    }

    /**
     * The default backend bridges to the webkit CookieManager.
     */
    public CookieSyncSupport(Context applicationContext, boolean useUrlConnection) {
        this(applicationContext, new DefaultCookieSyncContext(), useUrlConnection);
    }

    // CookieHandler 와 Apache HttpClient에 대하여 WebKit 연동 설정을 해준다.
    private final CookieSyncHttpClientFeatureAdder cookieSyncHttpClientFeatureAdder;

    /**
     * apache http client + webkit cookie sync 지원<br/>
     * 
     * @param httpClient work on it
     */
    public void addCookieSyncFeature(DefaultHttpClient httpClient) {
        // Can be applied to any number of clients; each gets its own handler over the same
        // backend.
        cookieSyncHttpClientFeatureAdder.addFeature(httpClient);
    }
}
