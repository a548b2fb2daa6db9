package com.nhn.android.login.proguard;

import android.content.Context;

/**
 * 가장 최근에 로그인을 성공한 아이디를 저장/변환
 */
public class SimpleIdPreferenceManager extends LoginPreferenceManager {
    
    public SimpleIdPreferenceManager(Context context) {
        super(context);
    }

    /**
     * 로그인 성공한 아이디를 preference에 저장
     */
    public void encrypt(String encryptedID) {
        // Stores the value as given under LAST_SUCCESS_SIMPLE_ID; nothing is transformed in this
        // method.
        LoginPreferenceManager.PreferenceKey.LAST_SUCCESS_SIMPLE_ID.put(encryptedID);
    }
    
    /**
     * 가장 최근에 시도했던 아이디를 preference에 저장
     */
    public void decrypt(String encryptedID) {
        // Writes to LAST_TRY_SIMPLE_ID, kept apart from the last successful ID.
        LoginPreferenceManager.PreferenceKey.LAST_TRY_SIMPLE_ID.put(encryptedID);
    }
}
