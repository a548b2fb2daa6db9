/*
 * Classifies URLs seen by a login WebView and reacts to some of them. Most checks are plain string
 * tests: full-regex matches, case-insensitive equality or prefix tests, and a numeric code from
 * isLoginURL. processURL turns that code into an action: finishing the host activity, restarting
 * login, or logging out. processExtensionUrl sends mailto and tel links to other apps. processURL
 * casts the constructor's Context to Activity, so that path needs an Activity context.
 */
package com.nhn.android.login.ui.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.Toast;

import com.nhn.android.login.NLoginManager;
import com.nhn.android.login.R;
import com.nhn.android.login.callback.LogoutEventCallBack;
import com.nhn.android.login.proguard.FidoConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Pattern;

@SuppressLint("DefaultLocale")
public class NLoginGlobalWebViewPlugIn {
	private String loginPath = "://nid.naver.com/nidlogin.login";
	private String remotePath = "://nid.naver.com/nidlogin.remote";
	private String logoutPath = "://nid.naver.com/nidlogin.logout";

	/**
	 * Each pattern accepts http or https, any subdomain prefix and an optional query string.
	 */
	String loginUrlRegex = "https?://([^/]*\\.)?nid.naver.com/nidlogin.login(\\?.*)?";
	String oauthUrlRegex = "https?://([^/]*\\.)?nid.naver.com/naver.oauth(\\?.*)?";
	String logoutUrlRegex = "https?://([^/]*\\.)?nid.naver.com/nidlogin.logout(\\?.*)?";

	private Context context = null;
	public static final String FINAL_URL = "http://nid.naver.com/com.nhn.login_global/inweb/finish";
	public static final String FINAL_URL_HTTPS = "https://nid.naver.com/com.nhn.login_global/inweb/finish";

	public static final String ENCODED_FINAL_URL = "http%3A%2F%2Fnid.naver.com%2Fcom.nhn.login_global%2Finweb%2Ffinish";

	public NLoginGlobalWebViewPlugIn(Context context) {
		this.context = context;
	}

	/**
	 * Pattern.matches must match the whole URL, so a fragment or other text after the path makes
	 * it fail.
	 */
	private boolean matchesLoginUrl(String url) {
		return Pattern.matches(loginUrlRegex, url);
	}

	private boolean matchesOauthUrl(String url) {
		return Pattern.matches(oauthUrlRegex, url);
	}

	public boolean isAuthFinalForXML(String url) {
		return matchesLoginUrl(url) || matchesOauthUrl(url);
	}

	public boolean isFinalUrl(String url) {
		try {
			boolean isFinal;
			// A null url throws NullPointerException here, because only
			// UnsupportedEncodingException is caught.
			isFinal = url.equalsIgnoreCase(FINAL_URL)
					|| url.equalsIgnoreCase(FINAL_URL_HTTPS)
					|| url.equalsIgnoreCase("http://m.naver.com/")
					|| url.equalsIgnoreCase("https://m.naver.com/")
					|| url.equalsIgnoreCase("http://m.naver.com")
					|| url.equalsIgnoreCase("https://m.naver.com")
					|| url.toLowerCase()
							.startsWith(
									"https://nid.naver.com/nidlogin.login?svctype=262144&url=")
					|| url.equalsIgnoreCase("https://nid.naver.com/nidlogin.login?svctype=262144&url="
							+ URLEncoder.encode("http://m.naver.com",
									FidoConfig.encoding))
					|| url.equalsIgnoreCase("https://nid.naver.com/nidlogin.login?svctype=262144&url=http://m.naver.com");

			return isFinal;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Reached only when FidoConfig.encoding is not a supported charset.
		return false;

	}

	// 1: login page, 2: one-time-number or remote login page, 3: logout page, 0: anything else
	public int isLoginURL(String url) {
		// The paths begin with "://", so any scheme matches. The login path is tested first, so a
		// URL holding both login and logout paths gives 1.
		int returnint = 0;

		if (url.contains(loginPath)) {
			// The prefix test is case-sensitive and HTTPS-only. The same number-mode URL over http
			// gives 1, not 2.
			if (!url.startsWith("https://nid.naver.com/nidlogin.login?mode=number&svctype=262144&locale=en_US")) {
				returnint = 1;
			} else {
				returnint = 2;
			}
		} else if (url.contains(remotePath)) {
			returnint = 2;
		} else if (url.contains(logoutPath)) {
			returnint = 3;
		}

		return returnint;
	}

	public boolean isSoundCaptchaUrl(String url) {
		// Null gives false. The "wav" suffix test is case-sensitive.
		if (url != null
				&& ((url.startsWith("http://soundcaptcha.naver.com/") || url
						.startsWith("https://soundcaptcha.naver.com/")))
				&& url.endsWith("wav")) {
			return true;
		}
		return false;
	}

	public boolean processExtensionUrl(Activity activity, String url) {
		// Stays true for mailto and tel even when no app handles them, since the caught exception
		// leaves the flag unchanged.
		boolean isExtensionUrl = true;
		try {
			if (url.startsWith("mailto:")) {
				activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri
						.parse(url)));
			} else if (url.startsWith("tel:")) {
				activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri
						.parse(url)));
			} else {
				isExtensionUrl = false;
			}
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
		return isExtensionUrl;
	}

	public boolean processURL(boolean loading, WebView view, String url,
			Object eventCallback) {
		// Nothing is handled while a page is loading; the method then returns false.
		if (!loading) {
			if (isLoginURL(url) == 1) {
				String callingActivity = "";
				// getCallingActivity gives null when the activity was not started for a result.
				// The resulting exception is swallowed, callingActivity stays empty, and the else
				// branch restarts login.
				try {
					callingActivity = ((Activity) context)
							.getCallingActivity().getClassName();
				} catch (Exception e) {
				}
				if (callingActivity.endsWith("OAuthLoginAddSimpleIdActivity")
						|| callingActivity
								.endsWith("OAuthLoginAddSimpleIdActivity")
						|| callingActivity
								.endsWith("NLoginGlobalNormalSignInActivity")
						|| callingActivity
								.endsWith("NLoginGlobalSimpleSignInActivity")
						|| callingActivity
								.endsWith("NLoginGlobalSimpleIdAddActivity")
						|| callingActivity
								.endsWith("NLoginGlobalSimpleIdManagingActivity")) {
					((Activity) context).finish();
				} else {
					NLoginManager.startLoginActivityForResult(
							(Activity) context, 0, true);
				}

				return true;
			}

			// isLoginURL is evaluated again for each code rather than stored.
			if (isLoginURL(url) == 2) {
				Toast.makeText(context,
						R.string.nloginglobal_signin_not_support_otn,
						Toast.LENGTH_LONG).show();

				NLoginManager.startLoginActivityForResult((Activity) context,
						0);

				return true;
			}

			if (isLoginURL(url) == 3) {
				// eventCallback must be a LogoutEventCallBack or this cast throws
				// ClassCastException.
				NLoginManager.nonBlockingLogout((Activity) context, true,
						(LogoutEventCallBack) eventCallback);
				return true;
			}
		}

		// False tells the caller the URL was not consumed here.
		return false;
	}

}
