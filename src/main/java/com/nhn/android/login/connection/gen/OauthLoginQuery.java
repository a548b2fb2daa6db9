/*
 * Builds signed URLs for the OAuth endpoint: request token, social login, ID-and-password login,
 * token deletion and token exchange. Each builder fills a LinkedHashMap with keys in alphabetical
 * order and joins it with buildQueryString. It then signs that string with HMAC-SHA1 through
 * buildSignature, adds oauth_signature and joins the map again. The constructor prepares the
 * encoded device model and OS string used by several builders, and the context is read for the
 * network state. The password builder first encrypts the credentials with the given RSAKey.
 */
package com.nhn.android.login.connection.gen;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.naver.login.idp.IdpType;
import com.nhn.android.login.LoginDefine;
import com.nhn.android.login.connection.NetworkState;
import com.nhn.android.login.crypt.Base64;
import com.nhn.android.login.crypt.Encrypt;
import com.nhn.android.login.crypt.RSAKey;
import com.nhn.android.login.crypt.RSAKeyManager;
import com.nhn.android.login.data.LoginRequestReasonForStatistics;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class OauthLoginQuery extends CommonLoginQuery {

	protected final String oauthUrl = "https://nid.naver.com/naver.oauth?";
	private final String oauthBaseUrl = "https://nid.naver.com/naver.oauth";
	/**
	 * Read for the network parameter and for clearing the stored RSA key after a failed
	 * encryption.
	 */
	protected final Context context;
	protected String deviceName;
	protected String osVersion;

	/**
	 * Whitespace is removed before encoding, so a model "A B 1" becomes "AB1" and the OS string
	 * becomes "Android" plus the release with no spaces. If encoding fails, "noname" is used for
	 * that value.
	 */
	public OauthLoginQuery(Context ctx) {
		context = ctx;
		String oeDeviceName = String.format("%s", Build.MODEL);
		try{
			deviceName = URLEncoder.encode(oeDeviceName.replaceAll("\\s", ""), LoginDefine.ENCODING);
		}catch(UnsupportedEncodingException e){
			deviceName = "noname";
		}
		String appVersion = String.format("Android%s", Build.VERSION.RELEASE);
		try {
			osVersion = URLEncoder.encode(appVersion.replaceAll("\\s", ""), LoginDefine.ENCODING);
		} catch (UnsupportedEncodingException e) {
			osVersion = "noname";
		}
	}

	/**
	 * The loop count is fixed at 20, so every nonce has 20 characters. Each character is drawn
	 * with SecureRandom from 61 symbols: upper- and lowercase letters plus the digits 1 to 9.
	 */
	private static String generateNonce(int length) {
		StringBuffer nonce = new StringBuffer();
		SecureRandom rand = new SecureRandom();
		String list = "A,B,C,D,E,F,G,H,I,J,K,L,M,N,O,P,Q,R,S,T,U,V,W,X,Y,"
				+ "Z,a,b,c,d,e,f,g,h,i,j,k,l,m,n,o,p,q,r,s,t,u,v,w,x,y,z,1,2,"
				+ "3,4,5,6,7,8,9";
		String[] nonceList = list.split(",");
		for (int i = 0; i < 20; i++) {
			nonce.append(nonceList[rand.nextInt(nonceList.length)]);
		}
		return nonce.toString();
	}

	/**
	 * Turns URLEncoder's form encoding into percent encoding: a space becomes "%20" instead of
	 * "+", "*" becomes "%2A", and "%7E" turns back into "~". For example, "a b*~" encodes to
	 * "a+b*%7E" and then becomes "a%20b%2A~". A null input gives "".
	 */
	private static String percentEncode(String param)
			throws UnsupportedEncodingException {
		if (param == null)
			return "";
		String encoded = URLEncoder.encode(param, "UTF-8");
		encoded = encoded.replace("+", "%20");
		encoded = encoded.replace("*", "%2A");
		encoded = encoded.replace("%7E", "~");
		return encoded;
	}
	
	/**
	 * Returns the Base64 text of the HMAC-SHA1 of baseString under key.
	 */
	private String sign(String key, String baseString) throws Exception {
		return computeHmac(createMac(key), baseString);
	}
	
	/**
	 * The key is the percent-encoded consumer secret, then "&", then the token secret if one is
	 * given, so with no token secret the key ends in "&". The base string is "GET&", the
	 * URL-encoded endpoint without "?", "&", and the whole joined query URL-encoded once more. The
	 * Base64 result is URL-encoded so "+", "/" and "=" survive in the URL. When params or
	 * consumerSecret is null it returns null, and buildQueryString then drops the oauth_signature
	 * pair.
	 */
	private String buildSignature(String params, String consumerSecret,
			String tokenSecret) throws Exception {
		if (params == null || consumerSecret == null)
			return null;
		StringBuilder sb = new StringBuilder(percentEncode(consumerSecret));
		sb.append("&");
		if (tokenSecret != null)
			sb.append(percentEncode(tokenSecret));
		String encodeUrl = URLEncoder.encode(oauthBaseUrl, LoginDefine.ENCODING);
		String encodeParam = URLEncoder.encode(params, LoginDefine.ENCODING);
		String baseString = "GET&" + encodeUrl + "&" + encodeParam;
		String signature = sign(sb.toString(), baseString);
		return URLEncoder.encode(signature, LoginDefine.ENCODING);
	}

	private static String computeHmac(Mac mac, String baseString) {
		// getBytes uses the platform default charset, as does key.getBytes in createMac.
		byte[] signature = mac.doFinal(baseString.getBytes());
		return Base64.encode(signature);
	}

	private static Mac createMac(String key) throws NoSuchAlgorithmException,
			InvalidKeyException {
		SecretKeySpec spec = new SecretKeySpec(key.getBytes(), "HmacSHA1");
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(spec);
		return mac;
	}

	/**
	 * The signature covers the query exactly as joined, so the order and values of these pairs
	 * must not change between signing and the final join. oauth_callback is already
	 * percent-encoded and goes into the URL as is.
	 */
	public final String buildRequestTokenUrl(int digit, String oauth_timestamp) throws Exception {
		Map<String, String> paramMap = new LinkedHashMap<String, String>();
		
		paramMap.put("digit",String.valueOf(digit));
		paramMap.put("mode","req_req_token");
		paramMap.put("oauth_callback","http%3A%2F%2Fnid.naver.com%2Fcom.nhn.login_global%2Finweb%2Ffinish");
		paramMap.put("oauth_consumer_key","YOUR_CONSUMER_KEY");
		paramMap.put("oauth_nonce",generateNonce(20));
		paramMap.put("oauth_signature_method","HMAC_SHA1");
		paramMap.put("oauth_timestamp",oauth_timestamp);
		paramMap.put("use","number");
		
		String query = buildQueryString(paramMap);
		String sign = buildSignature(query,"YOUR_CONSUMER_SECRET",null);
		// Adding the signature after signing keeps it out of the signed string, and the
		// LinkedHashMap places it as the last pair of the URL.
		paramMap.put("oauth_signature", sign);
		
		return oauthUrl + buildQueryString(paramMap);
	}

	/**
	 * idpType must be non-null for toString. Null values such as accessToken or locale are
	 * silently dropped by buildQueryString, both from the signed string and from the URL.
	 */
	public final String buildSnsLoginUrl(IdpType idpType, String idpId, String accessToken, boolean force, String applicationID, String deviceID, String locale, String otpValue, boolean enableNotChanged, String oauth_timestamp, String svcString, String idToken) throws Exception {
		Map<String, String> paramMap = new LinkedHashMap<String, String>();

		paramMap.put("access_token",accessToken);
		paramMap.put("app_id",applicationID);

		// A forced call adds change_status=need_update, which alphabetical order places between
		// app_id and device.
		if(force) paramMap.put("change_status","need_update");
		paramMap.put("device",deviceName.replace(" ",""));

		if(!TextUtils.isEmpty(deviceID)) paramMap.put("device_id",deviceID);

		if(!TextUtils.isEmpty(idToken)) paramMap.put("id_token",idToken);

		paramMap.put("idp_cd",idpType.toString());
		if(!TextUtils.isEmpty(idpId)) paramMap.put("idp_id",idpId);

		// The locale is always sent here, whereas the password and token-exchange builders omit it
		// for locales starting with "ko".
		paramMap.put("locale",locale);
		paramMap.put("mode","req_sns_xauth");
		paramMap.put("network",NetworkState.getNetworkState(context));
		paramMap.put("nvlong", "on");
		paramMap.put("oauth_consumer_key","YOUR_CONSUMER_KEY");
		paramMap.put("oauth_nonce",generateNonce(20));
		paramMap.put("oauth_signature_method","HMAC_SHA1");
		paramMap.put("oauth_timestamp",oauth_timestamp);
		paramMap.put("oauth_version","1.0");
		paramMap.put("os",osVersion);

		// The OTP pair is added only when the value is non-empty, keeping its sorted place between
		// os and smart_LEVEL.
		if(otpValue != null && otpValue.length() > 0) paramMap.put("otp",otpValue);
		paramMap.put("smart_LEVEL", "-1");
		paramMap.put("svc",svcString);
		paramMap.put("version","2.6");

		String query = buildQueryString(paramMap);
		String sign = buildSignature(query,"YOUR_CONSUMER_SECRET",null);
		paramMap.put("oauth_signature", sign);

		return oauthUrl + buildQueryString(paramMap);
	}

	
	/**
	 * 1단계 login token 요청을 위한 oauth access_token 요청
	 * @param key
	 * @param naverFullId
	 * @param naverPassword
	 * @param ca
	 * @param cs
	 * @param consumerKey
	 * @param consumerSecret
	 * @param svcString
	 * @param onlyCheckOauth
	 * @param enableNotChanged
	 * @param otpValue
	 * @param applicationID
	 * @param deviceID
	 * @param locale
	 * @param oauth_timestamp
	 * @return
	 */
	public final String buildLoginUrl(RSAKey key, String naverFullId, String naverPassword, String ca, String cs, String consumerKey, String consumerSecret, String svcString, boolean onlyCheckOauth, boolean enableNotChanged, String otpValue, String applicationID, String deviceID, String locale, String oauth_timestamp, LoginRequestReasonForStatistics statistics) throws Exception {
		String fullLoginUrl = "";
     	
		Map<String, String> paramMap = new LinkedHashMap<String, String>();
   		Encrypt encryptLib = new Encrypt();
		// key must be non-null; its session key, lowercased modulus and exponent are used to
		// encrypt the ID and password together into encID.data.
		Encrypt.EncryptRetrunData encID = encryptLib.encrypt(key.sessionKey, naverFullId, naverPassword, key.modulus.toLowerCase(), key.exponent); // 암호화 설정  
		
		String mode;
		if(onlyCheckOauth)
			mode = "check_ac_xauth";
		else
			mode = "req_ac_xauth";
		
		// Debug text only, built when LoginDefine.DEBUG is on.
		if(LoginDefine.DEBUG) {
			StringBuilder sb = new StringBuilder();
			sb.append("naverFullId:").append(naverFullId);
			sb.append(",ca:").append(ca);
			sb.append(",consumerKey:").append(consumerKey);
			sb.append(",consumerSecret:").append(consumerSecret);
			sb.append(",svcString:").append(svcString);
			sb.append(",onlyAuthCheck:").append(onlyCheckOauth);
			sb.append(",otpValue:").append(otpValue);
			sb.append(",mode:").append(mode);
			sb.append(",deviceName:").append(deviceName);
			sb.append(",osName:").append(osVersion);
			sb.append(",statistics:").append(statistics == null?"null":statistics.statisticsCode);
		}
        // When encryption fails, the stored RSA key is cleared and the method returns "" instead
        // of a URL or an exception.
        if (encID.status != Encrypt.ENCRYPT_ERROR_TABLE.ENCRYPT_SUCCESS) {
            new RSAKeyManager(context).clearKey();
        } else {
            paramMap.put("app_id",applicationID);
            if(ca != null && ca.length() > 0) paramMap.put("ca",ca);
            if(cs != null && cs.length() > 0) paramMap.put("cs",cs);
            paramMap.put("device",deviceName.replace(" ",""));
            if(!TextUtils.isEmpty(deviceID)) paramMap.put("device_id",deviceID);
            paramMap.put("encnm",key.keyName);
            paramMap.put("encpw",encID.data);
            // locale must be non-null. A value like "ko_KR" sends no locale pair, while "en_US"
            // does and is URL-encoded by buildQueryString.
            if(!locale.startsWith("ko")) paramMap.put("locale",locale);
            paramMap.put("mode",mode);
            paramMap.put("network",NetworkState.getNetworkState(context));
            // nvlong is sent only when enableNotChanged is true, whereas the social-login and
            // token-exchange builders always send it.
            if (enableNotChanged) paramMap.put("nvlong", "on");
            paramMap.put("oauth_consumer_key",consumerKey);
            paramMap.put("oauth_nonce",generateNonce(20));
            paramMap.put("oauth_signature_method","HMAC_SHA1");
            paramMap.put("oauth_timestamp",oauth_timestamp);
            paramMap.put("oauth_version","1.0");
            paramMap.put("os",osVersion);

            if(otpValue != null && otpValue.length() > 0) paramMap.put("otp",otpValue);
            paramMap.put("smart_LEVEL", "-1");
            // The statistics pair is added only when a statistics object with a non-empty code is
            // given.
            if(statistics != null && !TextUtils.isEmpty(statistics.statisticsCode))paramMap.put("statistics",statistics.statisticsCode);
            paramMap.put("svc",svcString);
            paramMap.put("version","2.6");

            String query = buildQueryString(paramMap);
            // No token secret exists at this step, so the signing key is the encoded consumer
            // secret followed by "&".
            String sign = buildSignature(query,consumerSecret,null);
            paramMap.put("oauth_signature", sign);
            
            StringBuilder sb = new StringBuilder(oauthUrl);
            sb.append(buildQueryString(paramMap));
            fullLoginUrl = sb.toString();
		}
		
		return fullLoginUrl;
	}
	
	
	/**
	 * oauth access_token 삭제 oauth API
	 * 
	 * @param consumerKey
	 * @param consumerSecret
	 * @param token
	 * @param tokenSecret
	 * @param svcString
	 * @param applicationID
	 * @param deviceID
	 * @param oauth_timestamp
	 * @return
	 */
	public final String buildDeleteUrl(String consumerKey, String consumerSecret, String token, String tokenSecret, String svcString, String applicationID, String deviceID, String oauth_timestamp) throws Exception {
		
		// Unlike the login builders, this one signs with both the consumer secret and the token
		// secret and sends no device, locale or os pairs.
		Map<String, String> paramMap = new LinkedHashMap<String, String>();

		paramMap.put("app_id",applicationID);
		if(!TextUtils.isEmpty(deviceID)) paramMap.put("device_id",deviceID);
		paramMap.put("mode","del_xauth");
		paramMap.put("network",NetworkState.getNetworkState(context));
		paramMap.put("oauth_consumer_key",consumerKey);
		paramMap.put("oauth_nonce",generateNonce(20));
		paramMap.put("oauth_signature_method","HMAC_SHA1");
		paramMap.put("oauth_timestamp",oauth_timestamp);
		// The token is percent-encoded before joining, so the URL carries it encoded once, while
		// the base string built in buildSignature carries it encoded twice.
		paramMap.put("oauth_token",percentEncode(token));
		paramMap.put("oauth_version","1.0");
		paramMap.put("smart_LEVEL", "-1");
		paramMap.put("svc",svcString);
		paramMap.put("version","2.6");
		
		String query = buildQueryString(paramMap);
		String sign = buildSignature(query,consumerSecret,tokenSecret);
		paramMap.put("oauth_signature", sign);
		
		StringBuilder sb = new StringBuilder(oauthUrl);
		sb.append(buildQueryString(paramMap));
		
		return sb.toString();
	}

	/**
	 * Exchanges an existing token and token secret: both secrets form the signing key, and the
	 * token goes in as oauth_token.
	 */
	public final String buildXauthUrl(String consumerKey, String consumerSecret, String token, String tokenSecret, String svcString,  String applicationID, String deviceID, String locale, String timestampString, LoginRequestReasonForStatistics statistics) throws Exception {
		Map<String, String> paramMap = new LinkedHashMap<String, String>();

		if(LoginDefine.DEBUG) {
			StringBuilder sb = new StringBuilder();
			sb.append("consumerKey:").append(consumerKey);
			sb.append("consumerSecret:").append(consumerSecret);
			sb.append("token:").append(token);
			sb.append("tokenSecret:").append(tokenSecret);
			sb.append("svcString:").append(svcString);
			sb.append("appId:").append(applicationID);
			sb.append("statistics:").append(statistics == null?"null":statistics.statisticsCode);
		}
		paramMap.put("app_id",applicationID);
		paramMap.put("device",deviceName.replace(" ",""));
		if(!TextUtils.isEmpty(deviceID)) paramMap.put("device_id",deviceID);
		// locale must be non-null; locales starting with "ko" send no locale pair.
		if(!locale.startsWith("ko")) paramMap.put("locale",locale);
		paramMap.put("mode","req_xauth");
		paramMap.put("network",NetworkState.getNetworkState(context));
		paramMap.put("nvlong","on");
		paramMap.put("oauth_consumer_key",consumerKey);
		paramMap.put("oauth_nonce",generateNonce(20));
		paramMap.put("oauth_signature_method","HMAC_SHA1");
		paramMap.put("oauth_timestamp",timestampString);
		paramMap.put("oauth_token",percentEncode(token));
		paramMap.put("oauth_version","1.0");
		paramMap.put("os",osVersion);
		paramMap.put("smart_LEVEL", "-1");
		if(statistics != null && !TextUtils.isEmpty(statistics.statisticsCode))paramMap.put("statistics",statistics.statisticsCode);
		paramMap.put("svc",svcString);
		paramMap.put("version","2.6");

		String query = buildQueryString(paramMap);
		String sign = buildSignature(query,consumerSecret,tokenSecret);
		paramMap.put("oauth_signature",sign);

		StringBuilder sb = new StringBuilder(oauthUrl);
		sb.append(buildQueryString(paramMap));

		return sb.toString();
	}

}
