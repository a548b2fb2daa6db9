/*
 * Static factory that builds the in-app WebView and its client, chrome client and touch interface,
 * returning the in-app implementations typed as the webkit base classes.
 */
package com.nhn.android.inappwebview.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.nhn.android.inappwebview.InAppBaseWebView;
import com.nhn.android.inappwebview.InAppBaseWebViewClient;
import com.nhn.android.inappwebview.InAppWebChromeClient;
import com.nhn.android.inappwebview.InAppWebViewTouchJSInterface;
import com.nhn.webkit.WebChromeClient;
import com.nhn.webkit.WebEngine;
import com.nhn.webkit.WebServicePlugin;
import com.nhn.webkit.WebView;
import com.nhn.webkit.WebViewClient;
import com.nhn.webkit.WebViewTouchJSInterface;

public class WebViewFactory {
	public static WebView create (Context context) {
		WebView webview = null;
		webview = new InAppBaseWebView(context);
		return webview;
	}

	/**
	 * The client is built with a null constructor plugin, and parent is passed through init
	 * instead.
	 */
	public static WebViewClient createWebViewClient (WebView webview, WebServicePlugin.IWebServicePlugin parent) {
		WebViewClient webviewclient = null;

		WebServicePlugin.IWebServicePlugin noPlugin = null; 
		InAppBaseWebViewClient abc = new InAppBaseWebViewClient(noPlugin);
		abc.init(parent);
		webviewclient = abc;
		return webviewclient;
	}

	public static WebViewClient createWebViewClient (WebView webview) {
		WebViewClient webviewclient = null;

		// init is not called here, so no parent plugin is passed to this client.
		InAppBaseWebViewClient abc = new InAppBaseWebViewClient(null);
		webviewclient = abc;
		return webviewclient;
	}

	public static WebChromeClient createWebChromeClient (Context context, WebView webview, Fragment fr) {
		WebChromeClient webChromeClient = null;

		InAppWebChromeClient abc = new InAppWebChromeClient(context);
		webChromeClient = abc;
		return webChromeClient;
	}

	public static WebViewTouchJSInterface createWebViewTouchJSInterface (ViewGroup view) {
		WebViewTouchJSInterface webViewTouchJSInterface = null;
		
		if(WebEngine.mEngineType == WebEngine.WEBVIEW_TYPE.NAVER_WEBVIEW) {
		}
		// The touch interface is created for the given view whatever the engine type.
		InAppWebViewTouchJSInterface abc = new InAppWebViewTouchJSInterface(view);
		webViewTouchJSInterface = abc;
		return webViewTouchJSInterface;
	}
}
