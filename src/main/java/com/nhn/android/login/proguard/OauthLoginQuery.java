/*
 * Builds GET URLs for the login server. Each signed builder starts from oauthParams for the shared
 * fields and a fresh nonce, adds its own fields, and hands the map to signedUrl. signedUrl sorts
 * the keys, signs the sorted query and appends the signature. getAuthorizationHeader signs the
 * same way but returns a header value, and buildSignedTokenQuery returns an unsigned URL. The
 * context is the only shared state.
 */
package com.nhn.android.login.proguard;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.nhn.android.login.connection.NetworkState;
import com.nhn.android.login.connection.gen.CommonLoginQuery;
import com.nhn.android.login.util.DeviceAppInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * OAuth 1.0(HMAC-SHA1) 서명을 붙인 로그인 서버 요청 URL을 만든다.
 * 파라미터는 넣은 순서(알파벳 순)대로 쓰이고, 서명은 그 문자열로 계산한다.
 */
public class OauthLoginQuery extends CommonLoginQuery {
	private static final String OAUTH_BASE_URL = "https://nid.naver.com/naver.oauth";

	protected Context context;

	public OauthLoginQuery(Context context) {
		this.context = context;
	}

	protected String buildAuthHeader(Map<String, String> params) {
		return buildQueryString(params);
	}

