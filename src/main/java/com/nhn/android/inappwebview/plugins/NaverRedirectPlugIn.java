/*
 * Plugin that matches URLs containing either of two redirect host prefixes, but its processURL
 * always returns false, so it reports none of them as handled.
 */
package com.nhn.android.inappwebview.plugins;

import android.webkit.WebView;

import com.nhn.webkit.WebServicePlugin;

/**
 * 
 * cc / cr 리다이렉트 url 에 대한 처리
 *
 */
public class NaverRedirectPlugIn extends WebServicePlugin {

	@Override
	public int getPlugInCode() {
		return 1009;
	}

	@Override
	public boolean isMatchedURL(String url) {
		if (url.indexOf("//cc.naver.com/") >= 0
				|| url.indexOf("//cr.naver.com/") >= 0) {
			return true;
		}

		return false;
	}

	public boolean processURL(WebView webview, String url, Object obj) {

		return false;
	}

}
