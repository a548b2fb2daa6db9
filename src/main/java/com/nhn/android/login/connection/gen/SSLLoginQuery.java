/*
 * Builds URLs for the app-environment API, encrypted password login, logout and the secret ID
 * list, each by filling a map and joining it with the inherited buildQueryString. None of these
 * URLs carry a signature. The login and logout builders use a HashMap, so their pair order is not
 * fixed, while the app-environment builder keeps insertion order. The login builder encrypts the
 * credentials with the given RSAKey and clears the stored key through RSAKeyManager when that
 * fails.
 */
package com.nhn.android.login.connection.gen;

import android.content.Context;
import android.text.TextUtils;

import com.nhn.android.login.LoginDefine;
import com.nhn.android.login.connection.NetworkState;
import com.nhn.android.login.crypt.Encrypt;
import com.nhn.android.login.crypt.RSAKey;
import com.nhn.android.login.crypt.RSAKeyManager;
import com.nhn.android.login.data.LoginRequestReasonForStatistics;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SSLLoginQuery extends CommonLoginQuery {

	private final String appEnvUrl = "https://nid.naver.com/login/api/appenv.nhn";
	private final Context context;
	private final String secretIdListUrl = "https://nid.naver.com/login/ext/getSecretIDList.nhn";

	public SSLLoginQuery(Context ctx) {
		context = ctx;
	}

	/**
	 * level and svc are fixed and both timestamps are sent as decimal strings. key, refresh_reason
	 * and device_id are added only when non-empty.
	 */
	public final String buildAppEnvUrl(long last_req_timestamp, long now_timestamp, String reason, String deviceId, String pushKey) {
		Map<String, String> paramMap = new LinkedHashMap<String, String>();

		paramMap.put("level","1");
		paramMap.put("svc", LoginDefine.SVC);
		paramMap.put("last_req_timestamp",String.valueOf(last_req_timestamp));
		paramMap.put("now_timestamp",String.valueOf(now_timestamp));
		if(!TextUtils.isEmpty(pushKey)) paramMap.put("key", pushKey);
		if(!TextUtils.isEmpty(reason)) paramMap.put("refresh_reason",reason);
		if (!TextUtils.isEmpty(deviceId)) paramMap.put("device_id", deviceId);

		return appEnvUrl + "?" + buildQueryString(paramMap);
	}

	/**
	 * url is joined to the query with nothing between them, so it must end with its own "?", as
	 * the inherited loginUrl does. localeString and key must be non-null.
	 */
	public final String buildEncryptedLoginUrl(RSAKey key, String url, String naverId, String naverPassword, boolean enableNotChanged, String ca, String cs, String pincodequery, String svcString, String otpValue, String applicationId, String deviceID, String localeString) {

		String fullLoginUrl = null;
		Map<String, String> paramMap = new HashMap<String, String>();
		if(LoginDefine.DEBUG) {
			StringBuilder sb = new StringBuilder();
			sb.append("get otpValue : ").append(otpValue);
		}
		Encrypt encryptLib = new Encrypt();
		Encrypt.EncryptRetrunData encID = encryptLib.encrypt(key.sessionKey, naverId, naverPassword, key.modulus.toLowerCase(), key.exponent); // 암호화 설정

		// A failed encryption returns null, while a successful build returns the URL, so callers
		// must handle null.
		if (encID.status != Encrypt.ENCRYPT_ERROR_TABLE.ENCRYPT_SUCCESS) { // 로그인 암호 암호화 성공 여부
			new RSAKeyManager(context).clearKey();
			return null;
		} else {
			if (encID.status == Encrypt.ENCRYPT_ERROR_TABLE.ENCRYPT_SUCCESS) {

				paramMap.put("encpw",encID.data);
				paramMap.put("encnm",key.keyName);
				paramMap.put("enctp","2");
				// A null pincodequery is dropped by buildQueryString, so svctype is then left out.
				paramMap.put("svctype",pincodequery);
				paramMap.put("smart_LEVEL", "-1");
				paramMap.put("requireinfo","url");

				if(ca != null && ca.length() > 0) paramMap.put("ca",ca);
				if(cs != null && cs.length() > 0) paramMap.put("cs",cs);
				if(!TextUtils.isEmpty(deviceID)) paramMap.put("device_id", deviceID);
				if(svcString != null && svcString.length() > 0) paramMap.put("svc",svcString);
				if (otpValue != null && otpValue.length() > 0) paramMap.put("otp", otpValue);

				paramMap.put("version", "2.6");
				if (enableNotChanged) paramMap.put("nvlong", "on");
				// Locales starting with "ko" send no locale pair; any other locale is URL-encoded
				// by buildQueryString.
				if(!localeString.startsWith("ko")) paramMap.put("locale",localeString);

				if(applicationId != null && applicationId.length() > 0) paramMap.put("app_id",applicationId);

				paramMap.put("network",NetworkState.getNetworkState(context));

				// 암호화 완료 로그인 URL 생성
				fullLoginUrl = String.format("%s%s", url, buildQueryString(paramMap));

				if(LoginDefine.DEBUG) {
					StringBuilder sb = new StringBuilder();
					sb.append("uri => ").append(fullLoginUrl);
				}
			}
		}

        if(fullLoginUrl == null ) fullLoginUrl = "";

		return fullLoginUrl;
	}

	/**
	 * The pincodequery value is sent as svctype, and statistics is added only when its code is
	 * non-empty. A null pincodequery with no statistics gives the logout address with an empty
	 * query.
	 */
	public final String buildLogoutUrl(String pincodequery, LoginRequestReasonForStatistics statistics) {

		Map<String, String> paramMap = new HashMap<String, String>();

		paramMap.put("svctype",pincodequery);

		if (statistics != null && !TextUtils.isEmpty(statistics.statisticsCode)) {
			paramMap.put("statistics", statistics.statisticsCode);
		}

		return String.format("%s%s", logoutUrl, buildQueryString(paramMap));
	}

	/**
	 * The list entries are joined with commas into one idlist value that buildQueryString appends
	 * as is. An empty list gives "idlist=".
	 */
	public final String buildSecretIdListUrl(List<String> enclist) {
		Map<String, String> paramMap = new HashMap<String, String>();

		paramMap.put("idlist", TextUtils.join(",", enclist));

		return secretIdListUrl + "?" + buildQueryString(paramMap);
	}
}
