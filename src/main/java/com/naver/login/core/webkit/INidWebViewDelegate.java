/*
 * Declares the operations a web view wrapper exposes: URL filters that trigger callbacks, settings
 * given as a key-value map, lifecycle calls, cookie access, loading by GET or POST, JavaScript
 * bridging and evaluation, history navigation, and access to the underlying View.
 */
package com.naver.login.core.webkit;

import android.view.View;
import android.webkit.ValueCallback;

import androidx.annotation.Keep;

import com.naver.login.core.webkit.filter.LoadingStateListener;
import com.naver.login.core.webkit.filter.UrlFilterCallback;
import com.naver.login.core.webkit.filter.UrlPattern;

import java.util.Map;

@Keep
public interface INidWebViewDelegate {

    /**
     * Four overloads pair a callback with either a UrlFilter or a UrlPattern, each optionally tied
     * to a WebLoadingState. addPatternFilter takes the pattern as a plain string.
     */
    void addUrlFilter(UrlFilter filter, UrlFilterCallback callback);

    void addUrlFilter(WebLoadingState loadingState, UrlFilter filter, UrlFilterCallback callback);

    void addUrlFilter(UrlPattern urlPattern, UrlFilterCallback callback);

    void addUrlFilter(WebLoadingState loadingState, UrlPattern urlPattern, UrlFilterCallback callback);

    void addPatternFilter(String pattern, UrlFilterCallback callback);

    void setWebSettings(Map<String, Object> settingsMap);

    void destroy();

    void onPause();

    void onResume();

    void setCookie(String url, String value);

    String getCookie(String url);

    void removeCookie(String url, String... names);

    void loadUrl(String url);

    void loadUrl(String url, Map<String, String> headers);

    void postUrl(String url, byte[] postData);

    void addJSListener(Object object);

    void setLoadingStateListener(LoadingStateListener listener);

    void reload();

    void clearHistory();

    boolean canGoBack();

    boolean goBackBy();

    void goBack();

    String getUrl();

    View getView();

    void stopLoading();

    void evaluateJavascript(String script, final ValueCallback<String> resultCallback);
}
