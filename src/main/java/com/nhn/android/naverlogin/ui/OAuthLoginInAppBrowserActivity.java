/*
 * Rebuilds the sign-in request from the intent extras, then loads the agree form into a WebView,
 * either from its URL or from HTML already fetched, with that URL as base. Each navigation and
 * each page start goes through OAuthWebviewUrlUtil.returnWhenAuthorizationDone; once a URL starts
 * with the callback URL, its query parameters go back as the OK result and the activity finishes.
 * Any other way out leaves the canceled result.
 */
package com.nhn.android.naverlogin.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nhn.android.login.ui.NLoginGlobalAppActiveCheckActivity;
import com.nhn.android.naverlogin.data.OAuthLoginData;
import com.nhn.android.naverlogin.util.DeviceAppInfo;

/**
 * The agree form of an OAuth 2.0 sign-in: shows the page the request ended on and, when the page
 * goes on to the client app's callback URL, hands its parameters back to the caller.
 */
public class OAuthLoginInAppBrowserActivity extends NLoginGlobalAppActiveCheckActivity {
	private WebView webView;
	private OAuthLoginData loginData;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before anything loads, so backing out, or any path that never reaches the callback,
		// returns RESULT_CANCELED.
		setResult(Activity.RESULT_CANCELED);
		// No client secret is passed; matching reads only the callback URL.
		loginData = new OAuthLoginData(getIntent().getStringExtra("ClientId"), null,
				getIntent().getStringExtra("ClientCallbackUrl"), getIntent().getStringExtra("state"));
		String formUrl = getIntent().getStringExtra("agreeFormUrl");
		String formContent = getIntent().getStringExtra("agreeFormContent");

		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + " "
				+ DeviceAppInfo.getBaseInstance().getUserAgent(this));
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true keeps the WebView from loading the callback URL itself; the
				// result is already set and the activity finishing.
				if (OAuthWebviewUrlUtil.returnWhenAuthorizationDone(OAuthLoginInAppBrowserActivity.this, null, url, loginData)) {
					view.stopLoading();
					return true;
				}
				return false;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Checked here too because not every load passes through shouldOverrideUrlLoading,
				// the first loadUrl among them.
				if (OAuthWebviewUrlUtil.returnWhenAuthorizationDone(OAuthLoginInAppBrowserActivity.this, null, url, loginData)) {
					view.stopLoading();
				} else {
					super.onPageStarted(view, url, favicon);
				}
			}
		});
		setContentView(webView);
		if (TextUtils.isEmpty(formContent)) {
			webView.loadUrl(formUrl);
		} else {
			// With formUrl as base, relative links and form targets in the given HTML resolve
			// against the server's page.
			webView.loadDataWithBaseURL(formUrl, formContent, "text/html", null, null);
		}
	}

	@Override
	protected void onDestroy() {
		// Stopped and destroyed before super, so no page keeps running after the activity is gone.
		webView.stopLoading();
		webView.destroy();
		super.onDestroy();
	}
}
