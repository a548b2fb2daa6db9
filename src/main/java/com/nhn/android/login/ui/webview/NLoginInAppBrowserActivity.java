/*
 * Hosts a WebView that either runs a login web-auth flow (IS_FOR_LOGIN true) or acts as a general
 * in-app browser, and reports login outcomes back to the caller through the activity result.
 * onCreate must call readIntentExtras, then initViews, then setupLayoutListener, because each step
 * reads fields the previous one sets. InAppWebViewClient routes every navigation: final URLs close
 * the activity, auth-final URLs start LoginRequestHelper.loginByType, whose answer arrives in
 * loginCallback, and app or market links go to SimpleAndroidMarketPlugIn. reloadOnResume is set
 * when browsing reaches a login URL, and onActivityResult reads it to decide whether to reload the
 * page.
 */
package com.nhn.android.login.ui.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.nhn.android.login.NLoginGlobalUIManager;
import com.nhn.android.login.NLoginManager;
import com.nhn.android.login.R;
import com.nhn.android.login.callback.LogoutEventCallBack;
import com.nhn.android.login.data.LoginResult;
import com.nhn.android.login.logger.Logger;
import com.nhn.android.login.proguard.SoundCaptchaPlayer;
import com.nhn.android.login.proguard.FidoConfig;
import com.nhn.android.login.proguard.GlobalStatus;
import com.nhn.android.login.proguard.LoginRequestHelper;
import com.nhn.android.login.proguard.LoginListenerImpl;
import com.nhn.android.login.ui.NLoginGlobalDefaultActivity;
import com.nhn.android.login.util.DeviceAppInfo;

public class NLoginInAppBrowserActivity extends NLoginGlobalDefaultActivity implements View.OnClickListener {
	/**
	 * Extra keys the starting intent supplies; LOGIN_TYPE and LOGIN_ID are only read when
	 * IS_FOR_LOGIN is true.
	 */
	public class InAppBrowserInIntentData {
		public static final String INAPP_URL = "LINK_URL_STRING";
		public static final String USER_AGENT = "USER_AGENT";
		public static final String IS_FOR_LOGIN = "IS_FOR_LOGIN";
		public static final String LOGIN_ID = "LOGIN_ID";
		public static final String LOGIN_TYPE = "LOGIN_TYPE";
	}

	/**
	 * Exposed to page JavaScript as "AndroidLoginWebView"; closeWebView casts its context to
	 * Activity, so it must be built with the activity itself, as initViews does.
	 */
	public class InAppBrowserJavascriptInterface {
		Context context;

		InAppBrowserJavascriptInterface(Context context) {
			this.context = context;
		}

		@JavascriptInterface
		public void closeWebView() {
			Activity activity = (Activity) context;
			activity.finish();
		}
	};

	/**
	 * Extra keys of the result intent sent with WEBAUTH_RESULT_FAIL when a login fails with a
	 * message.
	 */
	public class InAppBrowserOutIntentData {
		public static final String RESULT_CODE = "RESULT_CODE";
		public static final String RESULT_TITLE = "RESULT_TITLE";
		public static final String RESULT_TEXT = "RESULT_TEXT";
	}

	public class InAppWebChromeClient extends WebChromeClient {

		@Override
		public View getVideoLoadingProgressView() {
			return super.getVideoLoadingProgressView();
		}

		@Override
		public void onHideCustomView() {
			super.onHideCustomView();
		}

