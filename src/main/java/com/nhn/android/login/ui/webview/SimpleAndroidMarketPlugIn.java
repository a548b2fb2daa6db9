/*
 * Handles links that are not plain web pages, along with market web links, for the in-app browser.
 * isMatchedURL decides whether processURL should handle a URL. processURL parses the URL as an
 * intent URI and starts the activity it resolves to. If no app matches, it opens the store page
 * for the intent's package instead. URLs that fail intent parsing are started as ACTION_VIEW, or
 * ACTION_SENDTO for phone-message URLs; on devices without telephony, a failing phone-related URL
 * shows a notice instead.
 */
package com.nhn.android.login.ui.webview;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.webkit.WebView;

import java.net.URISyntaxException;

@SuppressLint("DefaultLocale")
public class SimpleAndroidMarketPlugIn {
	private Context context = null;

	SimpleAndroidMarketPlugIn(Context context) {
		this.context = context;
	}

	/**
	 * Shows a notice that calls and messages are unavailable; the key listener swallows the search
	 * key while the dialog is open.
	 */
	public static void showTelephonyError(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("3G 미 지원 알림");
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setMessage("3G가 지원되지 않는 기기 입니다.통화나 메시지와 같은 기능은 이용할 수 없습니다.");
		builder.setPositiveButton("확인", null);
		
		builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// 다이얼로그가 떠 있을 때는 검색 키가 먹지 못하도록
				if (keyCode == KeyEvent.KEYCODE_SEARCH) {
					return true;
				}

				return false;
			}
		});
		
		
		
		builder.show();
		
		
	}

	/**
	 * Either the telephony system feature or a phone type other than NONE counts as support.
	 */
	public static boolean supportsTelephony(Context context) {
		PackageManager pm = context.getPackageManager();
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		boolean hasTelephonyFeature = pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
		boolean hasPhoneType = manager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
		boolean supports = hasTelephonyFeature || hasPhoneType;

		return supports;
	}

	/**
	 * OnOverrideURL 상에서 1차 판별할 때 사용
	 */
	public boolean isMatchedURL(String url) {
		// Lowercased so that scheme and host checks ignore case.
		url = url.toLowerCase();
		return UrlHelper.isWeb(url) == false || UrlHelper.isMarketWeb(url);
	}

	/**
	 * URL을 intent로 해석해 실행하고, 실행할 앱이 없으면 마켓으로 이동한다.
	 */
	public boolean processURL(final WebView view, String url, Object extra) {
		// Stays true when an activity was started or the telephony notice was shown; false tells
		// the caller to let the WebView load the URL itself.
		boolean executed = true;

		Intent intent;
		try {
			intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			// Clearing the component and selector and removing the URI-grant flags means a
			// page-supplied intent can only reach activities through normal BROWSABLE resolution,
			// without an explicit target or URI permissions.
			intent.setComponent(null);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
				intent.setSelector(null);
			}
			intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
					| Intent.FLAG_GRANT_WRITE_URI_PERMISSION));

			ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
			if (info != null) {
				context.startActivity(intent);
			} else {
				// 설치된 app 이 없는 경우 - 구글 플레이 스토어 이동
				String pakge = intent.getPackage();
				// Without a package there is no store page to open, so the URL is left unhandled.
				if (pakge == null) {
					return false;
				}
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pakge));

				// 5.0(L 버전) 미만에서만 FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET 를 함께 설정
				if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
					i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
				} else {
					i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				}

				try {
					context.startActivity(i);
				} catch (ActivityNotFoundException e) {
					executed = false;
				}
			}

		} catch (URISyntaxException e) {
			e.printStackTrace();

			{
				// intent 문법에 맞지 않은 경우 임의의 웹뷰인 것으로 간주함.
				// 임의로 처리 문자나 폰인 경우 ACTION지정한다.
				
				String action = Intent.ACTION_VIEW;
				
				// Lowercased only for matching; the original URL is still used to build the
				// intent.
				String lowerUrl = url.toLowerCase();
				
				if (UrlHelper.isPhoneMessage(lowerUrl)) {
					action = Intent.ACTION_SENDTO;
				}
				
				Intent i = new Intent(action, Uri.parse(url));
				try {
					context.startActivity(i);
				} catch (Exception ee) {
					// A phone-related URL on a device without telephony counts as handled after
					// showing the notice; any other failure returns false.
					if (supportsTelephony(context) == false
							&& UrlHelper.isPhoneRelatedUrl(lowerUrl)) {
						// 전화 지원 안되는 기기에 대한 예외처리
						showTelephonyError(context);
					} else {
						executed = false;
						ee.printStackTrace();
					}
				}
			}
		}

		return executed;
	}
}
