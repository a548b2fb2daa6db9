package com.nhn.android.login.proguard;

/**
 * OAuth 토큰 발급/토큰 확인을 위한 사용되는 파라미터 값들을 관리하는 vo.
 */
public class OAuthParams {
	// 소유자(3rd Party) 등록 Key
	String consumerKey = null;

	// Nonce
	String nonce = null;

	// Callback URL
	String callbackUrl = null;

	// TimeStamp
	String timestamp = null;

	// Signature
	String signature = null;

	// Verifier
	String verifier = null;

	/**
	 * @return String return the consumerKey
	 */
	public String getConsumerKey() {

		// Every field starts null and nothing is validated. ThirdPartyLoginQuery reads the
		// consumer key, nonce, signature and timestamp, so set those before building a URL.
		return consumerKey;
	}

	/**
	 * @param consumerKey
	 *            set the consumerKey to consumerKey
	 */
	public void setConsumerKey(String consumerKey) {

		this.consumerKey = consumerKey;
	}

	/**
	 * @return String return the nonce
	 */
	public String getNonce() {

		return nonce;
	}

	/**
	 * @param nonce
	 *            the nonce to set
	 */
	public void setNonce(String nonce) {

		this.nonce = nonce;
	}

	/**
	 * @return String return the timestamp
	 */
	public String getTimestamp() {

		return timestamp;
	}

	/**
	 * @param callbackUrl
	 *            set the callbackUrl to callbackUrl
	 */
	public void setCallbackUrl(String callbackUrl) {

		this.callbackUrl = callbackUrl;
	}

	/**
	 * @return String return the signature
	 */
	public String getSignature() {

		// ThirdPartyLoginQuery URL-encodes the signature itself, so store it unencoded.
		return signature;
	}

	/**
	 * @param timestamp
	 *            set the timestamp to timestamp
	 */
	public void setTimestamp(String timestamp) {

		this.timestamp = timestamp;
	}

	/**
	 * @return String return the verifier
	 */
	public String getVerifier() {

		return verifier;
	}

	/**
	 * @param signature
	 *            set the signature to signature
	 */
	public void setSignature(String signature) {

		this.signature = signature;
	}

	/**
	 * @param verifier
	 *            set the verifier to verifier
	 */
	public void setVerifier(String verifier) {

		this.verifier = verifier;
	}

}
