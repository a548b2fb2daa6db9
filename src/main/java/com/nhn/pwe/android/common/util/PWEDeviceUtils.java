/*
 * Builds device and app descriptor strings and a persistent device identifier. The identifier is
 * read from a private SharedPreferences file first. Only when nothing is stored does it fall back
 * to the platform ANDROID_ID, then to a random UUID. Whichever value wins is written back, so
 * later calls return the same string.
 */
package com.nhn.pwe.android.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

public class PWEDeviceUtils {

    public static final String ANDROID_ID_IN_BUG = "9774d56d682e549c";
    public static final String ANDROID_ID_ZERO = "000000000000000";
    private static final String PREF_COMMON_FILE = "prefCommonFile";

    public static String createDeviceType() {
        return String.format("Android OS %s; %s;", Build.VERSION.RELEASE, Build.MODEL);
    }

    public static String createAppVersion(Context context) {
        return createAppVersion(context, context.getPackageName());
    }

    public static String createAppVersion(Context context, String packageName) {
        // Returned unchanged when the package is not installed; if the package's versionName is
        // null, null is returned instead.
        String version = "x.x";
        try {
            // 등록된 대상 앱의 정보를 가져옴
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return version;
    }

    public static String createDeviceUniqueId(Context context) {
        String result = getSavedDeviceUniqueId(context);
        // The double negation means this branch runs when the stored value is null, empty or
        // whitespace.
        if (!StringUtils.isNotBlank(result)) {
            result = getAndroidId(context);
            if (StringUtils.isBlank(result)) {
                result = UUID.randomUUID().toString();
            }
            // commit writes synchronously, so the value is stored before this method returns.
            saveDeviceUniqueId(result, context);
        }
        return result;
    }

    private static String getAndroidId(Context context) {
        String result = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // 안드로이드ID가 에러일때 녹여내기 위한 로직
        if (isInvalidAndroidId(result)) {
            result = null;
        }
        return result;
    }

    private static boolean isInvalidAndroidId(String result) {
        return StringUtils.isBlank(result) || ANDROID_ID_ZERO.equals(result) || ANDROID_ID_IN_BUG.equals(result);
    }

    private static void saveDeviceUniqueId(String deviceUniqueId, Context context) {
        SharedPreferences prefs = getSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        // The file name constant is also used as the key inside that file; getSavedDeviceUniqueId
        // must read with the same key.
        editor.putString(PREF_COMMON_FILE, deviceUniqueId);
        editor.commit();
    }

    private static String getSavedDeviceUniqueId(Context context) {
        SharedPreferences prefs = getSharedPreferences(context);
        return prefs.getString(PREF_COMMON_FILE, null);
    }

    private static SharedPreferences getSharedPreferences(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_COMMON_FILE, Context.MODE_PRIVATE);
        return prefs;
    }
}
