/*
 * Routes Android WebView callbacks to optional listener fields and an ordered list of URL
 * plug-ins. A navigation is offered first to processNaverLoginUrl with mLoginRequestHandler, then
 * to mPageLoadingListener, then to each plug-in in processUrl, stopping at the first that consumes
 * it. onReceivedError and onPageFinished share connect-error retry state, which clearErrorInfo
 * resets. SSL, HTTP auth and request interception go to listeners through wrapper types, or fall
 * back to the default WebViewClient behaviour. init must run before plug-ins exist, and finish
 * empties them and drops every listener.
 */
package com.nhn.android.inappwebview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nhn.android.inappwebview.listeners.OnFormSubmssionListener;
import com.nhn.android.inappwebview.listeners.OnHttpAuthRequestListener;
import com.nhn.android.inappwebview.listeners.OnNaverLoginRequestHandler;
import com.nhn.android.inappwebview.listeners.OnPageLoadingListener;
import com.nhn.android.inappwebview.listeners.OnVisitedHistoryListener;
import com.nhn.android.inappwebview.plugins.DefaultUriPlugIn;
import com.nhn.android.inappwebview.plugins.NaverRedirectPlugIn;
import com.nhn.android.log.Logger;
import com.nhn.android.system.NetworkInfo;
import com.nhn.android.system.SystemInfo;
import com.nhn.webkit.UrlHelper;
import com.nhn.webkit.WebResourceResponseEx;
import com.nhn.webkit.WebServicePlugin;

import java.util.Iterator;
import java.util.Vector;

public class InAppBaseWebViewClient extends WebViewClient implements com.nhn.webkit.WebViewClient {

	static final String TAG = "InAppBaseWebViewClient";

	/**
	 * Consulted in insertion order by processUrl; filled only by init and emptied only by finish.
	 */
	public Vector<WebServicePlugin> mPlugInList = new Vector<WebServicePlugin>();

	public OnNaverLoginRequestHandler mLoginRequestHandler = null;
	public OnPageLoadingListener mPageLoadingListener = null;
	public OnFormSubmssionListener mUrlControlListener = null;
	public OnHttpAuthRequestListener mHttpAuthRequestListener = null;
	public OnVisitedHistoryListener mVisitedHistoryListener = null;

	public boolean mDebugScript = false;

	/**
	 * The parent is ignored here; without a later init call the plug-in list stays empty and
	 * processUrl always returns false.
	 */
	public InAppBaseWebViewClient(WebServicePlugin.IWebServicePlugin parent) {
	}

	public void init(WebServicePlugin.IWebServicePlugin parent) {
		initPlugIns(parent);
	}
	
	/**
	 * NaverRedirectPlugIn is added first, so it gets the first chance at a URL; calling init twice
	 * adds a second pair.
	 */
	private void initPlugIns(WebServicePlugin.IWebServicePlugin parent) {
		mPlugInList.add(new NaverRedirectPlugIn());
		mPlugInList.add(new DefaultUriPlugIn(parent));
	}

	/**
	 * Returning true tells the WebView the URL was handled by the host and must not be loaded.
	 */
	public boolean shouldOverrideUrlLoading(WebView view, String url) {

		boolean nReturn = false;

		// The view is cast to InAppBaseWebView, so a plain WebView would throw ClassCastException;
		// a null URL is logged and left to the WebView.
		if (url == null) {
			((InAppBaseWebView) view).logUrl(null, true);

			return false;
		} else {
			((InAppBaseWebView) view).logUrl((url), true);

			if (processNaverLoginUrl(url, false, true)) {
				nReturn = true;
			} else if (!nReturn && mPageLoadingListener != null) {
				if (mPageLoadingListener.shouldOverrideUrlLoading((com.nhn.webkit.WebView)view, url)) {
					nReturn = true;
				}
			}

			if (nReturn == false) {
				StringBuffer sb = new StringBuffer(url);
				nReturn = processUrl(view, sb);
			}

			return nReturn;
		}
	}

	public void onPageStarted(WebView view, String url, Bitmap favicon) {

		// Passes goBackOnCancel true; if the login handler consumes the URL, the listener's
		// onPageStarted is skipped.
		if (processNaverLoginUrl(url, true, false) == false) {
			if (mPageLoadingListener != null) {
				mPageLoadingListener.onPageStarted((com.nhn.webkit.WebView) view, url, favicon);
			}
		}
	}

	public void onPageFinished(WebView view, String url) {

		if (mPageLoadingListener != null)
			mPageLoadingListener.onPageFinished((com.nhn.webkit.WebView)view, url);

		// Hands the page's HTML to the HTMLOUT script interface for debugging
		if (mDebugScript) {
			view.loadUrl("javascript:window.HTMLOUT.processHTML('<head>'+"
					+ "document.getElementsByTagName('html')[0].innerHTML+'</head>');");
		}

		// A finished page resets the retry state so a later connect failure starts its count
		// afresh.
		clearErrorInfo();
	}

	public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
		if (mVisitedHistoryListener != null)
			mVisitedHistoryListener.doUpdateVisitedHistory((com.nhn.webkit.WebView) view, url, isReload);