	/**
	 * Picks each character uniformly from 62 letters and digits with SecureRandom. A length of 0
	 * gives "", and 20, the nonce length used here, gives 20 characters.
	 */
	protected String randomString(int length) {
		String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
		SecureRandom random = new SecureRandom();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++) {
			sb.append(chars.charAt(random.nextInt(chars.length())));
		}
		return sb.toString();
	}

	/** RFC 3986 인코딩(공백은 %20). null은 "" */
	protected String urlEncode(String value) {
		if (value == null) {
			return "";
		}
		try {
			// URLEncoder does form encoding, so the three replaces bring it to this form: "a b*~"
			// first becomes "a+b*%7E" and then "a%20b%2A~". The catch returns the text unencoded.
			return URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/** key = enc(consumerSecret)&enc(tokenSecret), base = GET&enc(baseUrl)&enc(query); 결과는 URL 인코딩된 Base64 */
	protected String generateSignature(String query, String consumerSecret, String tokenSecret) throws Exception {
		// A null token secret leaves the key as the encoded consumer secret followed by "&", which
		// is the form buildCredentialTokenQuery signs with.
		String key = urlEncode(consumerSecret) + "&" + (tokenSecret == null ? "" : urlEncode(tokenSecret));
		String baseString = "GET&" + urlEncode(OAUTH_BASE_URL) + "&" + urlEncode(query);
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
		// HMAC-SHA1 gives 20 bytes, so the Base64 text is 28 characters ending in one "=". The
		// final urlEncode turns that into "%3D" and turns any "+" or "/" into "%2B" or "%2F".
		return urlEncode(Base64.encodeToString(mac.doFinal(baseString.getBytes("UTF-8")), Base64.NO_WRAP));
	}

	private Map<String, String> oauthParams(String appId, String deviceId, String locale, String mode, String consumerKey, String timestamp) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("app_id", appId);
		// Spaces are removed before encoding, so a model "SM G960N" is sent as "SMG960N".
		params.put("device", urlEncode(Build.MODEL == null ? "" : Build.MODEL.replace(" ", "")));
		if (!TextUtils.isEmpty(deviceId)) {
			params.put("device_id", deviceId);
		}
		// Locale is sent only when it is known and not Korean: "en_US" is added, while "ko_KR" and
		// null are left out.
		if (locale != null && !locale.startsWith("ko")) {
			params.put("locale", locale);
		}
		params.put("mode", mode);
		params.put("network", NetworkState.getNetworkState(context));
		params.put("oauth_consumer_key", consumerKey);
		// A new 20-character nonce is made on each call, so two URLs built from the same arguments
		// differ.
		params.put("oauth_nonce", randomString(20));
		params.put("oauth_signature_method", "HMAC_SHA1");
		params.put("oauth_timestamp", timestamp);
		params.put("oauth_version", "1.0");
		return params;
	}

	private String signedUrl(Map<String, String> params, String consumerSecret, String tokenSecret) throws Exception {
		// TreeMap sorts the keys in String order, for example app_id, device, mode, oauth_nonce,
		// svc. Copying them back into a LinkedHashMap keeps that order and lets oauth_signature be
		// appended last.
		params = new LinkedHashMap<String, String>(new TreeMap<String, String>(params));
		// The signature covers every parameter except itself, because it is computed before it is
		// put.
		params.put("oauth_signature", generateSignature(buildAuthHeader(params), consumerSecret, tokenSecret));
		return OAUTH_BASE_URL + "?" + buildAuthHeader(params);
	}

	/**
	 * 아이디/비밀번호로 토큰을 발급받는 로그인 URL. 비밀번호는 RSA 키로 암호화해 보낸다.
	 * 암호화에 실패하면 저장된 RSA 키를 지우고 null을 돌려준다.
	 */
	public String buildCredentialTokenQuery(RsaKey key, String id, String pw, String otpKey, String autoLoginStr, String consumerKey,
			String consumerSecret, String svc, boolean noCookie, boolean isAutoLogin, String otpNumber, String appId, String deviceId,
			String locale, String timestamp, SsoLoginMode ssoLoginMode) throws Exception {
		// key must not be null, since its nonce, modulus and exponent are read before anything
		// else.
		LoginEncryptor.EncryptResult encrypted = new LoginEncryptor().encryptCredentials(id, pw, key.getOauthNonce(), key.getModulus(), key.getExponent());
		if (encrypted.status != LoginEncryptor.EncryptStatus.ENCRYPT_SUCCESS) {
			// Removes the stored RSA key before the null return, so callers must check for null.
			new RsaKeyManager(context).deleteKey();
			return null;
		}
		Map<String, String> params = oauthParams(appId, deviceId, locale, "req_ac_xauth", consumerKey, timestamp);
		params.put("encnm", key.getKeyName());
		params.put("encpw", encrypted.value);
		if (noCookie) {
			params.put("nocookie", "true");
		}
		if (isAutoLogin) {
			params.put("nvlong", "on");
		}
		// A non-empty otpKey wins; otpNumber is used only when otpKey is null or empty.
		if (!TextUtils.isEmpty(otpKey)) {
			params.put("otp", otpKey);
		} else if (!TextUtils.isEmpty(otpNumber)) {
			params.put("otp", otpNumber);
		}
		if (!TextUtils.isEmpty(autoLoginStr)) {
			params.put("smart_LEVEL", urlEncode(autoLoginStr));
		}
		if (ssoLoginMode != null) {
			params.put("sso_mode", ssoLoginMode.getCommand());
		}
		params.put("svc", svc);
		return signedUrl(params, consumerSecret, null);
	}

	/** 발급받은 토큰으로 로그인하는 URL(쿠키를 새로 받는다). */
	public String buildTokenLoginQuery(String consumerKey, String consumerSecret, String token, String tokenSecret, String svc,
			String appId, String deviceId, String locale, String timestamp, SsoLoginMode ssoLoginMode) throws Exception {
		Map<String, String> params = oauthParams(appId, deviceId, locale, "req_xauth", consumerKey, timestamp);
		params.put("oauth_token", urlEncode(token));
		if (ssoLoginMode != null) {
			params.put("sso_mode", ssoLoginMode.getCommand());
		}
		params.put("svc", svc);
		return signedUrl(params, consumerSecret, tokenSecret);
	}

	/** 외부에서 받은 OAuth 토큰으로 로그인하는 URL */
	public String buildOAuthTokenQuery(String consumerKey, String consumerSecret, String token, String tokenSecret, String svc,
			String appId, String deviceId, String timestamp) throws Exception {
		// The null locale and null SSO mode leave the locale and sso_mode parameters out.
		return buildTokenLoginQuery(consumerKey, consumerSecret, token, tokenSecret, svc, appId, deviceId, null, timestamp, null);
	}

	/** 토큰으로 서명한 OAuth Authorization 헤더(OAuth 2.0 화면의 요청에 쓴다) */
	public String getAuthorizationHeader(String token, String tokenSecret) throws Exception {
		// Keys are put in alphabetical order by hand, because this map does not go through the
		// sort in signedUrl.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("oauth_consumer_key", "YOUR_CONSUMER_KEY");
		params.put("oauth_nonce", randomString(20));
		params.put("oauth_signature_method", "HMAC_SHA1");
		params.put("oauth_timestamp", DeviceAppInfo.getCorrectedTimestamp(context));
		params.put("oauth_token", urlEncode(token));
		params.put("oauth_version", "1.0");
		params.put("oauth_signature", generateSignature(buildAuthHeader(params), "YOUR_CONSUMER_SECRET", tokenSecret));
		StringBuilder header = new StringBuilder("OAuth ");
		for (Map.Entry<String, String> param : params.entrySet()) {
			// "OAuth " is 6 characters, so only the first pair has no leading comma: OAuth
			// oauth_consumer_key="...", oauth_nonce="...", and so on, ending with oauth_signature.
			header.append(header.length() > 6 ? ", " : "").append(param.getKey()).append("=\"").append(param.getValue()).append('"');
		}
		return header.toString();
	}

	/** 로그인 쿠키로 서명된 토큰을 받는 URL */
	public String buildSignedTokenQuery(int tokenTimeoutInMinutes, String timestamp) throws Exception {
		// No signature or consumer key is added, and the three fields go out in the order they are
		// put.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("mode", "req_signed_token");
		params.put("oauth_timestamp", timestamp);
		params.put("timeout", String.valueOf(tokenTimeoutInMinutes));
		return OAUTH_BASE_URL + "?" + buildAuthHeader(params);
	}
}
