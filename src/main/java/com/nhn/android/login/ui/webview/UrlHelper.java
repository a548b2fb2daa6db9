package com.nhn.android.login.ui.webview;

/**
 * 웹뷰가 받은 URL의 종류를 가린다. url은 소문자로 넘긴다.
 */
public class UrlHelper {

	public static boolean isWeb(String url) {
		return url.startsWith("http://") || url.startsWith("https://");
	}

	/** 웹 주소로 된 앱 마켓 페이지 */
	public static boolean isMarketWeb(String url) {
		// Both schemes are accepted for each host. Play URLs must carry the /store/ path.
		return url.startsWith("http://play.google.com/store/") || url.startsWith("https://play.google.com/store/")
				|| url.startsWith("http://market.android.com/") || url.startsWith("https://market.android.com/");
	}

	/** 문자 보내기(sms:, smsto:, mms:, mmsto:) */
	public static boolean isPhoneMessage(String url) {
		// Prefixes include the colon, so "smsto:" is matched by its own test, not by "sms:".
		return url.startsWith("sms:") || url.startsWith("smsto:") || url.startsWith("mms:") || url.startsWith("mmsto:");
	}

	/** 전화 기능이 필요한 URL(전화 걸기, 문자) */
	public static boolean isPhoneRelatedUrl(String url) {
		return url.startsWith("tel:") || isPhoneMessage(url);
	}
}