		if (view.canGoBack() == false) {
			Logger.d("WEBVIEW", "Back but no histoty");
		}
	}

	/**
	 * An ERROR_CONNECT (-6) for the same failing URL is swallowed once before it is
	 * reported to the page loading listener.
	 */
	int retryCount = 1;
	String lastFailingUrl = "";

	protected void clearErrorInfo() {
		retryCount = 1;
		lastFailingUrl = "";
	}

	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

		try {
			// If the context is not an Activity the cast throws, the exception is logged, and the
			// error is reported without suppression; with no network it is reported at once.
			if (view.getContext() != null && ((Activity) view.getContext()).isFinishing() == false) {

				boolean isNetworkNone = NetworkInfo.getConnectedNetwork(view.getContext()).equalsIgnoreCase("NONE");

				if (isNetworkNone == false) {
					// Trace for URL A with retryCount 1: first -6 takes the else branch (count 1)
					// and returns; second matches A, count 0, returns; third gives -1, so it falls
					// through, is reported and clearErrorInfo restores 1.
					if (errorCode == -6) {
						if (!TextUtils.isEmpty(failingUrl) && failingUrl.equals(lastFailingUrl)) {
							retryCount--;
						} else {
							retryCount = 1;
						}

						lastFailingUrl = failingUrl;
						if (retryCount >= 0) {
							return;
						}
					}
				}
			}
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}

		try {
			Logger.d(TAG, String.format("[onReceivedError] code = %d / %x, description = %s failingUrl = %s", errorCode,
					errorCode, description, failingUrl));
			// Logging sits in its own try so a failure here never blocks the listener call below.
			Logger.d(TAG, "UA = " + view.getSettings().getUserAgentString());
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}

		if (mPageLoadingListener != null) {
			mPageLoadingListener.onReceivedError((com.nhn.webkit.WebView) view, errorCode, description, failingUrl);
		}

		clearErrorInfo();
	}

	@SuppressLint("NewApi")
	@TargetApi(8)
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

		if (mPageLoadingListener != null) {
			// The listener receives a wrapped handler and must proceed or cancel; without one the
			// platform default cancels the load.
			mPageLoadingListener.onReceivedSslError((com.nhn.webkit.WebView) view, new InAppWebViewCompat.SslErrorHandlerEx(handler),
					error);
		} else {
			super.onReceivedSslError(view, handler, error);
		}
	}

	public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {

		if (mHttpAuthRequestListener != null) {
			mHttpAuthRequestListener.onReceivedHttpAuthRequest((com.nhn.webkit.WebView) view, new InAppWebViewCompat.HttpAuthHandlerEx(handler),
					host, realm);
		} else {
			// Without a listener the platform default cancels the authentication request.
			super.onReceivedHttpAuthRequest(view, handler, host, realm);
		}
	}

	/**
	 * Only plug-ins whose isMatchedURL accepts the string get processURL; one returning false lets
	 * the loop continue, and an empty list yields false.
	 */
	boolean processUrl(WebView webView, StringBuffer url) {

		boolean processed = false;

		String strURL = url.toString();

		Iterator<WebServicePlugin> iter = mPlugInList.iterator();

		while (iter.hasNext()) {
			WebServicePlugin plugIn = iter.next();
			if (plugIn.isMatchedURL(strURL)) {
				processed = plugIn.processURL((com.nhn.webkit.WebView)webView, strURL, null);

				if (processed) {
					break;
				}
			}
		}

		return processed;
	}

	/**
	 * Returns false whenever no handler is set; otherwise the result is whatever the handler
	 * reports.
	 */
	boolean processNaverLoginUrl(String url, boolean goBackOnCancel,
			boolean isShouldOverrideUrlLoading) {

		boolean processed = false;

		if (mLoginRequestHandler != null) {

			if (UrlHelper.isNaverLogout(url)) {
				// Logout URLs are always handled from shouldOverrideUrlLoading, but from
				// onPageStarted only when SystemInfo.isFixInKK() is false.
				if (isShouldOverrideUrlLoading || !SystemInfo.isFixInKK()) {
					String targetPage = null;

					targetPage = UrlHelper.getNaverLoginTargetPage(url);

					if (targetPage == null) {
						// A second extraction is tried when the first finds no target; a null
						// target may still be passed to onRequestLogout.
						targetPage = UrlHelper.getNaverLoginTargetPage2(url);
					}

					processed = mLoginRequestHandler.onRequestLogout(targetPage);
				}
			} else if (UrlHelper.isNaverLogin(url) || url.indexOf("me2day.net/account/login") >= 0 || UrlHelper.isLoginRequiredNaverService(url)) {

				// Only URLs recognised by isNaverLogin have their target extracted; other matched
				// URLs are passed whole as the target page.
				String targetPage = url;

				if (UrlHelper.isNaverLogin(url)) {
					targetPage = UrlHelper.getNaverLoginTargetPage(url);
				}

				processed = mLoginRequestHandler.onRequestLogin(targetPage, goBackOnCancel);
			}

		}

		return processed;
	}

	@SuppressLint("NewApi")
	public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
		if(mPageLoadingListener != null) {
			// A null result means the listener declines, and the WebView loads the request itself.
			WebResourceResponseEx resEx = mPageLoadingListener.shouldInterceptRequest((com.nhn.webkit.WebView)view, url);
			if(resEx != null) {
				
				WebResourceResponse res = new WebResourceResponse(resEx.mimeType, resEx.encoding, resEx.input);
				
				return res;
			}
		}
		return super.shouldInterceptRequest(view, url);
	}
	
	/**
	 * Afterwards every callback uses its default path and processUrl finds no plug-in until init
	 * runs again.
	 */
	public void finish() {

		mPlugInList.removeAllElements();

		mLoginRequestHandler = null;
		mPageLoadingListener = null;
		mUrlControlListener = null;
		mHttpAuthRequestListener = null;
		mVisitedHistoryListener = null;
	}
}
