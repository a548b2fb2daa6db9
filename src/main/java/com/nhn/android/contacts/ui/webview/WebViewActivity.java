/*
 * Shows a web page in a WebView, loading the URL carried as the launching intent's data, with
 * back, forward, refresh and close controls. onCreate binds the views, then setupWebView extends
 * the user agent, enables JavaScript, turns off caching, exposes a bridge object under the name
 * contactsApp and starts the load. The back and forward views stay disabled until
 * PageWebViewClient reports a finished page, after which updateNavButtons matches them to the
 * WebView's history. On a load error the client runs a javascript: URL that calls the bridge's
 * showToast with a localized message.
 */
package com.nhn.android.contacts.ui.webview;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nhn.android.addressbookbackup.R;
import com.nhn.android.contacts.ui.common.ContactBaseActivity;

public class WebViewActivity extends ContactBaseActivity {
	@BindView ( R.id.webview_container ) WebView webView;
	@BindView ( R.id.webview_back ) View back;
	@BindView ( R.id.webview_forward ) View forward;
	private static final String JS_INTERFACE_NAME = "contactsApp";

	private int getRequestCode() {
		// Returns -1 when the launcher put no IntentRequestCode extra; the value is handed to the
		// JavaScript bridge.
		return getIntent().getIntExtra("IntentRequestCode", -1);
	}

	private String getUrl() {
		return getIntent().getDataString();
	}

	@NonNull
	private String appendUserAgent(String userAgent) {
		return userAgent + " Example Contacts App;gzip/3.0.27";
	}

	private void disableNavButtons() {
		back.setEnabled(false);
		forward.setEnabled(false);
	}

	private void setupWebView() {
		WebSettings settings = webView.getSettings();
		// Appends the app's token to the WebView's default agent instead of replacing it, so the
		// rest of the default string is kept.
		settings.setUserAgentString(appendUserAgent(settings.getUserAgentString()));
		settings.setJavaScriptEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Pages reach this object as window.contactsApp; the error handler in PageWebViewClient
		// relies on the same name.
		webView.addJavascriptInterface(new ContactsJsInterface(this, getRequestCode()), JS_INTERFACE_NAME);
		webView.setWebViewClient(new PageWebViewClient());
		webView.loadUrl(getUrl());
	}

	private void updateNavButtons() {
		if (webView.canGoBack()) {
			back.setEnabled(true);
		} else
			back.setEnabled(false);

		if (webView.canGoForward()) {
			forward.setEnabled(true);
		} else
			forward.setEnabled(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		ButterKnife.bind(this);

		setupWebView();
		// Runs after loadUrl has been issued; the load completes later, and onPageFinished then
		// enables whichever buttons the history allows.
		disableNavButtons();
	}

	@Nullable
	@Override
	public View onCreateView(String name, @NonNull Context context, @NonNull AttributeSet attrs) {
		return super.onCreateView(name, context, attrs);
	}

	@OnClick (R.id.webview_close)
	/* package */ void onCloseClick() {
		finish();
	}

	@OnClick (R.id.webview_back)
	/* package */ void onBackClick() {
		if (webView.canGoBack()) {
			webView.goBack();
		}
		// onPageFinished refreshes the buttons again once the navigation completes.
		updateNavButtons();
	}

	@OnClick (R.id.webview_forward)
	/* package */ void onForwardClick() {
		if (webView.canGoForward()) {
			webView.goForward();
		}
		updateNavButtons();
	}

	@OnClick (R.id.webview_refresh)
	/* package */ void onRefreshClick() {
		webView.reload();
		updateNavButtons();
	}

	private class PageWebViewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			updateNavButtons();
		}

		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			super.onReceivedError(view, request, error);
			// The message text is placed inside a single-quoted JavaScript string and passed to
			// the bridge registered in setupWebView.
			String setErrMsg = "javascript:contactsApp.showToast('" + getString(R.string.temporary_server_error) + "')";
			view.loadUrl(setErrMsg);
		}
	}
}