		/**
		 * Only the bar's value is updated here; showing and hiding it is left to the
		 * WebViewClient's page and error callbacks.
		 */
		@Override
		public void onProgressChanged(WebView view, int progress) {
			if (progressBar != null)
				progressBar.setProgress(progress);
		}

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			super.onShowCustomView(view, callback);
		}

	};

	/**
	 * Both plug-ins are built from mContext, so this client may only be created after onCreate has
	 * set it, which is why initViews runs after that assignment.
	 */
	public class InAppWebViewClient extends WebViewClient {

		private SimpleAndroidMarketPlugIn marketPlugIn = null;
		private NLoginGlobalWebViewPlugIn loginPlugIn = null;

		public InAppWebViewClient() {
			marketPlugIn = new SimpleAndroidMarketPlugIn(mContext);
			loginPlugIn = new NLoginGlobalWebViewPlugIn(mContext);
		}

		@Override
		public void onFormResubmission(WebView view, Message dontResend, Message resend) {
			super.onFormResubmission(view, dontResend, resend);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			if (FidoConfig.debugMode) {
				Logger.debug("InAppWebViewClient", "onPageFinished() url:" + url);
			}

			if (progressBar != null)
				progressBar.setVisibility(View.GONE);

			// A finished load changes the history, so the back and forward icons are refreshed
			// here.
			updateNavigationButtons();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			if (FidoConfig.debugMode) {
				Logger.debug("InAppWebViewClient", "onPageStart() url:" + url);
			}

			// Any new page stops sound captcha playback so audio does not continue over the next
			// page.
			soundCaptchaPlayer.stop(false);

			if (loginPlugIn != null && loginPlugIn.isFinalUrl(url)) {
				Logger.debug("InAppWebViewClient", "onPageStart() FINISH url:" + url);
				webView.stopLoading();
				finish();
				return;
			} else if (isForLogin == false && loginPlugIn != null) {
				int loginStatusCode = loginPlugIn.isLoginURL(url);
				if (loginStatusCode > 0) {
					if (loginStatusCode == 1 || loginStatusCode == 2) {
						reloadOnResume = true;
					} else {
						reloadOnResume = false;
					}

					boolean processed = loginPlugIn.processURL(isForLogin, view, url,
							(loginStatusCode == 3) ? logoutCallback : null);
					if (processed) {
						webView.stopLoading();
						return;
					}
				}
			}
			super.onPageStarted(view, url, favicon);

			if (progressBar != null) {
				progressBar.setVisibility(View.VISIBLE);
			}

			// linkUrl follows the current page, so gotoKey opens what is on screen rather than the
			// first URL.
			linkUrl = url;

			webView.resumeTimers();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			if (FidoConfig.debugMode) {
				Logger.debug("InAppWebViewClient", "onReceivedError() errorCode:" + errorCode + " , desc:"
						+ description + ", url:" + failingUrl);
			}

			if (progressBar != null)
				progressBar.setVisibility(View.GONE);
			
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		/**
		 * This callback and the older overload above both hide the bar, so it does not stay
		 * visible after a failed load.
		 */
		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

			if (FidoConfig.debugMode) {
				Logger.debug("InAppWebViewClient", "onReceivedError() errorCode:" + error.getErrorCode()
						+ " , desc:" + error.toString() + ", url:" + request.getUrl());
			}

			if (progressBar != null)
				progressBar.setVisibility(View.GONE);
			
			super.onReceivedError(view, request, error);
		}

		/**
		 * Every branch except the market one returns true, because the URL is either handled here
		 * or loaded into this same WebView; the market branch returns processURL's result, and
		 * false lets the WebView load the URL itself.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (FidoConfig.debugMode) {
				Logger.debug("InAppWebViewClient", "shouldOverrideUrlLoading() url:" + url);
			}

			// In login mode, a final URL closes the activity, code 2 shows a not-supported toast
			// and blocks the load, an auth-final URL is handed to loginByType instead of being
			// loaded, and a sound captcha URL opens in an external audio player; anything else
			// falls through to the code below.
			if (isForLogin == true && loginPlugIn != null) {
				if (loginPlugIn.isFinalUrl(url)) {
					Logger.debug("InAppWebViewClient", "shouldOverrideUrlLoading() FINISH url:" + url);
					webView.stopLoading();
					finish();
					return true;
				} else {
					int loginStatusCode = loginPlugIn.isLoginURL(url);

					if (loginStatusCode == 2) {
						Toast.makeText(mContext, R.string.nloginglobal_signin_not_support_otn, Toast.LENGTH_LONG)
								.show();
						return true;
					} else if (loginPlugIn.isAuthFinalForXML(url)) {
						if (FidoConfig.debugMode) {
							Logger.debug("InAppWebViewClient", "login webview ? " + isForLogin);
							Logger.debug("InAppWebViewClient", "id        = " + loginId);
							Logger.debug("InAppWebViewClient", "loginType = " + loginType);
						}

						/**
						 * 인증 마무리 : 아이디 로그인시 실행되는 URL
						 */
						LoginRequestHelper.loginByType(NLoginInAppBrowserActivity.this, url, loginId, loginType, false,
								loginCallback);
						return true;
					} else if (loginPlugIn.isSoundCaptchaUrl(url)) {
						// wav 재생
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.parse(url), "audio/*");
						startActivity(intent);
						return true;
					}
				}
			} else {
				// Browsing mode checks the market plug-in first, then applies the same login-code
				// handling as onPageStarted.
				if (marketPlugIn != null && marketPlugIn.isMatchedURL(url)) {
					return marketPlugIn.processURL(view, url, null);
				} else if (loginPlugIn != null) {
					int loginStatusCode = loginPlugIn.isLoginURL(url);
					if (loginStatusCode > 0) {
						if (loginStatusCode == 1 || loginStatusCode == 2) {
							reloadOnResume = true;
						} else {
							reloadOnResume = false;
						}

						boolean processed = loginPlugIn.processURL(isForLogin, view, url,
								(loginStatusCode == 3) ? logoutCallback : null);
						if (processed) {
							return true;
						}
					}
				}
			}

			// URLs no branch above consumed get one chance with the extension handler before being
			// loaded here.
			if (loginPlugIn != null && loginPlugIn.processExtensionUrl(NLoginInAppBrowserActivity.this, url)) {
				return true;
			} else {
				view.loadUrl(url);
			}

			return true;

		}
	};

	private String linkUrl;
	/**
	 * User-Agent override from the intent; when empty, the device string is appended to the
	 * WebView default instead.
	 */
	private String userAgent;

	private WebView webView;
	private ImageView backKey;
	private ImageView forwardKey;
	private ImageView gotoKey;
	private ImageView endKey;
	private ProgressBar progressBar;
	private LinearLayout naviBar;
	private LinearLayout wholeView;

	/**
	 * Set once in readIntentExtras; it switches the navigation buttons, URL routing and download
	 * handling between login and browsing behaviour.
	 */
	private boolean isForLogin;
	private String loginId;
	private com.nhn.android.login.data.LoginType loginType;

	/**
	 * Set when browsing reaches a login URL with code 1 or 2 and cleared by onActivityResult.
	 */
	private boolean reloadOnResume = false;

	private SoundCaptchaPlayer soundCaptchaPlayer;

	private LoginListenerImpl loginCallback;

	@SuppressLint("SetJavaScriptEnabled")
	private void initViews() {
		// Must precede setContentView, since Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.nloginglobal_browser_view);

		backKey = (ImageView) findViewById(R.id.webviewBackKey);
		backKey.setOnClickListener(this);

		forwardKey = (ImageView) findViewById(R.id.webviewForwardKey);
		forwardKey.setOnClickListener(this);

		gotoKey = (ImageView) findViewById(R.id.webviewGotoKey);
		gotoKey.setOnClickListener(this);

		endKey = (ImageView) findViewById(R.id.webviewEndKey);
		endKey.setOnClickListener(this);
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);

		// WebView에 사용자의 User-Agent를 설정한다.
		String currWebViewUA = webView.getSettings().getUserAgentString();
		String argUA = userAgent;
		// Example: with no extra the UA becomes the default WebView string, a space, then
		// DeviceAppInfo's string; with an extra, the default is replaced entirely.
		if (TextUtils.isEmpty(argUA)) {
			String uaString = DeviceAppInfo.getUserAgent(mContext);
			webView.getSettings().setUserAgentString(currWebViewUA + " " + uaString);
		} else {
			webView.getSettings().setUserAgentString(argUA);
		}

		if (FidoConfig.debugMode) {
			Logger.debug("NLoginInAppBrowserActivity", "WEBVIEW UA : " + webView.getSettings().getUserAgentString());
		}

		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
			webView.setVerticalScrollbarOverlay(true);
			webView.setHorizontalScrollbarOverlay(true);
		}

		webView.setWebViewClient(new InAppWebViewClient());
		webView.setWebChromeClient(new InAppWebChromeClient());
		webView.setDownloadListener(downloadListener);

		webView.addJavascriptInterface(new InAppBrowserJavascriptInterface(this), "AndroidLoginWebView");

		// progressBar is only looked up after this call, which is why the client callbacks
		// null-check it.
		webView.loadUrl(linkUrl);

		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		progressBar.setVisibility(View.GONE);

		// In login mode the buttons stay disabled with off icons, since updateNavigationButtons
		// returns early and never repaints them.
		if (isForLogin == true) {
			// 아이디 로그인 시 Web Auth에서 새로고침, 앞으로가기 기능 사용안함
			backKey.setEnabled(false);
			forwardKey.setEnabled(false);
			gotoKey.setEnabled(false);

			backKey.setImageResource(R.drawable.nloginglobal_ico_off_1);
			forwardKey.setImageResource(R.drawable.nloginglobal_ico_off_2);
		} else {
			backKey.setEnabled(true);
			forwardKey.setEnabled(true);
			gotoKey.setEnabled(true);
		}

		// soft keyboard 표시를 감지하기 위해 layout을 감시한다.
		naviBar = (LinearLayout) findViewById(R.id.webviewNaviBar);
		wholeView = (LinearLayout) findViewById(R.id.wholeView);
	}

	/**
	 * Must run before initViews, which reads linkUrl, userAgent and isForLogin; an unparseable
	 * login type falls back to LoginType.NONE.
	 */
	private void readIntentExtras() {

		linkUrl = getIntent().getStringExtra(InAppBrowserInIntentData.INAPP_URL);
		userAgent = getIntent().getStringExtra(InAppBrowserInIntentData.USER_AGENT);

		isForLogin = getIntent().getBooleanExtra(InAppBrowserInIntentData.IS_FOR_LOGIN, false);
		if (FidoConfig.debugMode) {
			Logger.debug("NLoginInAppBrowserActivity", "login webview ? " + isForLogin);
		}

		if (isForLogin == true) {
			String loginTypeTxt = getIntent().getStringExtra(InAppBrowserInIntentData.LOGIN_TYPE);
			try {
				loginType = com.nhn.android.login.data.LoginType.fromString(loginTypeTxt);
			} catch (Exception e) {
				loginType = com.nhn.android.login.data.LoginType.NONE;
			}

			loginId = getIntent().getStringExtra(InAppBrowserInIntentData.LOGIN_ID);

			if (FidoConfig.debugMode) {
				Logger.debug("NLoginInAppBrowserActivity", "id        = " + loginId);
				Logger.debug("NLoginInAppBrowserActivity", "loginType = " + loginType);
			}
		}

		// loginByType reports through this listener: onRequestStart shows a progress dialog and
		// onResult hides it and decides whether to load a page, set a result or close.
		loginCallback = new LoginListenerImpl(mContext) {

			/**
			 * 아이디 로그인 전송
			 */
			@Override
			public void onRequestStart(com.nhn.android.login.data.LoginType loginType, String loginId) {
				super.onRequestStart(loginType, loginId);
				showProgressDlg(mContext, R.string.nloginglobal_signin_signing_in, null);
			}

			/**
			 * 로그인 정보 리턴
			 */
			@Override
			public void onResult(com.nhn.android.login.data.LoginType loginType, String loginId, LoginResult result) {

				super.onResult(loginType, loginId, result);

				hideProgressDlg();

				String loginInAppViewUrl = result.mLoginResultInfo.mInAppViewUrl;

				if (result.isLoginSuccess()) {

					try {
						// getCallingActivity is null when the activity was not started for a
						// result; the resulting exception is caught and plain RESULT_OK is used.
						String callerClassName = ((Activity) mContext).getCallingActivity().getClassName();
						if (callerClassName.endsWith(".OAuthLoginAddSimpleIdActivity")
								|| callerClassName.endsWith(".OAuthLoginSelectSimpleIdActivity")) {
							setResult(Activity.RESULT_OK, new Intent().putExtra("selected_id", result.mAccountInfo.mEffectiveId));
						} else {
							setResult(Activity.RESULT_OK);
						}
					} catch(Exception e) {
						setResult(Activity.RESULT_OK);
					}

					// After success, a non-empty in-app view URL keeps the activity open on that
					// page; otherwise a ready global success handler takes over, else the activity
					// closes.
					if (loginInAppViewUrl != null && loginInAppViewUrl.length() > 0) {
						webView.loadUrl(loginInAppViewUrl);
						return;
					} else {
						if(GlobalStatus.loginSuccessHandler != null && GlobalStatus.loginSuccessHandler.getReadyStatus()) {
							GlobalStatus.loginSuccessHandler.run(mContext);
							return;
						} else {
							finish();
							return;
						}
					}
				} else {
					try {
						// A parse failure whose content holds HTML is rendered in place with the
						// current URL as base; an exception here, for example from null content,
						// is logged and handling continues below.
						if (LoginResult.LoginResultType.XML_PARSING_FAIL == result.mLoginResultInfo.mResultCode &&
								result.mContent.contains("html")) {
							String contents = result.mContent;
							webView.loadDataWithBaseURL(webView.getUrl(), contents, "text/html", null, null);

							return;
						}
					} catch(Exception e) {
						Logger.info("NLoginInAppBrowserActivity", "xml parsing fail! , " + e.getMessage());
					}
					String msg = result.mLoginResultInfo.mResultText;

					// Failure with neither an in-app URL nor a message sets no result and leaves
					// the activity open.
					if (loginInAppViewUrl != null && loginInAppViewUrl.length() > 0) {
						webView.loadUrl(loginInAppViewUrl);
						return;
					} else if (msg != null && msg.length() > 0) {
						Intent intent = new Intent();
						intent.putExtra(InAppBrowserOutIntentData.RESULT_CODE, result.mLoginResultInfo.mResultCode);
						intent.putExtra(InAppBrowserOutIntentData.RESULT_TITLE, result.mLoginResultInfo.mResultTitle);
						intent.putExtra(InAppBrowserOutIntentData.RESULT_TEXT, result.mLoginResultInfo.mResultText);

						setResult(NLoginGlobalUIManager.LoginResponseCodeType.WEBAUTH_RESULT_FAIL, intent);
						finish();
					}
				}
				
			}
		};
	}

	/**
	 * Detects the soft keyboard from the visible frame and hides the bottom navigation bar while
	 * it is shown.
	 */
	private void setupLayoutListener() {

		final View activityRootView = wholeView;
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				int keyboardDetectThreshold = 100;
				if (activityRootView.getRootView().getHeight() > 1000) {
					// Example: a 1920 px root gives a threshold of 274; a visible frame of 1100 px
					// leaves 820 px covered, which is above 274, so the bar is hidden. Roots of
					// 1000 px or less keep the threshold at 100.
					keyboardDetectThreshold = activityRootView.getRootView().getHeight() / 7;
				}

				// r will be populated with the coordinates of your view that area still visible.
				Rect r = new Rect();
				activityRootView.getWindowVisibleDisplayFrame(r);
				if ((activityRootView.getRootView().getHeight() - (r.bottom - r.top)) > keyboardDetectThreshold) {
					// 키보드가 나타났을 때 하단 탭버튼을 숨긴다.
					naviBar.setVisibility(View.GONE);
				} else {
					naviBar.setVisibility(View.VISIBLE);
				}
			}

		});
	}

	/**
	 * Repaints the icons only; the buttons' enabled state is left as initViews set it.
	 */
	private void updateNavigationButtons() {

		if (webView == null) {
			return;
		}

		if (isForLogin == true) {
			// 아이디 로그인 시 Web Auth에서 새로고침, 앞으로가기 기능 사용안함
			return;
		} else if (webView.canGoBack()) {
			backKey.setImageResource(R.drawable.nloginglobal_ico_on_1);
		} else {
			backKey.setImageResource(R.drawable.nloginglobal_ico_off_1);
		}

		if (this.webView.canGoForward()) {
			forwardKey.setImageResource(R.drawable.nloginglobal_ico_on_2);
		} else {
			forwardKey.setImageResource(R.drawable.nloginglobal_ico_off_2);
		}
	}

	/**
	 * Passed to the login plug-in for code 3 URLs; the page is reloaded whatever the logout result
	 * was.
	 */
	private LogoutEventCallBack logoutCallback = new LogoutEventCallBack() {

		@Override
		public void onLogoutStart() {
			showProgressDlg(mContext, R.string.nloginglobal_signin_logging_out, null);
		}

		@Override
		public void onLogoutResult(boolean result) {
			hideProgressDlg();
			webView.reload();
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		if (FidoConfig.debugMode) {
			Logger.debug("NLoginInAppBrowserActivity", "no reload?" + reloadOnResume + ", isLoggedIn?"
					+ NLoginManager.isLoggedIn());
		}

		// Example: a login page (code 1) was opened and the user came back still logged out, so
		// the flag is cleared and no reload happens; in every other case the page reloads.
		if (reloadOnResume == true) {
			if (NLoginManager.isLoggedIn() == false) {
				reloadOnResume = false;
				return;
			} else {
				reloadOnResume = false;
			}
		}

		webView.reload();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * In login mode only downloads whose URL contains "wav" are played in-app, and all other
	 * downloads are ignored; in browsing mode the file is opened with ACTION_VIEW and its MIME
	 * type.
	 */
	final DownloadListener downloadListener = new DownloadListener() {

		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

			final Intent viewIntent = new Intent(Intent.ACTION_VIEW);
			Uri uri = Uri.parse(url);

			viewIntent.setDataAndType(uri, mimetype);

			if (FidoConfig.debugMode) {
				Logger.debug("NLoginInAppBrowserActivity", "CAPTCHA maybe!!! url:" + url + ", mimetype:" + mimetype);
			}

			if (isForLogin == true) {
				if (url.contains("wav")) {
					soundCaptchaPlayer.play(url);
				}

				return;
			}

			try {
				startActivity(viewIntent);
			} catch (Throwable t) {
				t.printStackTrace();
				try {
					// setData clears the MIME type, so the retry lets any viewer of the URI handle
					// it; a second failure is ignored.
					viewIntent.setData(Uri.parse(url));
					startActivity(viewIntent);
				} catch (Exception e) {
				}
			}
		}
	};

	@Override
	public void onClick(View v) {
		if (v == backKey) {
			if (webView.canGoBack()) {
				webView.goBack();
			}
		} else if (v == forwardKey) {
			if (webView.canGoForward()) {
				webView.goForward();
			}
		} else if (v == gotoKey) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(linkUrl));
			// Opens the current page, not the first URL, because linkUrl is updated on every page
			// start.
			startActivity(intent);
		} else if (v == endKey) {
			finish();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set first, because the sound player, the plug-ins and the login listener all take
		// mContext.
		mContext = this;
		mPassActivityResultCode = false;

		// Created before initViews, because the WebView callbacks call it as soon as pages start.
		soundCaptchaPlayer = new SoundCaptchaPlayer(mContext);

		readIntentExtras();
		initViews();
		setupLayoutListener();
	}

	@Override
	public void onDestroy() {

		if (webView != null) {
			webView.stopLoading();
			if (wholeView != null)
				wholeView.removeView(webView);
			webView.removeAllViews();
			webView.destroy();
		}

		super.onDestroy();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (webView != null) {
			webView.removeAllViews();
			webView.destroy();
		}
	}

	@Override
	public void onPause() {
		// Captcha audio is stopped whenever the activity leaves the foreground.
		soundCaptchaPlayer.stop(false);
		super.onPause();

		if (webView != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				webView.onPause();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		if (webView != null) {
			// Restarts JavaScript timers and refreshes the icons, since history may have changed
			// while paused.
			webView.resumeTimers();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				webView.onResume();
			}
		}

		updateNavigationButtons();
	}
}
