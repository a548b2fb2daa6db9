/*
 * Turns byte arrays into Base64 text through android.util.Base64.
 */
package com.nhn.android.login.crypt;

/**
 * 줄바꿈 없는 Base64 인코딩.
 */
public class Base64 {

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
