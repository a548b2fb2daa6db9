package com.nhn.android.login.proguard;

/**
 * 보안 아이디를 기기 키로 암호화한다(AesCrypto).
 */
public class ConfidentIdCipher {

	public static String encrypt(String plain) {
		// The context comes from GlobalStatus, so callers pass only the plain text.
		return AesCrypto.encrypt(plain, GlobalStatus.getContext());
	}
}
