/*
 * Tells whether the device's configured language is Korean.
 */
package com.naver.login.core.util;

import android.content.Context;

import java.util.Locale;

/**
 * 기기 로케일 판별.
 */
public class LocaleUtil {

    public static boolean isKoreanLocale(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        // Only the language code is compared, so ko with any region counts as Korean; a null
        // locale gives false.
        return locale != null && "ko".equals(locale.getLanguage());
    }
}
