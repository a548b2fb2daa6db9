/*
 * Builds the signed login URL for a third-party OAuth 1.0 login. It gathers the external service's
 * OAuth values from OAuthParams and this app's token, timestamp and settings into an ordered map.
 * It then signs the query built from that map with the consumer and token secrets, adds the
 * signature and prefixes the login endpoint.
 */
package com.nhn.android.login.proguard;

import android.content.Context;

import com.nhn.android.login.connection.NetworkState;
import com.nhn.android.login.logger.Logger;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 제 3자 로그인용 인증 문자열 생성
 *
 */
public class ThirdPartyLoginQuery extends OauthLoginQuery {

	public ThirdPartyLoginQuery(Context context) {
		super(context);
	}
	
	public String buildThirdPartyLoginUrl(String consumerKey, String consumerSecret, String token, String tokenSecret, String svc, String appid, String loc, String timestamp, OAuthParams oauthParams) throws Exception  {
		StringBuilder builder = new StringBuilder("");
		// Insertion order fixes the parameter order, so the string that is signed and the string
		// that is sent list parameters in the same order.
		Map<String,String> params = new LinkedHashMap<String,String>();
		
		if(FidoConfig.debugMode) {
			Logger.debug("ThirdPartyLoginQuery","consumerKey:"+ consumerKey);
			Logger.debug("ThirdPartyLoginQuery","svcString:"+ svc);
			Logger.debug("ThirdPartyLoginQuery","appId:"+ appid);
		}

		params.put("app_id", appid);
		params.put("ext_oauth_consumer_key", oauthParams.getConsumerKey());
		params.put("ext_oauth_nonce", oauthParams.getNonce());
		params.put("ext_oauth_signature", urlEncode( oauthParams.getSignature()) );		// 넘어가는 시그니처 값을 인코딩함 
		params.put("ext_oauth_timestamp", oauthParams.getTimestamp());
		// The locale is sent only when loc does not start with "ko".
		if (!loc.startsWith("ko")) {
			params.put("locale", loc);
		}
		params.put("mode", "req_x3rd");				// 고정값임
		params.put("network", NetworkState.getNetworkState(context));
		params.put("oauth_consumer_key", consumerKey);		// 외부 서비스의 키
		params.put("oauth_nonce", randomString(20) );
		params.put("oauth_signature_method", "HMAC_SHA1" );	// 고정값
		params.put("oauth_timestamp", timestamp );			// 넘어가는 타임스템프
		params.put("oauth_token", urlEncode(token) );	// 넘어가는 토큰 값
		params.put("oauth_version", "1.0" );				// 버전
		params.put("svc", FidoConfig.serviceName );					// 설정된 서비스 아이디
		
		// 모든 파라미터들이 다 정해졌으면 시그니처를 생성한다.
		String sign = generateSignature(buildAuthHeader(params), consumerSecret, tokenSecret);
		// Added after signing, so the signature is not part of the string it signs but does appear
		// in the returned URL.
		params.put("oauth_signature", sign);

		return "https://login.example/oauth?" + buildAuthHeader(params);
	}
}
