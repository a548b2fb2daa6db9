package com.naver.login.core.util;

import android.content.Context;

import com.nhn.android.login.util.DeviceAppInfo;

/**
 * The device locale as the sign-in pages take it (e.g. "en_US").
 */
public class LocaleUtils {

    /**
     * Differs from LocaleUtil, which only checks for Korean.
     */
    public static String getLocale(Context context) {
        return DeviceAppInfo.getLocaleString(context);
    }
}
