package com.nhn.android.login.crypt;

import android.content.Context;

import com.nhn.android.login.proguard.RsaKey;

/**
 * 로그인 비밀번호 암호화에 쓰는 RSA 공개키(이름, 지수, 모듈러스)와 요청마다 새로 만드는 세션 키(논스).
 * 키를 주지 않으면 기본 키를 쓴다(RsaKey와 같은 키).
 */
public class RSAKey {
    public String sessionKey;
    public String keyName;
    public String exponent;
    public String modulus;

    /**
     * Both public constructors go through RsaKey, so a default key and a given key get their
     * session key and values the same way.
     */
    public RSAKey(Context context) {
        this(new RsaKey(context));
    }

    public RSAKey(Context context, String keyName, String exponent, String modulus) {
        this(new RsaKey(context, keyName, exponent, modulus));
    }

    private RSAKey(RsaKey key) {
        sessionKey = key.getOauthNonce();
        keyName = key.getKeyName();
        exponent = key.getExponent();
        modulus = key.getModulus();
    }
}
