/*
 * Returns the package name of the given context's application.
 */
package com.naver.login.core.util;

import android.content.Context;

/**
 * 앱 정보.
 */
public class AppUtil {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
